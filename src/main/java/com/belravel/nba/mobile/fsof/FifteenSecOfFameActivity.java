/*
 * Gates the launch of the SDK's start15SOF screen on push opt-in and shows no screen of its own;
 * the popup's buttons and the registration callbacks all end in finish(). When the user is already
 * opted in, it starts the SDK at once. Otherwise a popup asks to enable push. Enable registers
 * through BetterC2DMManager.optIn and, on success, turns each notification tag on according to its
 * default, saves those settings with updateSetting, and then starts the SDK. Cancel records the
 * acknowledgement and closes. The registration and settings-update results arrive at one listener
 * object, so both stages report back to the same place.
 */
package com.belravel.nba.mobile.fsof;

import android.os.Bundle;

import com.selrorel.sdk.FsofSdk;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.NotificationTag;
import com.belravel.nba.mobile.c2dm.NotificationTags;
import com.belravel.nba.mobile.ticketmaster.TicketmasterManager;

public class FifteenSecOfFameActivity extends YinzMenuActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // HAS_OPTED_IN is a static flag read once here; when it is false the popup is shown, and
        // the SDK starts only after a successful registration.
        if(!BetterC2DMManager.HAS_OPTED_IN) {
            //Should prompt to enable push notifications here first time
            Popup.actionPopup(FifteenSecOfFameActivity.this, "Push Notifications", resources.getString(R.string.push_app_name) +" would like to send you push notifications.  Would you like to enable now?",
                    new Runnable() {
                        @Override
                        public void run() { // Enable push notifications

                            // This same listener object is later handed to updateSetting, so it
                            // receives the registration result first and the settings-update
                            // result afterwards.
                            BetterC2DMManager.optIn(true, new BetterC2DMManager.RegistrationListener() {
                                @Override
                                public void onRegistrationSuccess(BetterC2DMManager.C2DMCode code) {
                                    DLog.v("FSoF Notification registration success.");
                                    // On First Opt-In set notifications on by default
                                    final NotificationTags ntags = BetterC2DMManager.getTagData();

                                    String[] tags = new String[ntags.size()];
                                    boolean[] vals = new boolean[ntags.size()];
                                    // Builds two parallel arrays indexed alike, so tags[i] and
                                    // vals[i] always describe the same tag; tag data with three
                                    // tags yields two arrays of length three.
                                    for(int i =0;i<ntags.size();++i) {
                                        NotificationTag ntag = ntags.get(i);
                                        tags[i] = ntag.tag_id;

                                        // Enable notifications if the tag is set to...
                                        if(ntag.tag_id.equalsIgnoreCase("STH"))
                                            vals[i] = ntag.enabled_by_default && TicketmasterManager.isAuthorized(); // ...only if STH and tm enabled auth
                                        else
                                            vals[i] = ntag.enabled_by_default;

                                        // Logs each pair as tag:value, for example STH:false when
                                        // STH is on by default but isAuthorized() returns false.
                                        DLog.v(tags[i]+":"+vals[i]);
                                    }
                                    // updateSetting handles saving them locally.
                                    BetterC2DMManager.updateSetting(tags, vals, this);

                                    // Inside the listener, `this` passed to updateSetting above is
                                    // the RegistrationListener itself, so its outcome lands in
                                    // onSettingsUpdateSuccess or onSettingsUpdateError. The SDK
                                    // launch is posted to the UI thread here and does not wait for
                                    // that update to finish.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            FsofSdk.INSTANCE.start15SOF(FifteenSecOfFameActivity.this);
                                            finish();
                                        }
                                    });
                                }

                                // A failed registration closes the activity without starting the
                                // SDK and without saving any tag settings.
                                @Override
                                public void onRegistrationError(BetterC2DMManager.C2DMCode code) { // Failed to register with server
                                    DLog.v("FSoF Failed to register for notifications. Code: "+code);
                                    // TODO: warn user?
                                    finish();
                                }

                                // Reached through the listener passed to updateSetting; it logs
                                // and closes, because the SDK start was already queued by
                                // onRegistrationSuccess.
                                @Override
                                public void onSettingsUpdateSuccess() { // Updated settings successfully

                                    DLog.v("FSoF Updated Settings.");
                                    finish();
                                }

                                @Override
                                public void onSettingsUpdateError() { // Failed to update settings on server.

                                    DLog.v("FSoF Failed to update settings.");
                                    finish();
                                    // TODO: warn user?
                                }
                            });

                        }}
                    , "Enable",
                    new Runnable() {
                        @Override
                        public void run() {
                            // Cancel marks the prompt as acknowledged without opting in, then
                            // closes without starting the SDK.
                            BetterC2DMManager.HAS_ACKED = true;
                            finish();
                        }
                    }, "Cancel");
        }
        else {
            // Already opted in, so there is no prompt: the SDK screen starts immediately and this
            // activity closes.
            FsofSdk.INSTANCE.start15SOF(this);
            finish();
        }
    }
}
