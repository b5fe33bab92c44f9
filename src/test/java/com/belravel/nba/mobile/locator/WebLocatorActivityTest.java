package com.belravel.nba.mobile.locator;

import static com.belravel.nba.mobile.ServicesTestStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.ServicesTestStart;
import com.belravel.nba.mobile.locator.data.Amenity;
import com.belravel.nba.mobile.locator.map.MapWebView;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The venue locator, opened by its link, shows the list of the amenities of the venue that the
 * venue server (venue_base_url, served on this machine) describes, and the search narrows them by
 * keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLocatorActivityTest {
    private static final String VENUE = "<Venue><YinzNode InHomeMarket=\"I\"/>"
            + "<Amenities>"
            + "<Amenity Id=\"1\" Name=\"Main Concourse Grill\" Type=\"EAT\"><Location Level=\"1\" X=\"0.2\" Y=\"0.5\" Section=\"101\" Radial=\"90\"/></Amenity>"
            + "<Amenity Id=\"2\" Name=\"Team Store\" Type=\"MER\"><Location Level=\"1\" X=\"0.7\" Y=\"0.5\" Section=\"110\" Radial=\"180\"/></Amenity>"
            + "</Amenities>"
            + "<Keywords><Keyword Value=\"Grill\"><Locations>1</Locations></Keyword><Keyword Value=\"Jerseys\"><Locations>2</Locations></Keyword></Keywords>"
            + "<Levels><Level Name=\"Main\"/><Level Name=\"Upper\"/></Levels>"
            + "<Seating><Seat Name=\"101\" X=\"0.2\" Y=\"0.4\" Level=\"1\" Radial=\"90\"/><Seat Name=\"110\" X=\"0.7\" Y=\"0.4\" Level=\"1\" Radial=\"180\"/>"
            + "<Seat Name=\"12\" X=\"0.5\" Y=\"0.2\" Level=\"1\" Radial=\"90\" IsSuite=\"true\"/></Seating>"
            + "</Venue>";

    private final MockWebServer venueServer = new MockWebServer();

    @Before
    public void start() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        ServicesTestStart.start(context);
        venueServer.start(InetAddress.getByName("127.0.0.1"), Uri.parse(context.getString(R.string.venue_base_url)).getPort());
    }

    @After
    public void stop() throws IOException {
        venueServer.shutdown();
    }

    /** The locator, opened by its link, once the venue server's amenities are listed. */
    private WebLocatorActivity openOnItsList() {
        venueServer.enqueue(new MockResponse().setBody(VENUE));

        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/LOCATOR?venueId=7"),
                RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        WebLocatorActivity activity = Robolectric.buildActivity(WebLocatorActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.locator_activity_list_search);
        await(() -> list.getAdapter() != null);
        return activity;
    }

    @Test
    public void theVenuesAmenitiesAreListedAndTheSearchNarrowsThem() throws Exception {
        WebLocatorActivity activity = openOnItsList();
        ListView list = (ListView) activity.findViewById(R.id.locator_activity_list_search);

        assertEquals("/venue/Venue/7", venueServer.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().encodedPath());
        assertEquals(2, list.getAdapter().getCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Amenity) list.getAdapter().getItem(i)).name);
        }
        names.sort(null);
        assertEquals("[Main Concourse Grill, Team Store]", names.toString());

        // the list takes the screen below the section field and shows both rows
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        assertTrue(list.isShown());
        assertTrue(list.getHeight() > 400);
        assertEquals(2, list.getChildCount());
        assertEquals(((Amenity) list.getAdapter().getItem(0)).name,
                ((TextView) list.getChildAt(0).findViewById(R.id.locator_activity_list_item_location_name)).getText().toString());

        // a keyword prefix finds the amenity it belongs to
        ((EditText) activity.findViewById(R.id.locator_activity_input_search_query)).setText("jer");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Team Store", ((Amenity) list.getAdapter().getItem(0)).name);

        // a tap on the search list's section field asks for the user's section
        activity.findViewById(R.id.locator_activity_button_section_search).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // the picked section is the user's, by its name
        ((ListView) dialog.findViewById(R.id.yinz_section_picker_numbers)).performItemClick(null, 1, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Section 110", ((EditText) activity.findViewById(R.id.locator_activity_input_search_section)).getText().toString());
    }

    @Test
    public void anAmenityTappedOnTheMapOpensItsMenu() {
        WebLocatorActivity activity = openOnItsList();
        ListView list = (ListView) activity.findViewById(R.id.locator_activity_list_search);
        ((EditText) activity.findViewById(R.id.locator_activity_input_search_query)).setText("grill");
        Amenity grill = (Amenity) list.getAdapter().getItem(0);

        // the map page hands the tapped icon's location to the app through its bridge
        MapWebView.WebMapInterface bridge = (MapWebView.WebMapInterface) shadowOf((WebView) activity.findViewById(R.id.locator_map_web_view))
                .getJavascriptInterface("YinzNativeApplication");
        bridge.onAmenityClick(grill.iterator().next().toNetworkString());
        ShadowLooper.idleMainLooper();
        assertTrue(activity.menuFragment.isVisible());
        assertEquals(grill.name, ((TextView) activity.findViewById(R.id.menu_activity_name)).getText().toString());
    }

    @Test
    public void theTypedSearchOutlivesATurnOfTheScreen() {
        venueServer.enqueue(new MockResponse().setBody(VENUE));
        venueServer.enqueue(new MockResponse().setBody(VENUE));

        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/LOCATOR?venueId=7"),
                RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        ActivityController<WebLocatorActivity> controller = Robolectric.buildActivity(WebLocatorActivity.class, intent).setup();
        ((EditText) controller.get().findViewById(R.id.locator_activity_input_search_query)).setText("jer");

        controller.recreate();
        assertEquals("jer", ((EditText) controller.get().findViewById(R.id.locator_activity_input_search_query)).getText().toString());
    }

    @Test
    public void theVenueMapOpensWithItsTitle() {
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/VENUE_MAP?latitude=40.768&longitude=-111.901&zoom=17&title=Arena"),
                RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        GoogleMapsLocator activity = Robolectric.buildActivity(GoogleMapsLocator.class, intent).setup().get();
        assertEquals("Arena", activity.getTitle().toString());
    }

    @Test
    public void aVenueMapLinkWithoutItsPlaceOpensTheMapWithItsTitle() {
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/VENUE_MAP?title=Arena"),
                RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        GoogleMapsLocator activity = Robolectric.buildActivity(GoogleMapsLocator.class, intent).setup().get();
        assertEquals("Arena", activity.getTitle().toString());
    }

    @Test
    public void aLevelWithoutAmenitiesTakesThePreviousLevelsIconsOffTheMap() {
        WebLocatorActivity activity = openOnItsList();
        WebView map = (WebView) activity.findViewById(R.id.locator_map_web_view);
        // the map page finishes loading and gets the first level's icons
        shadowOf(map).getWebViewClient().onPageFinished(map, shadowOf(map).getLastLoadedUrl());
        assertTrue(shadowOf(map).getLastLoadedUrl().startsWith("javascript:setAmenityLocations('%3CLocations%3E%3CLocation"));

        // the upper level has none, and the page is told so
        activity.findViewById(R.id.locator_level_selecter_next).performClick();
        assertEquals("javascript:setAmenityLocations('%3CLocations%3E%3C%2FLocations%3E')", shadowOf(map).getLastLoadedUrl());
    }
}
