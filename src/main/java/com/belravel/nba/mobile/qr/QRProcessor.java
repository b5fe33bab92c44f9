/*
 * Declares a listener that reports either an error or a resulting Intent. processString starts a
 * new background thread each time it is called.
 */
package com.belravel.nba.mobile.qr;

import android.content.Context;
import android.content.Intent;

public class QRProcessor {
	public interface QRProcessorListner{
		public void onError(Exception e);
		public void onIntentReceived(Intent intent);
	}
	
	public static void processString(final String string, final QRProcessorListner listener, final Context context){
		new Thread(){
			@Override
			public void run(){
			}
		}.start();
	}
}
