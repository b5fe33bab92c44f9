package com.belravel.common.android.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.belravel.common.android.activity.landscape.LandscapeEligibleLoadingActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.menu.MenuScreens;
import com.belravel.common.android.xml.Node;
import com.facebook.FacebookSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    /** A screen of the app's kind: it keeps the loaded document and shows it when populated. */
    public static class StandingsActivity extends LandscapeEligibleLoadingActivity {
        static String url;
        Node document;
        boolean populated;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected String getLoadingUrl() {
            return url;
        }

        @Override
        protected void loadWithNode(Node node) {
            document = node;
        }

        @Override
        protected void populate() {
            populated = true;
        }
    }

    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        // as the app's application does at start
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId("0");
            FacebookSdk.sdkInitialize(context);
        }
        MenuScreens.saveMenu(context, MenuScreens.menu(false, "Home"));
        AnalyticsManager.startSession(context);
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void theScreenLoadsItsDocumentAndPopulates() {
        server.enqueue(new MockResponse().setBody("<Standings><YinzNode InHomeMarket=\"I\"/><Team Id=\"1\">Home</Team></Standings>"));
        // for the refresh on resume, which loads again when the first load has already ended
        server.enqueue(new MockResponse().setBody("<Standings><YinzNode InHomeMarket=\"I\"/><Team Id=\"1\">Home</Team></Standings>"));

        StandingsActivity activity = open(server.url("/standings").toString());
        await(() -> activity.populated && !activity.isLoading());

        assertEquals("Home", activity.document.getTextForChild("Team"));
        assertFalse(activity.isLoading());
    }

    @Test
    public void badXmlIsReportedAsAServerErrorAndNothingIsShown() {
        server.enqueue(new MockResponse().setBody("<Standings><YinzNode InHomeMarket=\"I\"/><Team>Home</Standings>"));

        StandingsActivity activity = open(server.url("/standings").toString());
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertNull(activity.document);
        assertFalse(activity.populated);
        assertEquals(AlertDialog.class, ShadowAlertDialog.getLatestAlertDialog().getClass());
    }

    @Test
    public void aRefreshAskedForWhileOneIsLoadingIsDropped() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("<Standings><YinzNode InHomeMarket=\"I\"/><Team Id=\"1\">Home</Team></Standings>"));
        }
        StandingsActivity activity = open(server.url("/standings").toString());
        await(() -> activity.populated && !activity.isLoading());
        int requests = server.getRequestCount();

        activity.populated = false;
        activity.refresh(false, false);
        activity.refresh(false, false);
        await(() -> activity.populated && !activity.isLoading());
        Thread.sleep(300);

        assertEquals(requests + 1, server.getRequestCount());
    }

    private static StandingsActivity open(String url) {
        StandingsActivity.url = url;
        return Robolectric.buildActivity(StandingsActivity.class).setup().get();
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
    }
}
