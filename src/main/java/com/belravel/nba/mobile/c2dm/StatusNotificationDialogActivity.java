/*
 * Handles a tap on a status-bar notification, either a push or a geofence notification, and routes
 * the user onward without staying on screen. onCreate reads the title, action, message, push id,
 * tag and geofence flag from the intent extras. It records the opened, view and click analytics
 * events, plus Adobe tracking when enabled. A non-empty action URL is resolved to a destination;
 * otherwise the app's launcher activity is started. onClick repeats that routing for a
 * dialog-style flow with launch and dismiss views.
 */
package com.belravel.nba.mobile.c2dm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.application.IntegrationInitializer;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

public class StatusNotificationDialogActivity extends Activity implements View.OnClickListener
{
	/**
	 * Intent extra keys that the sender of the notification intent must use for these values.
	 */
	public static final String EXTRA_TITLE = "notification dialog extra title";
	public static final String EXTRA_ACTION = "notification dialog extra action";
	public static final String EXTRA_MESSAGE = "notification dialog extra message";
	public static final String EXTRA_PUSH_ID = "notification dialog extra push id";
	public static final String EXTRA_FROM_GEOFENCE = "notification dialog extra from geofence";
	public static final String EXTRA_PUSH_TAG = "notification dialog extra push tag";


	private TextView launch;
	private TextView dismiss;

	private String push_id; 
	private String action = "";
	private String tag = "";
    /**
     * Stays false when the extra is absent, which selects the push event set.
     */
    private boolean from_geofence = false;
	
	String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

        // Integrations and the analytics session are set up before any event below is registered.
        new IntegrationInitializer().init(this);

		if (!AnalyticsManager.hasCurrentSession())
        {
            AnalyticsManager.startSession(this);
		}

		Intent intent = getIntent();

		getResources().getString(R.string.push_app_name);
		action = intent.getStringExtra(EXTRA_ACTION);
		tag = intent.getStringExtra(EXTRA_PUSH_TAG);
		message = intent.getStringExtra(EXTRA_MESSAGE);
		push_id = intent.getStringExtra(EXTRA_PUSH_ID);
        if (intent.hasExtra(EXTRA_FROM_GEOFENCE))
        {
            from_geofence = intent.getBooleanExtra(EXTRA_FROM_GEOFENCE, false);
        }

		BetterC2DMManager.NotificationUtils.getLines(message);

		setContentView(R.layout.status_notification_dialog_activity);

        // Each event here and below is sent either as a geofence-notification event or as a push
        // event, chosen by from_geofence, always with the push id and Config.APP_ID.
        if (from_geofence)
        {
            AnalyticsManager.registerGeofenceNotificationOpenedAppEvent(null, null, push_id, Config.APP_ID);
        }
        else
        {
            AnalyticsManager.registerPushOpenedAppEvent(null, null, push_id, Config.APP_ID);
        }
		// A non-empty action is treated as a URL and handed to YCUrlResolver; a null or empty
		// action launches the app's launcher activity instead.
		if( action != null && action.length() != 0 )
		{
			YCUrl url = new YCUrl(action);
			YCUrlResolver.get().resolveUrl(url, this);
		}
		else
		{
			startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
		}

        if (from_geofence)
        {
            AnalyticsManager.registerGeofenceNotificationViewEvent(null, null, push_id, Config.APP_ID);
            AnalyticsManager.registerGeofenceNotificationClickEvent(null, null, push_id, Config.APP_ID);
        }
        else
        {
            AnalyticsManager.registerPushViewEvent(null, null, push_id, Config.APP_ID);
            AnalyticsManager.registerPushClickEvent(null, null, push_id, Config.APP_ID);
        }

		if(AdobeManager.ADOBE_ENABLED)
		{
			DLog.v("Adobe", "Push notification tracking");
			AdobeManager.trackPushOpenedAppEvent("", tag, message, "na", push_id);
		}
		
		// Finishing at the end of onCreate means the routing and tracking happen without this
		// activity staying on screen.
		this.finish();
	}

	@Override
	public void onClick(View v) 
	{
		// Dismiss only closes; launch repeats the routing and tracking from onCreate, except that
		// the click event is recorded only when there is an action URL.
		if( v.equals(dismiss) )
        {
			this.finish();
		}
		else if( v.equals(launch) )
		{
            if (from_geofence)
            {
                AnalyticsManager.registerGeofenceNotificationOpenedAppEvent(null, null, push_id, Config.APP_ID);
            }
            else
            {
            	AnalyticsManager.registerPushOpenedAppEvent(null, null, push_id, Config.APP_ID);
            }

			if( action != null && action.length() != 0 )
			{
                if (from_geofence)
                {
                    AnalyticsManager.registerGeofenceNotificationClickEvent(null, null, push_id, Config.APP_ID);
                }
                else
                {
                    AnalyticsManager.registerPushClickEvent(null, null, push_id, Config.APP_ID);
                }
				YCUrl url = new YCUrl(action);
				YCUrlResolver.get().resolveUrl(url, this);
			}
			else
            {
				startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
			}
			
			if(AdobeManager.ADOBE_ENABLED)
			{
				DLog.v("Adobe", "Push notification tracking");
				AdobeManager.trackPushOpenedAppEvent("", tag, message, "na", push_id);
			}
			
			this.finish();
		}
	}
}
