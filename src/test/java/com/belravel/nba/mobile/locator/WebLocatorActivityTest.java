package com.belravel.nba.mobile.locator;

import static com.belravel.nba.mobile.ServicesTestStart.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.ServicesTestStart;
import com.belravel.nba.mobile.locator.data.Amenity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The venue locator lists the amenities of the venue that the venue server (venue_base_url,
 * served on this machine) describes, and the search narrows them by keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLocatorActivityTest {
    private static final String VENUE = "<Venue><YinzNode InHomeMarket=\"I\"/>"
            + "<Amenities>"
            + "<Amenity Id=\"1\" Name=\"Main Concourse Grill\" Type=\"EAT\"><Location Level=\"1\" X=\"0.2\" Y=\"0.5\" Section=\"101\" Radial=\"90\"/></Amenity>"
            + "<Amenity Id=\"2\" Name=\"Team Store\" Type=\"MER\"><Location Level=\"1\" X=\"0.7\" Y=\"0.5\" Section=\"110\" Radial=\"180\"/></Amenity>"
            + "</Amenities>"
            + "<Keywords><Keyword Value=\"Grill\"><Locations>1</Locations></Keyword><Keyword Value=\"Jerseys\"><Locations>2</Locations></Keyword></Keywords>"
            + "<Levels><Level Name=\"Main\"/></Levels>"
            + "<Seating><Seat Name=\"101\" X=\"0.2\" Y=\"0.4\" Level=\"1\" Radial=\"90\"/></Seating>"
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

    @Test
    public void theVenuesAmenitiesAreListedAndTheSearchNarrowsThem() throws Exception {
        venueServer.enqueue(new MockResponse().setBody(VENUE));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebLocatorActivity.class)
                .putExtra(WebLocatorActivity.EXTRA_VENUE_ID, "7");
        WebLocatorActivity activity = Robolectric.buildActivity(WebLocatorActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.locator_activity_list_search);
        await(() -> list.getAdapter() != null);

        assertEquals("/venue/Venue/7", venueServer.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().encodedPath());
        assertEquals(2, list.getAdapter().getCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Amenity) list.getAdapter().getItem(i)).name);
        }
        names.sort(null);
        assertEquals("[Main Concourse Grill, Team Store]", names.toString());

        // a keyword prefix finds the amenity it belongs to
        ((EditText) activity.findViewById(R.id.locator_activity_input_search_query)).setText("jer");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Team Store", ((Amenity) list.getAdapter().getItem(0)).name);
    }

}
