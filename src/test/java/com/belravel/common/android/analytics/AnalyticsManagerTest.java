package com.belravel.common.android.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belravel.common.android.R;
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
        server.start(InetAddress.getByName("127.0.0.1"), 3005);
        // A session that an earlier test's screen started under Robolectric (where no advertising id task
        // is made) stops its send thread mid-send after its first period, leaving the shared flag set.
        java.lang.reflect.Field sending = AnalyticsManager.class.getDeclaredField("sending");
        sending.setAccessible(true);
        sending.setBoolean(null, false);
        // The send buffer lives in the preferences the first session opened, holding earlier tests' actions;
        // a new process opens this app's own.
        java.lang.reflect.Field preferences = AnalyticsManager.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        preferences.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsManager.RES_STRING_URL_REPORT = R.string.analytics_report_url;
        AnalyticsManager.RES_STRING_APP_ID = R.string.analytics_app_id;
        AnalyticsManager.RES_STRING_GAN_ID = R.string.analytics_gan_id;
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
        // Play Services is skipped under Robolectric, so the advertising id task is never made.
        AnalyticsManager.advertisingIdTask = new AnalyticsManager.GetAdvertisingIdTask();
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
