package com.belravel.nba.mobile.messagecenternew;

import static com.belravel.nba.mobile.ServicesTestStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.application.NBAMobileApplication;
import com.belravel.nba.mobile.ServicesTestStart;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The message center lists what the push server (push_server_url, served on this machine) sent to
 * the device's tags, and the menu's badge counts what came since the last visit.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    private final MockWebServer pushServer = new MockWebServer();
    private Context context;

    @Before
    public void start() throws IOException {
        context = RuntimeEnvironment.getApplication();
        ServicesTestStart.start(context);
        // the fan switches two kinds of notification on, as a push-tag link does
        YCUrlResolver.get().resolveUrl(new YCUrl("yc://action/PUSH_ADD_TAG?tag=GAME_START"), context, URLResolver.LaunchType.DO_NOT_LAUNCH);
        YCUrlResolver.get().resolveUrl(new YCUrl("yc://action/PUSH_ADD_TAG?tag=BREAKING_NEWS"), context, URLResolver.LaunchType.DO_NOT_LAUNCH);
        pushServer.start(InetAddress.getByName("127.0.0.1"), Uri.parse(context.getString(R.string.push_server_url)).getPort());
    }

    @After
    public void stop() throws IOException {
        pushServer.shutdown();
    }

    @Test
    public void theMessagesSentToTheDevicesTagsAreListedNewestFirstAndKeptForTheNextVisit() throws Exception {
        pushServer.enqueue(new MockResponse().setBody("{\"notifications\":["
                + "{\"alert\":\"Tip-off in 10 minutes\",\"tag\":\"GAME_START\",\"receive_time\":1700000100000},"
                + "{\"alert\":\"Trade news\",\"tag\":\"BREAKING_NEWS\",\"receive_time\":1700000000000}]}"));

        RecyclerView list = open();

        RecordedRequest request = pushServer.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/push/notifications", request.getRequestUrl().encodedPath());
        assertEquals("0", request.getRequestUrl().queryParameter("since"));
        assertEquals("GAME_START,BREAKING_NEWS", request.getRequestUrl().queryParameter("tags"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Tip-off in 10 minutes", alertAt(list, 0));

        // the next visit asks only for what came since, and lists it above the kept messages
        pushServer.enqueue(new MockResponse().setBody("{\"notifications\":[{\"alert\":\"Final: 101-99\",\"tag\":\"GAME_START\"}]}"));
        RecyclerView again = open();
        long since = Long.parseLong(pushServer.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().queryParameter("since"));
        assertTrue(since > 0);
        assertEquals(3, again.getAdapter().getItemCount());
        assertEquals("Final: 101-99", alertAt(again, 0));
        assertEquals("Trade news", alertAt(again, 2));
    }

    @Test
    public void aLoadThatFailsLeavesTheNextVisitAskingSinceTheSameTime() throws Exception {
        pushServer.enqueue(new MockResponse().setResponseCode(500));
        MessageCenterActivity failed = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        assertEquals("0", pushServer.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().queryParameter("since"));
        await(() -> !failed.isLoading());

        pushServer.enqueue(new MockResponse().setBody("{\"notifications\":[{\"alert\":\"Tip-off in 10 minutes\",\"tag\":\"GAME_START\"}]}"));
        RecyclerView list = open();
        assertEquals("0", pushServer.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().queryParameter("since"));
        assertEquals("Tip-off in 10 minutes", alertAt(list, 0));
    }

    @Test
    public void editTappedBeforeTheMessagesComeInWaitsForThem() throws Exception {
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        pushServer.takeRequest(5, TimeUnit.SECONDS);

        activity.findViewById(R.id.edit_button).performClick();

        pushServer.enqueue(new MockResponse().setBody("{\"notifications\":[{\"alert\":\"Trade news\",\"tag\":\"BREAKING_NEWS\"}]}"));
        await(() -> activity.mRecyclerView.getAdapter() != null);
        assertEquals(1, activity.mRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void withNoMessagesTheEmptyNoticeShows() {
        pushServer.enqueue(new MockResponse().setBody("{\"notifications\":[]}"));

        RecyclerView list = open();

        View activityRoot = list.getRootView();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activityRoot.findViewById(R.id.no_message).getVisibility());
    }

    @Test
    public void theBadgeCountsTheNewMessagesUntilTheMessageCenterOpens() throws Exception {
        NBAMobileApplication app = (NBAMobileApplication) RuntimeEnvironment.getApplication();
        Activity elsewhere = Robolectric.buildActivity(Activity.class).get();
        pushServer.enqueue(new MockResponse().setBody("{\"notifications\":[{\"alert\":\"One\"},{\"alert\":\"Two\"}]}"));

        app.getMessageCount();

        RecordedRequest request = pushServer.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/push/notifications", request.getRequestUrl().encodedPath());
        assertEquals("GAME_START,BREAKING_NEWS", request.getRequestUrl().queryParameter("tags"));
        await(() -> app.getIconBadgeCount(elsewhere) == 2);
        assertEquals(2, app.getIconBadgeCount(elsewhere));

        pushServer.enqueue(new MockResponse().setBody("{\"notifications\":[]}"));
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        assertEquals(0, app.getIconBadgeCount(center));
        assertEquals(0, app.getIconBadgeCount(elsewhere));
    }

    @Test
    public void markAllMarksEveryMessageRead() {
        pushServer.enqueue(new MockResponse().setBody("{\"notifications\":[{\"alert\":\"Tip-off in 10 minutes\"},{\"alert\":\"Trade news\"}]}"));
        RecyclerView list = open();
        View screen = list.getRootView();

        screen.findViewById(R.id.edit_button).performClick();
        screen.findViewById(R.id.mark_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mark_all_button).performClick();

        await(() -> !list.isLayoutRequested());
        for (int i = 0; i < 2; i++)
            assertEquals(View.INVISIBLE, list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.message_unseen).getVisibility());
    }

    private RecyclerView open() {
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        await(() -> activity.mRecyclerView.getAdapter() != null);
        RecyclerView list = activity.mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String alertAt(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.message_alert)).getText().toString();
    }

}
