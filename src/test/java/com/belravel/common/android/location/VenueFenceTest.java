package com.belravel.common.android.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.belravel.common.android.location.events.GeofenceStateChangeEvent;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Subscription;
import rx.functions.Action1;

/** A location fix sent to the venue check decides whether the user is inside the venue's fence. */
@RunWith(RobolectricTestRunner.class)
public class VenueFenceTest {

    private final MockWebServer server = new MockWebServer();
    private final List<Boolean> fenceEvents = new ArrayList<>();
    private Subscription subscription;

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        BaseConfig.VENUE_HAS_4G = true;
        GeoFencedVenueActivity.setInVenue(false);
        GeoFencedVenueActivity.setVenueStatus("U");
        subscription = RxBus.getInstance().register(GeofenceStateChangeEvent.class, new Action1<GeofenceStateChangeEvent>() {
            public void call(GeofenceStateChangeEvent event) {
                fenceEvents.add(event.enter);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        subscription.unsubscribe();
        server.shutdown();
    }

    private void check(String inVenue, String status) throws Exception {
        server.enqueue(new MockResponse().setBody("<Response><YinzNode InVenue='" + inVenue + "' VenueStatus='" + status + "'/></Response>"));
        Location fix = new Location("gps");
        fix.setLatitude(40.44681);
        fix.setLongitude(-80.01581);
        fix.setAccuracy(37.6f);
        fix.setTime(System.currentTimeMillis());
        final Node[] answer = new Node[1];
        new GeoFencedVenueActivity.VenueCheckLocationThread(server.url("/YinzNode").toString(), fix, new GeoFencedVenueActivity.CheckLocationCallback() {
            public void onCheckLocationComplete(int responseCode, Node responseXml, double lat, double lon, double accuracy, Calendar fixTime) {
                assertEquals(200, responseCode);
                answer[0] = responseXml;
            }
        }).run();
        HttpUrl sent = server.takeRequest().getRequestUrl();
        assertEquals("120.46262", sent.queryParameter("a"));
        assertEquals("-39.569", sent.queryParameter("b"));
        assertEquals("38", sent.queryParameter("error"));
        GeoFencedVenueActivity.updateNode(answer[0].getChildWithName("YinzNode"));
    }

    @Test
    public void fixesMoveTheUserInAndOutOfTheVenueWithOneEventPerChange() throws Exception {
        check("true", "I");
        assertTrue(GeoFencedVenueActivity.userIsInVenue());
        assertTrue(GeoFencedVenueActivity.venueStatusKnown());

        check("false", "O");
        assertFalse(GeoFencedVenueActivity.userIsInVenue());
        check("false", "O");

        assertEquals(Arrays.asList(true, false), fenceEvents);
    }

    @Test
    public void aHybridVenuesWifiTrySendsNoCoordinates() throws Exception {
        server.enqueue(new MockResponse().setBody("<Response><YinzNode InVenue='true' VenueStatus='I'/></Response>"));
        Location wifi = new Location("Wi-Fi");
        wifi.setAccuracy(100000000);
        wifi.setTime(System.currentTimeMillis());
        new GeoFencedVenueActivity.VenueCheckLocationThread(server.url("/YinzNode").toString(), wifi, new GeoFencedVenueActivity.CheckLocationCallback() {
            public void onCheckLocationComplete(int responseCode, Node responseXml, double lat, double lon, double accuracy, Calendar fixTime) {
            }
        }).run();
        HttpUrl sent = server.takeRequest().getRequestUrl();
        assertEquals(null, sent.queryParameter("a"));
        assertEquals(null, sent.queryParameter("error"));
    }
}
