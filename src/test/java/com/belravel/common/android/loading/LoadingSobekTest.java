package com.belravel.common.android.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.sobek.agent.android.SobekAgent;
import com.facebook.FacebookSdk;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A loading screen starts the usage agent when the YinzNode says the user is in the venue. */
@RunWith(RobolectricTestRunner.class)
public class LoadingSobekTest {

    public static class Screen extends LoadingActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        /** The page itself is not loaded here: the test hands the screen its YinzNode. */
        @Override
        protected void dispatchLoad(boolean useCache) {
        }
    }

    private Screen inVenueScreen() {
        Context context = RuntimeEnvironment.getApplication();
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId("0");
            FacebookSdk.sdkInitialize(context);
        }
        Screen screen = Robolectric.buildActivity(Screen.class).create().get();
        assertNotNull(LoadingActivity.sobekAgent);
        screen.updateYinzNode(NodeFactory.nodeFromString("<Response><YinzNode InVenue='true'/></Response>"));
        return screen;
    }

    private static void stopAgent() {
        SobekAgent agent = LoadingActivity.sobekAgent;
        agent.getPowerTracker().stopTracking();
        agent.getSystemTracker().stopTracking();
        agent.getTelephonyTracker().stopTracking();
        agent.getWifiTracker().stopTracking();
        agent.stopReporting();
    }

    @Test
    public void inVenueNodeStartsTheAgentWhichReportsToItsServer() throws Exception {
        MockWebServer sobekServer = new MockWebServer();
        sobekServer.start(InetAddress.getByName("127.0.0.1"), 3002);
        try {
            inVenueScreen();

            assertTrue(GeoFencedVenueActivity.inVenue());
            assertTrue(LoadingActivity.sobekAgent.getPowerTracker().hasStartedTracking());
            assertTrue(LoadingActivity.sobekAgent.getSystemTracker().hasStartedTracking());
            assertTrue(LoadingActivity.sobekAgent.getTelephonyTracker().hasStartedTracking());
            assertTrue(LoadingActivity.sobekAgent.getWifiTracker().hasStartedTracking());
            RecordedRequest report = sobekServer.takeRequest(30, TimeUnit.SECONDS);
            assertNotNull(report);
            String body = report.getBody().readUtf8();
            assertTrue(body, body.contains("\"section\":\"system\""));
        } finally {
            stopAgent();
            sobekServer.shutdown();
        }
    }

    /** The script the setting sobek_csae_script_url names reads the Sobek server and posts back to it. */
    @Test
    public void inVenueAgentRunsItsScriptWhichPostsTheUuidToTheSobekServer() throws Exception {
        final MockWebServer scriptServer = new MockWebServer();
        scriptServer.enqueue(new MockResponse().setBody(
                "var base = sobek.getServerBaseUrl();\n"
                        + "var config = JSON.parse(sobek.getJson(base + '/csae/config'));\n"
                        + "sobek.postJson(base + config.results, JSON.stringify({uuid: sobek.getAgentUuid(), wifi: sobek.wifiIsEnabled()}));\n"));
        scriptServer.start(InetAddress.getByName("127.0.0.1"), 3004);
        MockWebServer sobekServer = new MockWebServer();
        sobekServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().equals("/csae/config") ? "{\"results\": \"/csae/results\"}" : "{}");
            }
        });
        sobekServer.start(InetAddress.getByName("127.0.0.1"), 3002);
        try {
            inVenueScreen();

            assertEquals("/csae/csae.js", scriptServer.takeRequest(10, TimeUnit.SECONDS).getPath());
            RecordedRequest post = null;
            for (RecordedRequest r; post == null && (r = sobekServer.takeRequest(10, TimeUnit.SECONDS)) != null; ) {
                post = r.getPath().equals("/csae/results") ? r : null;
            }
            assertNotNull(post);
            assertEquals("POST", post.getMethod());
            assertEquals("{\"uuid\":\"" + LoadingActivity.sobekAgent.getUuid() + "\",\"wifi\":true}", post.getBody().readUtf8());
        } finally {
            scriptServer.shutdown();
            sobekServer.shutdown();
            stopAgent();
        }
    }
}
