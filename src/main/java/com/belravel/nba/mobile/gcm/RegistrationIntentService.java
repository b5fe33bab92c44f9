/*
 * Handles each intent on the IntentService worker thread, either deleting this app's InstanceID or
 * fetching a GCM token for the sender id held in resources. A new token is stored in shared
 * preferences and in BetterC2DMManager.REGISTRATION_KEY before success is reported. An IOException
 * from either branch is reported through BetterC2DMManager.onRegistrationError. Callers pick the
 * branch by setting one of the two boolean extras to true.
 */
package com.belravel.nba.mobile.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;

import java.io.IOException;

/**
 * RegistrationIntentService is responsible for using the InstanceID API from Google Play Services to perform
 * the registration with GCM and handle the registration response
 */

@Deprecated
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";

    /**
     * Boolean extra keys. The intent must carry one of them set to true, or nothing happens.
     */
    public static final String EXTRA_REGISTER = "RegIntentService Register";
    public static final String EXTRA_UNREGISTER = "RegIntentService Unregister";

    /**
     * IntentService needs a name for its worker thread, and TAG is used for it.
     */
    public RegistrationIntentService() {
        super(TAG);
        DLog.v("PUSH", "RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        DLog.v("PUSH", "RegistrationIntentService onHandleIntent");

        //handle unregister request
        if (intent.hasExtra(EXTRA_UNREGISTER)) {
            // Once the unregister extra is present, the register branch is never checked, even
            // when this value is false.
            if (intent.getBooleanExtra(EXTRA_UNREGISTER, false)) {
                DLog.v("PUSH", "RegistrationIntentService UNREGISTER");
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(getBaseContext());

                try {
                    // Deleting the InstanceID also drops tokens issued under it, so completion is
                    // reported with false to mark the device as unregistered.
                    InstanceID.getInstance(this).deleteInstanceID();
                    BetterC2DMManager.onRegistrationComplete(false);
                }
                catch (IOException IOe) {
                    DLog.v("PUSH", "UNregistration error");
                    IOe.printStackTrace();
                    BetterC2DMManager.onRegistrationError();
                }
            }
        }

        //handle register request
        else if (intent.hasExtra(EXTRA_REGISTER) && intent.getBooleanExtra(EXTRA_REGISTER, false)) {
            try {
                InstanceID instanceID = InstanceID.getInstance(this);
                String senderId = getString(R.string.google_api_project_id);
                // This blocking network call is allowed because onHandleIntent runs off the main
                // thread. The scope ties the token to GCM messaging for this sender id.
                String token = instanceID.getToken(senderId,
                        GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                DLog.v("PUSH", "GCM Registration Token: " + token);

                //save token
                SharedPreferences settings  = getSharedPreferences("C2DM Preferences File Name", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("Pref Registration Key", token);
                // commit writes synchronously, so the token is stored before completion is
                // reported.
                editor.commit();
                // This static copy keeps the token reachable in memory without reading preferences
                // again.
                BetterC2DMManager.REGISTRATION_KEY = token;

                // register success
                BetterC2DMManager.onRegistrationComplete(true);
            }
            catch (IOException e) {
                DLog.v("PUSH", e.toString());
                BetterC2DMManager.onRegistrationError();
            }
        }
    }
}
