package com.belravel.nba.mobile.tickets.hub;

import static com.belravel.nba.mobile.ServicesTestStart.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.ui.menu.YinzToolbar;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.ServicesTestStart;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The season ticket holder screens as their links open them after the app's start, on the
 * content server's port (config_base_url) of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class SeasonTicketHolderScreensTest {

    private static final String PAGE = "http://127.0.0.1:8089/Tickets/File.html";

    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws IOException {
        ServicesTestStart.start(RuntimeEnvironment.getApplication());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getRequestUrl().encodedPath().equals("/Cards/Members")) return new MockResponse().setBody("<CardsList><Cards>"
                        + "<Card Type=\"Carousel\" ContentType=\"Views\"><Header><Title>Member perks</Title></Header><Parameters><ID>perks</ID></Parameters>"
                        + "<Views><View Type=\"Thumbnail\" ID=\"parking\"><Title>Parking</Title><URL>yc://feature/SCHEDULE</URL><Layout><Size Width=\"160\" Height=\"160\" /></Layout></View></Views></Card>"
                        + "</Cards></CardsList>");
                if (!request.getRequestUrl().encodedPath().equals("/Tickets/Hub")) return new MockResponse().setResponseCode(404);
                return new MockResponse().setBody("<TicketHub><Items>"
                        + "<Item><Title>Parking passes</Title><URL>yc://feature/SCHEDULE</URL></Item>"
                        + "<Item Platforms=\"I\"><Title>Not on this device</Title><URL>yc://feature/SCORES</URL></Item>"
                        + "</Items></TicketHub>");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 8089);
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    /** Follows the link as a menu tap does and shows the screen it opens. */
    private static Activity open(String link) throws ClassNotFoundException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl(link), from, URLResolver.LaunchType.DO_NOT_LAUNCH);
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    @Test
    public void theFileLinkShowsItsPageWithTheDownloadButton() throws Exception {
        Activity activity = open("yc://feature/STH_FILE?title=Season%20Ticket%20Holders&url=" + PAGE.replace(":", "%3A")
                + "&downloadUrl=http%3A%2F%2F127.0.0.1%3A8089%2FImages%2Fticket.png");

        assertEquals(PAGE, shadowOf((WebView) activity.findViewById(R.id.web_activity_web)).getLastLoadedUrl());
        YinzToolbar titlebar = activity.findViewById(R.id.yinz_menu_activity_titlebar);
        assertEquals("Download", titlebar.rightFrame.findViewById(R.id.view_button_titlebar_icon).getContentDescription());
    }

    @Test
    public void theHubLinkListsTheHubsItemsForThisDevice() throws Exception {
        Activity activity = open("yc://feature/STH_HUB?title=Season%20Ticket%20Holders");
        ListView list = activity.findViewById(R.id.ticket_home_list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        assertEquals("Season Ticket Holders", activity.getTitle().toString());
        assertEquals(1, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.exclusive_category_title);
        assertEquals("Parking passes", title.getText().toString());
    }

    @Test
    public void theMemberHubLinkShowsTheCardsOfItsPath() throws Exception {
        Activity activity = open("yc://feature/STM_HUB?showWelcome=true&path=/Cards/Members");
        await(() -> activity.findViewById(R.id.card_activity_recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.card_activity_recycler_view)).getChildCount() > 0);

        TextView header = ((RecyclerView) activity.findViewById(R.id.card_activity_recycler_view)).getChildAt(0).findViewById(R.id.title);
        assertEquals("Member perks", header.getText().toString());
    }
}
