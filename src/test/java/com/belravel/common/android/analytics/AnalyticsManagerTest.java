package com.belravel.common.android.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belravel.common.android.analytics.events.AnalyticsPageViewEndEvent;
import com.belravel.common.android.analytics.events.AnalyticsPageViewStartEvent;
import com.belravel.common.android.util.RxBus;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import rx.Subscription;
import rx.functions.Action1;

/** A page view reaches every tracker: the RxBus listeners, Google Analytics and the report server. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    private final MockWebServer server = new MockWebServer();
    private final List<Subscription> subscriptions = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        server.shutdown();
    }

    @Test
    public void aPageViewReachesEachTracker() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Earlier tests' sessions keep their send threads in this process: each wakes every period and
        // holds the send flag while it sends, and this session's last flush is skipped while one does.
        // On a device they end with their process; here they are ended first (each makes its last
        // flush, refused before the server starts, so their actions stay queued, and exits). One that is
        // interrupted mid-send may lose the interrupt there and sleep on, so it is interrupted until it ends.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            while (thread.getClass().getEnclosingClass() == AnalyticsManager.class && thread.isAlive()) {
                thread.interrupt();
                thread.join(100);
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 3005);
        final List<String> heard = new ArrayList<>();
        subscriptions.add(RxBus.getInstance().register(AnalyticsPageViewStartEvent.class, new Action1<AnalyticsPageViewStartEvent>() {
            public void call(AnalyticsPageViewStartEvent event) {
                heard.add("start " + event.majorResource + " " + event.minorResource + " " + event.guid);
            }
        }));
        subscriptions.add(RxBus.getInstance().register(AnalyticsPageViewEndEvent.class, new Action1<AnalyticsPageViewEndEvent>() {
            public void call(AnalyticsPageViewEndEvent event) {
                heard.add("end " + event.majorResource + " " + event.minorResource + " " + event.guid);
            }
        }));

        AnalyticsManager.startSession(context);
        String guid = AnalyticsManager.startPageView("news", "article-7", "news/article-7/", "12");
        Thread.sleep(600);
        AnalyticsManager.endPageView(guid);
        AnalyticsManager.endSession();

        List<String> expected = new ArrayList<>();
        expected.add("start news article-7 " + guid);
        expected.add("end news article-7 " + guid);
        assertEquals(expected, heard);
        boolean gaSent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalyticsTracker")) {
            gaSent |= item.msg.equals("UA-0000000-1 page view news/article-7/");
        }
        assertTrue(gaSent);
        // The session's start may go out in a report of its own before the page view is registered.
        String end = "<End><Session>" + AnalyticsManager.currentSession.getSessionId() + "</Session>";
        String body = "";
        while (!body.contains(end)) {
            RecordedRequest report = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull(body, report);
            assertEquals("/analytics", report.getRequestUrl().encodedPath());
            body += report.getBody().readUtf8();
        }
        assertTrue(body, body.contains("<TeamId>12</TeamId>"));
        assertTrue(body, body.contains("<Resource><Major>news</Major><Minor>article-7</Minor></Resource>"));
    }
}
