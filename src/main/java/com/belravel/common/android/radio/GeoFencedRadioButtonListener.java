package com.belravel.common.android.radio;

import android.app.Activity;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.util.DLog;

public class GeoFencedRadioButtonListener extends RadioButtonListener implements BetterGeoLocationManager.GeoPositionFixClientListener
{

	private String monitor_id;
	
	
	/**
	 * Constructor which assigns the parent (typically View, Activity)
	 * and the three presentation views the activity will update with 
	 * different views, and sets the stream for the generation of 
	 * analytics string tracking.
	 * 	
	 * @param	parent = An object that extends a base Android object 
	 * such as View or Activity, to act as the UI thread for visual 
	 * updates.
	 * @param	button = The button clicked that will initiate or 
	 * cease the playing of the radio.
	 * @param	play = Static ImageView for the icon in the playing
	 * state.
	 * @param	stop = Static ImageView for the icon in the stopped
	 * state.
	 * @param	buffer = Animated ImageView to convey loading 
	 * buffer information.
	 */
	public GeoFencedRadioButtonListener(Activity parent, View button, ImageView play, ImageView stop, ImageView buffer, Stream s) 
	{
		super(parent, button, play, stop, buffer, s);
	}
	
	
	public void startMonitor()
	{
		// The returned id is kept so cancelMonitor can stop this same monitor; starting twice
		// overwrites the first id.
		monitor_id = GeoDispatcher.getInstance().requestMonitor(GeoDispatcher.UseType.RADIO, this, BetterGeoLocationManager.Provider.NETWORK);
		DLog.v("Beginning Radius Monitor in onStarted for id: "+monitor_id);
	}
	
	/**
	 * Implements the RadioServiceListener interface method. Updates
	 * the UI via the parent class and starts the location monitor.
	 */
	public void onStarted()
	{
		// The parent's UI update runs before location monitoring begins.
		super.onStarted();
		startMonitor();		
	}
	
	public void cancelMonitor()
	{
		// If onStopped arrives before any onStarted, monitor_id is still null when passed here.
		GeoDispatcher.getInstance().cancelMonitor(monitor_id);
		DLog.v("Ending Radius Monitor in onStopped for id: "+monitor_id);
	}
	
	/**
	 * Implements the RadioServiceListener interface method. Updates
	 * the UI via the parent class and cancels the location monitor.
	 * 	
	 * @param	reason = The RadioStoppageReason that describes the
	 * cause of the stoppage.
	 */
	public void onStopped(RadioService.RadioStoppageReason reason)
	{
		// The UI is updated first, then the monitor started in onStarted is cancelled.
		super.onStopped(reason);
		cancelMonitor();
	}
	
	
	/**
	 * Implements the GeoPositionFixClientListener method. Position
	 * fixes are not acted on.
	 * 	
	 * @param	location = The current location of the client.
	 * @param	fixRequest = The GeoFixRequest handle of the request.
	 */
	@Override
	public void onAcceptiblePositionFix(Location location,
			BetterGeoLocationManager.GeoFixRequest fixRequest) 
	{
		
	}

}
