package com.belravel.nba.mobile.draft.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.ui.menu.MenuScreens;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.nba.jazz.R;
import com.facebook.FacebookSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class TeamAnalysisActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId("0");
            FacebookSdk.sdkInitialize(context);
        }
        MenuScreens.configure(context);
        MenuScreens.saveMenu(context, MenuScreens.menu(false, "Home"));
        AnalyticsManager.startSession(context);
        ConfigLoader.init(context, null);
        server.start();
        BaseConfig.setBaseUrl(server.url("").toString().replaceAll("/$", ""));
        // The default mode has no server of its own (a port nothing serves), so the base address answers.
        ModeManager.init("http://127.0.0.1:9/modes", context);
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void theTeamsAnalysisIsLoadedByItsIdAndShown() throws Exception {
        server.enqueue(new MockResponse().setBody("<Team Id=\"UTA\"><YinzNode InHomeMarket=\"I\"/>"
                + "<Title>Utah's draft</Title><Needs>Needs: a rim protector</Needs><Text>Took a center at 9.</Text></Team>"));

        TeamAnalysisActivity activity = open("UTA");
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.LOADING_PATH_DRAFT_ANALYSIS) + "UTA", request.getRequestUrl().encodedPath());
        await(() -> !activity.isLoading());

        assertEquals("Needs: a rim protector", ((TextView) activity.findViewById(R.id.draft_team_needs)).getText().toString());
        assertEquals("Took a center at 9.", ((TextView) activity.findViewById(R.id.draft_team_content)).getText().toString());
    }

    @Test
    public void aServerErrorShowsNoArticle() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));

        TeamAnalysisActivity activity = open("UTA");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("", ((TextView) activity.findViewById(R.id.draft_team_content)).getText().toString());
        assertFalse(activity.isLoading());
    }

    private static TeamAnalysisActivity open(String teamId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamAnalysisActivity.class);
        intent.putExtra(TeamAnalysisActivity.EXTRA_ID, teamId);
        ActivityController<TeamAnalysisActivity> controller = Robolectric.buildActivity(TeamAnalysisActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
