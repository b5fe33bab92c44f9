package com.belravel.nba.mobile.widget;

import static com.belravel.nba.mobile.ServicesTestStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The home-screen widget draws the game of the widget document that the content server (served
 * on this machine) returns.
 */
@RunWith(RobolectricTestRunner.class)
public class NBAAppWidgetTest {
    private final MockWebServer server = new MockWebServer();
    private Context context;
    private ShadowAppWidgetManager widgets;

    @Before
    public void start() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // as the home screen does when the app starts: the team logos' addresses
        LogoFactory.init(context);
        // the content server's address is a setting: here a server of this test's own on this machine
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Config.setBaseUrl("http://127.0.0.1:" + server.getPort());
        widgets = shadowOf(AppWidgetManager.getInstance(context));
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void aLiveGamesScoresAreDrawnAndTheNextReloadIsScheduled() throws Exception {
        serve("<Widget State=\"GAME\" UpdatePeriod=\"60000\">"
                + "<Score Quarter=\"3\" Clock=\"4:12\"><Date Text=\"Dec 12\" Time=\"7:30 PM\"/>"
                + "<AwayTeam TriCode=\"AAA\" Score=\"71\" Record=\"10-4\"/><HomeTeam TriCode=\"BBB\" Score=\"68\" Record=\"8-6\"/></Score>"
                + "</Widget>");

        int id = widgets.createWidget(NBAAppWidget.class, R.layout.widget_game);

        assertNotNull(widgetRequest());
        await(() -> drawn(id, R.id.widget_game_away_score) != null);
        Bitmap away = drawn(id, R.id.widget_game_away_score);
        Bitmap home = drawn(id, R.id.widget_game_home_score);
        assertNotNull(home);
        // live scores are drawn large (36dp), records before a game small (20dp)
        assertTrue(away.getHeight() >= 36);
        assertNotNull(drawn(id, R.id.widget_game_time));
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.widget_game_date).getVisibility());
        assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void theOffseasonShowsTheFirstHeadline() throws Exception {
        serve("<Widget State=\"OFFSEASON\">"
                + "<Media><Headline Title=\"Draft night\" Description=\"\" TriCode=\"AAA\"/></Media></Widget>");

        int id = widgets.createWidget(NBAAppWidget.class, R.layout.widget_game);

        widgetRequest();
        await(() -> widgets.getViewFor(id).findViewById(R.id.widget_media_headline) != null);
        View root = widgets.getViewFor(id);
        assertNotNull(((BitmapDrawable) ((ImageView) root.findViewById(R.id.widget_media_headline)).getDrawable()).getBitmap());
        // a headline without a description hides the description
        assertEquals(View.GONE, root.findViewById(R.id.widget_media_description).getVisibility());
    }

    @Test
    public void anOffseasonWithoutMediaKeepsTheDefaultHeadline() throws Exception {
        serve("<Widget State=\"OFFSEASON\"></Widget>");

        int id = widgets.createWidget(NBAAppWidget.class, R.layout.widget_game);

        widgetRequest();
        await(() -> widgets.getViewFor(id).findViewById(R.id.widget_media_headline) != null);
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.widget_media_headline).getVisibility());
    }

    /** The widget document at /Widget; the team logos, on the same server, are not there. */
    private void serve(String widgetDocument) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith("/Widget") ? new MockResponse().setBody(widgetDocument) : new MockResponse().setResponseCode(404);
            }
        });
    }

    /** The widget's request to /Widget, among those the app's start makes to the same server. */
    private RecordedRequest widgetRequest() throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (request != null && !request.getRequestUrl().encodedPath().equals("/Widget"));
        return request;
    }

    private Bitmap drawn(int widgetId, int viewId) {
        View root = widgets.getViewFor(widgetId);
        ImageView view = root == null ? null : root.findViewById(viewId);
        if (view == null || !(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

}
