package com.belravel.nba.mobile.tickets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.AccountsTestSupport;
import com.belravel.nba.mobile.util.urlresolver.resolvers.TicketsResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The tickets screen as the TICKETS link opens it: buttons from the config at the link's url.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketsActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/tickets")) return new MockResponse().setResponseCode(404);
                if (request.getPath().startsWith("/tickets/plain")) return new MockResponse().setBody("<Tickets><Item><Title>Season tickets</Title><URL>"
                        + server.url("/season") + "</URL></Item></Tickets>");
                return new MockResponse().setBody("<Tickets><BackgroundUrliPhone>" + server.url("/bg.png")
                        + "</BackgroundUrliPhone><Item><Title>Season tickets</Title><URL>" + server.url("/season")
                        + "</URL></Item><Item><Title>Call the box office</Title><Phone>(555) 010-2030</Phone></Item></Tickets>");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AccountsTestSupport.startScreens(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void theButtonsOfTheConfigOpenTheirPageOrDialTheirNumber() throws Exception {
        Intent intent = new TicketsResolver().resolve(new YCUrl("yc://feature/TICKETS/?title=Tickets&url=" + server.url("/tickets")),
                RuntimeEnvironment.getApplication());
        final TicketsActivity activity = Robolectric.buildActivity(TicketsActivity.class, intent).setup().get();
        final LinearLayout frame = activity.findViewById(R.id.tickets_activity_button_frame);
        AccountsTestSupport.await(() -> frame.getChildCount() == 2);

        assertEquals("Season tickets", ((TextView) frame.getChildAt(0)).getText().toString());
        frame.getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.url("/season").toString(), web.getStringExtra("Web activity extra url"));

        frame.getChildAt(1).performClick();
        assertEquals("tel:5550102030", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aConfigWithoutABackgroundStillShowsItsButtons() throws Exception {
        Intent intent = new TicketsResolver().resolve(new YCUrl("yc://feature/TICKETS/?title=Tickets&url=" + server.url("/tickets/plain")),
                RuntimeEnvironment.getApplication());
        final TicketsActivity activity = Robolectric.buildActivity(TicketsActivity.class, intent).setup().get();
        final LinearLayout frame = activity.findViewById(R.id.tickets_activity_button_frame);
        AccountsTestSupport.await(() -> frame.getChildCount() == 1);

        assertEquals(1, frame.getChildCount());
        assertEquals("Season tickets", ((TextView) frame.getChildAt(0)).getText().toString());
    }
}
