/*
 * Reads a QR code through an external ZXing scanner app and opens the scanned text as a URI.
 * onCreate builds the views and launches the scanner right away, and the button launches it again.
 * The scan result comes back through onActivityResult under the private request code. The
 * QRProcessor listener callbacks restore the icon and spinner on the UI thread, then show an error
 * popup or start the given intent.
 */
package com.belravel.nba.mobile.qr;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.jazz.R;

public class QrActivity extends YinzMenuActivity implements QRProcessor.QRProcessorListner, View.OnClickListener {
	/**
	 * onActivityResult acts only on results carrying this code and ignores all other requests.
	 */
	private static final int REQUEST_SCAN_QR = 0;

	private View icon;
	private View spinner;
	private View button;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // populate assigns the view fields that onError and onIntentReceived later dereference, so
        // it has to run before either callback can fire.
        populate();
        launchScanner();
    }
	
	@Override
	public void onResume(){
		super.onResume();
		
	}
	
	@Override
	protected void populateTitlebar(){
		super.populateTitlebar();
		setTitle("QR CODE READER");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == REQUEST_SCAN_QR) {
			if (resultCode == RESULT_OK) {
				// Whatever text the scanner returns is parsed as a URI and opened; if no app can
				// view it, startActivity throws ActivityNotFoundException, which is caught and
				// logged here.
				String qrText = intent == null ? null : intent.getStringExtra("SCAN_RESULT");
				if (qrText != null) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(qrText)));
					} catch (ActivityNotFoundException e) {
						DLog.e("No activity found to view qr code", e);
					}
				}
			}
		}
	}

	@Override
	public void onError(Exception e) {
		// The callbacks may arrive from a background thread, so the visibility changes are posted
		// to the UI thread; the log and popup that follow do not wait for them.
		runOnUiThread(new Runnable(){
			public void run(){
				spinner.setVisibility(View.INVISIBLE);
				icon.setVisibility(View.VISIBLE);
			}
		});
		
		DLog.e("Error processing qr code", e);
		Popup.popup(this, "Error processing QR Code", "An error occurred while processing your QR Code. Please verify that it is a Verizon Center QR Code and try again");
	}
	
	@Override
	public void onIntentReceived(Intent intent) {
		runOnUiThread(new Runnable(){
			public void run(){
				spinner.setVisibility(View.INVISIBLE);
				icon.setVisibility(View.VISIBLE);
			}
		});
		
		super.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the scan button relaunches the scanner.
		if(v.equals(button)){
			launchScanner();
		}
	}

	private void populate() {
		setContentView(R.layout.qr_activity);
		
		icon = findViewById(R.id.qr_activity_icon);
		spinner = findViewById(R.id.qr_activity_spinner);
		// The spinner starts GONE and takes no space; the callbacks later set it INVISIBLE, which
		// keeps its space in the layout.
		spinner.setVisibility(View.GONE);
		
		button = findViewById(R.id.qr_activity_button);
		button.setOnClickListener(this);
	}
	
	private void launchScanner(){
		// When isFromAmazonStore is true this does nothing: no scan is started and no popup is
		// shown.
		if(!BaseConfig.isFromAmazonStore){
			// The scanner is asked for QR mode only; its text comes back in the SCAN_RESULT extra
			// that onActivityResult reads.
			Intent intent = new Intent("com.google.zxing.client.android.SCAN");
			intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
			try {
				super.startActivityForResult(intent, REQUEST_SCAN_QR);
			} catch (ActivityNotFoundException e) {
				// No app handles the scan action, so the user is offered a popup. "Open Market"
				// opens the scanner's store page, and "Cancel" runs an empty action.
				Popup.actionPopup(this,
						"Barcode scanner not found",
						"This phone does not appear to have a barcode scanner.  Please download \"Barcode Scanner\" from \"ZXing Team\" from the Google Play Store.",
						new Runnable(){
							public void run(){
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id=com.google.zxing.client.android")));
							}
						},
						"Open Market",
						new Runnable(){
							public void run(){}
						},
						"Cancel");
			}
		}
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_qr;
	}
	
}
