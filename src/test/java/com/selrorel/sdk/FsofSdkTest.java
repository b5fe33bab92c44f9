package com.selrorel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.selrorel.core.preferences.AppData;
import com.selrorel.sdk.firebase.FsofSdkFirebaseMessagingHandler;
import com.selrorel.sdk.screen.authorization.enterphone.EnterPhoneFragment;
import com.selrorel.sdk.screen.common.CommonActivity;
import com.selrorel.sdk.screen.welcome.WelcomeFragment;
import com.selrorel.sdk.use_case.NotificationInteractor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host app starts the SDK: a user who is not signed in sees the welcome screen first. Its
 * pushes, handed on by the host app, show as the SDK's notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class FsofSdkTest {

    private final SdkTestEnvironment env = new SdkTestEnvironment();

    @Before
    public void setUp() throws Exception {
        env.setUp();
        env.answer("GET", "SportsTeam", 200, "{\"SportsTeamID\":1,\"Name\":\"Home\",\"LogoUrl\":\"http://127.0.0.1/logo.png\"}");
    }

    @After
    public void tearDown() throws Exception {
        env.tearDown();
    }

    @Test
    public void startShowsWelcomeAndItsSubmitOpensPhoneEntry() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FsofSdk.INSTANCE.start15SOF(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shownFragment(activity) instanceof WelcomeFragment);

        shownFragment(activity).requireView().findViewById(R.id.submitBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shownFragment(activity) instanceof EnterPhoneFragment);
    }

    @Test
    public void aFamePushLeavesTheLogsNotificationSendingTheLogs() {
        AppData appData = env.appScope().getInstance(AppData.class);
        // the service menu's "send all logs" switch is on: the SDK's screen shows the logs notification
        appData.setSendAllLogsOn(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FsofSdk.INSTANCE.start15SOF(host);
        Robolectric.buildActivity(CommonActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        appData.setUserLoggedIn(true);

        FsofSdkFirebaseMessagingHandler.INSTANCE.processedMessage(new RemoteMessage.Builder("fsof@push")
                .addData("sof_notification", "true").addData("notificationTitle", "New fame").addData("objectid", "12").build(), null);

        NotificationManager notifications = (NotificationManager) env.context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
            boolean logs = "Logs for 15SoF".contentEquals(shadowOf(shown).getContentTitle());
            assertEquals(logs, tap.hasExtra(NotificationInteractor.SEND_LOGS_KEY));
            assertEquals(!logs, tap.hasExtra(NotificationInteractor.OPEN_MY_FAME_KEY));
        }
    }

    private static Fragment shownFragment(CommonActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(CommonActivity.Companion.getCONTAINER_ID());
    }
}
