package com.belravel.nba.mobile.c2dm;

import static com.belravel.nba.mobile.ServicesTestStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.fcm.NewFirebasePushService;
import com.belravel.nba.mobile.geofence.PushTagSyncWorker;
import com.belravel.nba.mobile.ServicesTestStart;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Push settings and push messages, through the push server setting (push_server_url) served on
 * this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class BetterC2DMManagerTest {
    private final MockWebServer pushServer = new MockWebServer();
    private final List<String> heard = new ArrayList<>();
    private Context context;

    private final BetterC2DMManager.RegistrationListener listener = new BetterC2DMManager.RegistrationListener() {
        @Override public void onSettingsUpdateSuccess() { heard.add("settings saved"); }
        @Override public void onSettingsUpdateError() { heard.add("settings failed"); }
        @Override public void onRegistrationSuccess(BetterC2DMManager.C2DMCode code) { heard.add(code.name()); }
        @Override public void onRegistrationError(BetterC2DMManager.C2DMCode code) { heard.add(code.name()); }
    };

    @Before
    public void start() throws IOException {
        context = RuntimeEnvironment.getApplication();
        pushServer.start(InetAddress.getByName("127.0.0.1"), Uri.parse(context.getString(R.string.push_server_url)).getPort());
    }

    @After
    public void stop() throws IOException {
        pushServer.shutdown();
    }

    /** A device registered earlier, with the game start and final score notifications on. */
    private void registeredWithTags() {
        BetterC2DMManager.getPreferences(context).edit().clear()
                .putString(BetterC2DMManager.PREF_REGISTRATION_KEY, "token-1")
                .putString(BetterC2DMManager.PREF_REGISTRATION_DEVICE_ID, "device-1")
                .putBoolean(BetterC2DMManager.PREF_HAS_OPTED_IN, true)
                .putBoolean("Pref GAME_START", true)
                .putBoolean("Pref FINAL_SCORE", true)
                .commit();
        BetterC2DMManager.init(context);
    }

    /** The settings screen as its link opens it, after the app's start. */
    private ApplicationSettingsActivity settingsScreen() {
        ServicesTestStart.start(context);
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/SETTINGS"), context, URLResolver.LaunchType.DO_NOT_LAUNCH);
        return Robolectric.buildActivity(ApplicationSettingsActivity.class, intent).setup().get();
    }

    @Test
    public void aRegistrationTheServerRefusesUndoesTheOptIn() throws Exception {
        ApplicationSettingsActivity settings = settingsScreen();
        pushServer.enqueue(new MockResponse());
        pushServer.enqueue(new MockResponse().setResponseCode(503));

        settings.findViewById(R.id.setting_enabled_checkbox).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Registration Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(BetterC2DMManager.getPreferences(context).getBoolean(BetterC2DMManager.PREF_HAS_OPTED_IN, true));
        assertFalse(BetterC2DMManager.HAS_OPTED_IN);
    }

    @Test
    public void aTagSwitchedOffIsKeptAndLeftOutOfTheNextRequest() throws Exception {
        registeredWithTags();
        pushServer.enqueue(new MockResponse());
        pushServer.enqueue(new MockResponse());

        BetterC2DMManager.updateSetting("FINAL_SCORE", false, listener);

        assertEquals("/push/optin", pushServer.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().encodedPath());
        RecordedRequest register = pushServer.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/push/register", register.getRequestUrl().encodedPath());
        JSONObject body = new JSONObject(register.getBody().readUtf8());
        assertEquals("GAME_START", body.getString("tags"));
        assertEquals("device-1", body.getString("id"));
        assertEquals("token-1", body.getString("token"));
        await(() -> heard.contains("settings saved"));
        assertEquals("[settings saved]", heard.toString());

        // the next start reads the choice back
        BetterC2DMManager.init(context);
        assertFalse(BetterC2DMManager.getTag("FINAL_SCORE").enabled);
        assertTrue(BetterC2DMManager.getTag("GAME_START").enabled);
    }

    @Test
    public void aRefusedSettingsUpdateIsReportedAndKeepsTheOptIn() throws Exception {
        registeredWithTags();
        pushServer.enqueue(new MockResponse());
        pushServer.enqueue(new MockResponse().setResponseCode(500));

        BetterC2DMManager.updateSetting("GAME_START", false, listener);

        await(() -> !heard.isEmpty());
        assertEquals("[settings failed]", heard.toString());
        assertTrue(BetterC2DMManager.HAS_OPTED_IN);
    }

    @Test
    public void notificationsTurnedOnInTheSettingsRegisterTheDevicesTokenWithTheDefaultTagsAndOffUnregisters() throws Exception {
        ApplicationSettingsActivity settings = settingsScreen();
        for (int i = 0; i < 7; i++) pushServer.enqueue(new MockResponse());

        settings.findViewById(R.id.setting_enabled_checkbox).performClick();
        await(() -> pushServer.getRequestCount() == 4);
        assertEquals("/push/optin", pushServer.takeRequest().getRequestUrl().encodedPath());
        JSONObject registered = new JSONObject(pushServer.takeRequest().getBody().readUtf8());
        // the token made on this device by the instance id stand-in
        assertEquals(BetterC2DMManager.getPreferences(context).getString(BetterC2DMManager.PREF_REGISTRATION_KEY, null), registered.getString("token"));
        pushServer.takeRequest();
        assertEquals("GAME_START,FINAL_SCORE,BREAKING_NEWS", new JSONObject(pushServer.takeRequest().getBody().readUtf8()).getString("tags"));
        assertEquals("Registration Successful", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        settings.findViewById(R.id.setting_disabled_checkbox).performClick();
        await(() -> pushServer.getRequestCount() == 7);
        pushServer.takeRequest();
        assertEquals("", new JSONObject(pushServer.takeRequest().getBody().readUtf8()).getString("tags"));
        assertEquals("/push/optout", pushServer.takeRequest().getRequestUrl().encodedPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unregistered Device", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(BetterC2DMManager.isRegistered());
    }

    @Test
    public void aGeofenceTagTheServerRefusedIsSentWhenItsSyncIsRetried() throws Exception {
        registeredWithTags();
        // with the geofenced alerts on
        BetterC2DMManager.getPreferences(context).edit().putBoolean(BetterC2DMManager.PREF_GEOFENCED_PUSH, true).commit();
        BetterC2DMManager.init(context);
        for (int i = 0; i < 4; i++) pushServer.enqueue(new MockResponse().setResponseCode(i == 1 ? 503 : 200));
        Data added = new Data.Builder().putStringArray("added push tags", new String[] {"arena-7"}).build();

        assertEquals(ListenableWorker.Result.retry(), tagSync(added, 0).doWork());
        assertEquals(ListenableWorker.Result.success(), tagSync(added, 1).doWork());

        assertEquals(4, pushServer.getRequestCount());
        for (int i = 0; i < 3; i++) pushServer.takeRequest();
        assertTrue(new JSONObject(pushServer.takeRequest().getBody().readUtf8()).getString("tags").contains("arena-7"));
    }

    /** The tag sync as the work manager runs it, on its given attempt. */
    private PushTagSyncWorker tagSync(Data input, int attempt) {
        return new PushTagSyncWorker(context, new WorkerParameters(UUID.randomUUID(), input, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), attempt, null, null, null, null, null));
    }

    @Test
    public void aPushMessageIsShownAsANotification() {
        registeredWithTags();
        RemoteMessage message = new RemoteMessage.Builder("app@push")
                .addData(BetterC2DMManager.FIELD_TITLE, "Final")
                .addData(BetterC2DMManager.FIELD_MESSAGE, "Home 101, Away 99\\nRecap inside")
                .addData(BetterC2DMManager.PUSH_ID, "p-7")
                .build();

        Robolectric.buildService(NewFirebasePushService.class).create().get().onMessageReceived(message);
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Final", shadowOf(shown.get(0)).getContentTitle().toString());
        // the first line of the message is the text; the notification opens the push's screen
        assertEquals("Home 101, Away 99", shadowOf(shown.get(0)).getContentText().toString());
        assertNotNull(shown.get(0).contentIntent);
    }

    @Test
    public void aPushIsNotShownOnceTheDeviceIsUnregistered() {
        RemoteMessage message = new RemoteMessage.Builder("app@push").addData(BetterC2DMManager.FIELD_MESSAGE, "Tip-off").build();

        Robolectric.buildService(NewFirebasePushService.class).create().get().onMessageReceived(message);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

}
