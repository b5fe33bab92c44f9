package com.belravel.common.android.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import org.robolectric.RuntimeEnvironment;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.DynamicTitleBarData;
import com.belravel.common.android.radio.RadioData;
import com.belravel.common.android.ui.IconButton;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.android.ui.tabs.YinzBottomTabBar;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.facebook.FacebookSdk;
import com.squareup.picasso.Picasso;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class YinzMenuActivityTest {

    private Context context;
    private MockWebServer server;

    @Before
    public void start() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // as the app's application does at start
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId("0");
            FacebookSdk.sdkInitialize(context);
        }
        // the content server, where the app's start points the market check
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith(context.getString(R.string.LOADING_PATH_LOCATION_CHECK))
                        ? new MockResponse().setBody("<Response><YinzNode InHomeMarket=\"I\"/></Response>")
                        : new MockResponse().setResponseCode(404);
            }
        });
        server.start(8089);
        // as the app's application does when its first screen starts
        AnalyticsManager.startSession(context);
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(context).build());
        } catch (IllegalStateException alreadySet) {
            // set by an earlier test
        }
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    private MenuScreens.MenuActivity open(String menuXml, String url) {
        MenuScreens.saveMenu(context, menuXml);
        Intent intent = new Intent(context, MenuScreens.MenuActivity.class).putExtra(YCUrlResolver.EXTRA_YCURL, url);
        ActivityController<MenuScreens.MenuActivity> controller = Robolectric.buildActivity(MenuScreens.MenuActivity.class, intent);
        return controller.setup().get();
    }

    private Intent nextStarted(MenuScreens.MenuActivity activity) throws InterruptedException {
        // the menu starts the entry's screen, as the app's link routing resolves it, from a helper
        // thread after 300 ms
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && started.hasExtra(YCUrlResolver.EXTRA_YCURL))
                return started;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void sideMenuShowsItsEntriesAndATapOpensTheEntryLink() throws Exception {
        MenuScreens.MenuActivity activity = open(MenuScreens.menu(false, "Home", "Home", "Scores", "Standings"), null);
        ExpandableListView list = find(activity, R.id.yinz_side_menu_list);

        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        View row = list.getExpandableListAdapter().getGroupView(1, false, null, list);
        assertEquals("Scores", ((TextView) row.findViewById(R.id.yinz_side_menu_item_label)).getText().toString());

        list.performItemClick(row, 1, 1);

        Intent opened = nextStarted(activity);
        assertEquals("yc://feature/SCORES", opened.getStringExtra(YCUrlResolver.EXTRA_YCURL));
    }

    @Test
    public void tappingTheRootEntryGoesBackToTheRootInsteadOfOpeningIt() throws Exception {
        MenuScreens.MenuActivity activity = open(MenuScreens.menu(false, "Home", "Scores", "Standings", "News", "Home"), null);
        ExpandableListView list = find(activity, R.id.yinz_side_menu_list);

        list.performItemClick(list.getExpandableListAdapter().getGroupView(3, false, null, list), 3, 3);

        assertNull(nextStarted(activity));
    }

    @Test
    public void bottomTabBarMarksTheCurrentTabAndATapSwitchesTabs() throws Exception {
        MenuScreens.MenuActivity activity = open(MenuScreens.menu(true, "Home", "Home", "Scores", "Standings", "News", "Video", "Settings"), "yc://feature/SCORES");
        YinzBottomTabBar tabBar = find(activity, R.id.yinz_menu_activity_tab_bar);

        // five tabs fit: four entries and "More"; the other two stay in the side menu
        assertEquals(5, tabBar.getChildCount());
        ExpandableListView list = find(activity, R.id.yinz_side_menu_list);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        int selected = context.getColor(R.color.yinz_tab_selected);
        int unselected = context.getColor(R.color.yinz_tab_unselected);
        assertEquals(unselected, label(tabBar, 0).getCurrentTextColor());
        assertEquals(selected, label(tabBar, 1).getCurrentTextColor());
        assertEquals("More", label(tabBar, 4).getText().toString());

        // "More" starts opening the side menu with the entries that did not fit
        DrawerLayout drawer = find(activity, R.id.yinz_menu_activity_drawer);
        final int[] drawerState = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        tabBar.getChildAt(4).performClick();
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);

        tabBar.getChildAt(2).performClick();
        assertEquals("yc://feature/STANDINGS", nextStarted(activity).getStringExtra(YCUrlResolver.EXTRA_YCURL));
    }

    @Test
    public void titleBarShowsTheTitleAndItsButtons() {
        MenuScreens.MenuActivity activity = open(MenuScreens.menu(false, "Home", "Home"), null);
        YinzToolbar titlebar = activity.titlebar;
        final int[] clicks = new int[1];

        activity.setTitle("Scores");
        IconButton refresh = titlebar.setRightIconButton(R.drawable.yinz_icon_menu, v -> clicks[0]++, 1);
        IconButton share = titlebar.setAdditionalRightIconButton(activity, R.drawable.yinz_icon_more, v -> clicks[0] += 10, 0);

        assertEquals("Scores", titlebar.getTitle().toString());
        assertEquals(2, titlebar.rightFrame.getChildCount());
        assertEquals(refresh, titlebar.rightFrame.getChildAt(0));
        assertEquals(share, titlebar.rightFrame.getChildAt(1));
        // the layout button holds the layout's icon view
        assertTrue(refresh.findViewById(R.id.view_button_titlebar_icon) != null);
        refresh.performClick();
        share.performClick();
        assertEquals(11, clicks[0]);
    }

    @Test
    public void serverStyledTitleBarPutsTheTitleAndLogoWhereTheFeedSays() {
        MenuScreens.MenuActivity activity = open(MenuScreens.menu(false, "Home", "Home"), null);
        activity.setTitle("Scores");

        activity.applyTitlebarStyling(Color.BLACK, Color.WHITE, new DynamicTitleBarData(NodeFactory.nodeFromString(
                "<Style><TitleBarLeftLocationType>Logo</TitleBarLeftLocationType><TitleBarMidLocationType>Title</TitleBarMidLocationType></Style>")));

        ViewGroup bar = (ViewGroup) activity.titlebar.getChildAt(activity.titlebar.getChildCount() - 1);
        assertEquals(2, bar.getChildCount());
        assertTrue(bar.getChildAt(0) instanceof ImageView);
        TextView title = (TextView) bar.getChildAt(1);
        assertEquals("Scores", title.getText().toString());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, ((FrameLayout.LayoutParams) title.getLayoutParams()).gravity);

        // places of a kind the bar does not know stay empty, and an empty bar adds nothing
        activity.applyTitlebarStyling(Color.BLACK, Color.WHITE, new DynamicTitleBarData(NodeFactory.nodeFromString(
                "<Style><TitleBarRightLocationType>Weather</TitleBarRightLocationType></Style>")));
        assertEquals(0, activity.titlebar.getChildCount());
    }

    @Test
    public void onceTheFavoriteTeamIsRemovedATeamStatsTapOpensTeamStats() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(ExpandableNavigationMenu.PREFS_FAVORITE_TEAM_ID, "1610612762")
                .putString(ExpandableNavigationMenu.PREFS_FAVORITE_TEAM_TRICODE, "UTA").commit();
        MenuScreens.MenuActivity activity = open(MenuScreens.menu(false, "Home", "Home", "Scores", "Standings", "Team_List", "Team_Stats"), null);
        ExpandableListView list = find(activity, R.id.yinz_side_menu_list);

        // with a favorite team, the team list entry opens that team
        list.performItemClick(list.getExpandableListAdapter().getGroupView(3, false, null, list), 3, 3);
        assertEquals("yc://feature/TEAM?id=1610612762&tricode=UTA", nextStarted(activity).getStringExtra(YCUrlResolver.EXTRA_YCURL));

        RxBus.getInstance().post("remove favorite team");
        list.performItemClick(list.getExpandableListAdapter().getGroupView(4, false, null, list), 4, 4);

        assertEquals("yc://feature/TEAM_STATS", nextStarted(activity).getStringExtra(YCUrlResolver.EXTRA_YCURL));
    }

    @Test
    public void aRadioFeedWithoutStreamsLeavesAScreenWithoutTitleBarRadioAsItWas() {
        MenuScreens.MenuActivity activity = open(MenuScreens.menu(false, "Home", "Home"), null);
        int children = activity.titlebar.getChildCount();

        activity.setRadioStream(new RadioData(NodeFactory.nodeFromString("<Radio/>")));

        assertEquals(children, activity.titlebar.getChildCount());
    }

    @Test
    public void withNoFixOnTheDeviceTheMarketCheckAsksForOneAndFindsTheMarket() throws Exception {
        YinzMenuActivity.setMarket("U");
        ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // as Android 14 checks a receiver registered at run time
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            open(MenuScreens.menu(false, "Home", "Home"), null);
            // the check thread finds no fix and asks the network provider for a new one
            for (int i = 0; i < 40 && locations.getLocationUpdatePendingIntents(LocationManager.NETWORK_PROVIDER).isEmpty(); i++)
                Thread.sleep(50);
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(40.76831);
        fix.setLongitude(-111.90111);
        fix.setAccuracy(30f);
        fix.setTime(System.currentTimeMillis());
        locations.simulateLocation(fix);
        ShadowLooper.idleMainLooper();

        // the fix goes to the server, which answers with the home market
        for (int i = 0; i < 100 && !YinzMenuActivity.marketStatusKnown(); i++)
            Thread.sleep(50);
        assertEquals(BaseConfig.MarketMode.IN_MARKET, YinzMenuActivity.marketStatus());
        YinzMenuActivity.setMarket("U");
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(YinzMenuActivity activity, int id) {
        return (T) activity.superFindViewById(id);
    }

    private TextView label(YinzBottomTabBar tabBar, int tab) {
        return tabBar.getChildAt(tab).findViewById(R.id.yinz_bottom_tab_label);
    }
}
