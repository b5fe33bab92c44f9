package com.belravel.sobek.agent.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belravel.common.android.R;
import com.belravel.sobek.data.xjc.LogEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The agent's trackers record entries and its report task posts them to the Sobek server. */
@RunWith(RobolectricTestRunner.class)
public class SobekAgentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private SobekAgent1 agent() {
        String base = server.url("").toString();
        return new SobekAgent1Builder()
                .setCbs(new SobekAgentUserCallbacks() {
                    public Context getApplicationContext() {
                        return context;
                    }

                    public String getAppId() {
                        return "test-app";
                    }
                })
                .setSOBEK_BASE_URL(base)
                .setREPORT_ENDPOINT(base + "report")
                .setCSAE_SCRIPT_SOURCE_URL(context.getString(R.string.sobek_csae_script_url))
                .setENTRIES_PER_SEGMENT(2)
                .setNETWORK_RETRIES(2)
                .createSobekAgent1();
    }

    @Test
    public void systemTrackerSamplesAreReportedToTheServerOfTheSetting() throws Exception {
        MockWebServer sobekServer = new MockWebServer();
        // the string setting sobek_base_url points the app's agent at this port on loopback
        sobekServer.start(InetAddress.getByName("127.0.0.1"), 3002);
        try {
            SobekAgent agent = SobekAgent1.create(context);
            agent.getSystemTracker().startTracking(20, TimeUnit.MILLISECONDS);
            agent.startReporting(100, TimeUnit.MILLISECONDS);

            RecordedRequest request = sobekServer.takeRequest(10, TimeUnit.SECONDS);
            agent.stopReporting();
            agent.getSystemTracker().stopTracking();

            assertNotNull(request);
            assertEquals("POST", request.getMethod());
            assertEquals("/report", request.getPath());
            String body = request.getBody().readUtf8();
            assertTrue(body, body.contains("\"appId\":\"" + context.getPackageName() + "\""));
            assertTrue(body, body.contains("{\"key\":\"uuid\",\"value\":\"" + agent.getUuid() + "\"}"));
            assertTrue(body, body.contains("\"section\":\"system\",\"group\":\"state\""));
            assertTrue(body, body.contains("\"key\":\"available memory\""));
            assertTrue(body, body.contains("\"section\":\"system\",\"group\":\"network\""));
        } finally {
            sobekServer.shutdown();
        }
    }

    @Test
    public void aSegmentTheServerRefusesIsKeptAndSentByTheNextAgent() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        SobekAgent1 first = agent();
        first.postLogEntry(entry("handset"));
        first.postLogEntry(entry("data link"));
        first.startReporting(1, TimeUnit.HOURS);

        String refused = server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8();
        assertEquals(refused, server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8());
        waitForSavedRetry();

        SobekAgent1 next = agent();
        next.startReporting(1, TimeUnit.HOURS);
        RecordedRequest resent = server.takeRequest(10, TimeUnit.SECONDS);
        next.stopReporting();

        assertNotNull(resent);
        String body = resent.getBody().readUtf8();
        assertEquals(refused, body);
        assertTrue(body, body.contains("\"group\":\"handset\""));
        assertTrue(body, body.contains("\"group\":\"data link\""));
    }

    @Test
    public void aScriptAddressAnswering404IsCheckedAgainAndReportingGoesOn() throws Exception {
        MockWebServer scriptServer = new MockWebServer();
        // the string setting sobek_csae_script_url points the agent at this port on loopback
        scriptServer.start(InetAddress.getByName("127.0.0.1"), 3004);
        scriptServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
        try {
            SobekAgent1 agent = agent();
            agent.postLogEntry(entry("handset"));
            agent.postLogEntry(entry("data link"));
            agent.startReporting(1, TimeUnit.HOURS);

            RecordedRequest report = server.takeRequest(10, TimeUnit.SECONDS);
            RecordedRequest firstCheck = scriptServer.takeRequest(10, TimeUnit.SECONDS);
            RecordedRequest secondCheck = scriptServer.takeRequest(10, TimeUnit.SECONDS);
            agent.stopReporting();

            assertEquals("/report", report.getPath());
            assertTrue(report.getBody().readUtf8().contains("\"group\":\"data link\""));
            assertEquals("/csae/csae.js", firstCheck.getPath());
            assertNotNull("the check after a 404 runs again", secondCheck);
        } finally {
            scriptServer.shutdown();
        }
    }

    private static LogEntry entry(String group) {
        LogEntry entry = new LogEntry();
        entry.setTimestamp(1000L);
        entry.setSection("telephony");
        entry.setGroup(group);
        return entry;
    }

    private void waitForSavedRetry() throws Exception {
        File file = new File(context.getFilesDir(), "retries");
        for (int i = 0; i < 100; i++) {
            if (file.length() > 0) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    if (!((List<?>) in.readObject()).isEmpty()) {
                        return;
                    }
                } catch (java.io.IOException ignored) {
                    // still being written
                }
            }
            Thread.sleep(50);
        }
    }
}
