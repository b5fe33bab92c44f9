package com.belravel.common.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The offline cache as the app sets it up: OkConnectionFactory.init fetches the network config,
 * and the cached client serves a stored copy when the server fails, for the hosts and for as long
 * as the config allows.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest {

    private final MockWebServer server = new MockWebServer();
    private volatile boolean failing;

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void aFailingServerIsAnsweredFromTheOfflineCacheUntilTheCopyIsStale() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/network-config")) {
                    // copies from 127.0.0.1 are kept for 1.5 s; the ts parameter is not part of the key
                    return new MockResponse().setBody("{\"hosts\":[{\"hostRegex\":\"127\\\\.0\\\\.0\\\\.1\",\"cacheContent\":true,"
                            + "\"offlineTTL\":1500,\"rules\":[{\"type\":\"queryParameter\",\"key\":\"ts\"}],"
                            + "\"errorTitle\":\"Offline\",\"errorMessage\":\"Try again later\"}]}");
                }
                return failing ? new MockResponse().setResponseCode(503) : new MockResponse().setBody("<Doc>fresh</Doc>");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Context context = RuntimeEnvironment.getApplication();
        OkConnectionFactory.init(context, server.url("/network-config").toString());
        awaitNetworkConfig(context);

        HttpUrl doc = server.url("/doc").newBuilder().host("127.0.0.1").build();
        assertTrue(get(doc.newBuilder().addQueryParameter("ts", "1").build()).successfulResponse());
        failing = true;

        Connection cached = get(doc.newBuilder().addQueryParameter("ts", "2").build());
        assertTrue(cached.successfulResponse());
        assertEquals("<Doc>fresh</Doc>", new String(cached.data));

        Thread.sleep(1600);
        Connection stale = get(doc.newBuilder().addQueryParameter("ts", "3").build());
        assertEquals(503, stale.code);
        assertNull(stale.data);
        assertEquals("Offline", stale.errorTitle);
        assertEquals("Try again later", stale.errorMessage);
    }

    private static Connection get(HttpUrl url) {
        return ConnectionFactory.getConnection(url.toString(), ConnectionFactory.RequestMethod.GET, null, null, null, false, false, false);
    }

    private static void awaitNetworkConfig(Context context) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!SharedPreferenceStorageHelper.getInstance(context).getNetworkConfig().getHosts().isEmpty()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("network config never arrived");
    }
}
