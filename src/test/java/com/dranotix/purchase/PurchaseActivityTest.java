package com.dranotix.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.startup.AppInitializer;

import com.dranotix.purchase.internal.analytics.Event;
import com.dranotix.purchase.internal.analytics.Order;
import com.dranotix.purchase.internal.utils.CcpEdpJsInterface;

import net.danlew.android.joda.JodaTimeInitializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
    private static final String EVENT = "{\"id\":\"vvG1\",\"legacyId\":\"0E005A\",\"name\":\"Jazz vs Suns\","
            + "\"dates\":{\"start\":{\"dateTime\":\"2026-12-20T02:00:00Z\"},\"timezone\":\"America/Denver\"},"
            + "\"_embedded\":{\"venues\":[{\"id\":\"KovZ1\",\"name\":\"Arena\",\"country\":{\"countryCode\":\"US\"}}]}}";

    /** The ticketing API, on loopback; the tm_api_base_url setting points at it. */
    private final MockWebServer server = new MockWebServer();
    private final RecordingNavigationListener navigation = new RecordingNavigationListener();

    static class RecordingNavigationListener implements UserNavigationListener {
        Event selectionStarted;
        Event checkoutStarted;

        @Override public void onTicketSelectionStart(Event event) { selectionStarted = event; }
        @Override public void onTicketSelectionDismiss(Event event) {}
        @Override public void onCheckoutStart(Event event) { checkoutStarted = event; }
        @Override public void onCheckoutComplete(Event event, Order order) {}
        @Override public void onCheckoutDismiss(Event event, CheckoutDismissalReason reason) {}
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("tm_api_base_url");
        server.shutdown();
    }

    @Test
    public void loadsTheEventPageAndItsScriptsDriveTheScreenAndOpenCheckout() throws Exception {
        PurchaseActivity activity = open("vvG1", EVENT);

        PurchaseWebView webView = activity.findViewById(R.id.webview_purchase);
        assertEquals("https://www.dranotix.com/event/0E005A?f_display_landing_popup=false&f_appview=true"
                + "&f_appview_version=1&f_monetate_tag=false&brand=jazz&lang=en-us&camefrom=home",
                shadowOf(webView).getLastLoadedUrl());
        assertEquals("vvG1", navigation.selectionStarted.getDiscoveryID());
        assertEquals("Sat, Dec 19, 7 PM - Arena", ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());

        CcpEdpJsInterface bridge = (CcpEdpJsInterface) shadowOf(webView).getJavascriptInterface("android");
        bridge.startAnimating();
        assertEquals(View.INVISIBLE, webView.getVisibility());
        bridge.stopAnimating();
        assertEquals(View.VISIBLE, webView.getVisibility());

        webView.startCheckout("https://www.dranotix.com/checkout/order?e=0E005A");
        shadowOf(Looper.getMainLooper()).idle();
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("https://www.dranotix.com/checkout/order?e=0E005A", checkout.getStringExtra("CHECKOUT_URL"));
        assertEquals("vvG1", navigation.checkoutStarted.getDiscoveryID());
    }

    @Test
    public void aSignInBeforeCheckoutOpensNoCheckoutAndTheTokensThenGoWithTheCheckout() throws Exception {
        PurchaseActivity activity = open("vvG1", EVENT);
        PurchaseWebView webView = activity.findViewById(R.id.webview_purchase);
        CcpEdpJsInterface bridge = (CcpEdpJsInterface) shadowOf(webView).getJavascriptInterface("android");
        // The host app answers each token request at once, as a signed-in user's app does.
        OAuthListener host = new OAuthListener() {
            @Override public void getOAuthToken() {
                TicketmasterPurchase.getInstance().onOAuthAvailable(activity, "token-1");
            }
            @Override public void getUpdatedOAuthToken() {
                TicketmasterPurchase.getInstance().onOAuthAvailable(activity, "token-2");
            }
        };
        TicketmasterPurchase.getInstance().registerOAuthListener(host);
        try {
            bridge.appviewShowSignIn();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(activity).getNextStartedActivity());

            webView.startCheckout("https://www.dranotix.com/checkout/order?e=0E005A");
            shadowOf(Looper.getMainLooper()).idle();
            Intent checkout = shadowOf(activity).getNextStartedActivity();
            assertEquals("https://www.dranotix.com/checkout/order?e=0E005A", checkout.getStringExtra("CHECKOUT_URL"));
            assertEquals("token-1", checkout.getStringExtra("OAUTH_TOKEN"));

            // The checkout page's sign-in asks for a fresh token (CheckoutActivity.onShowSignIn).
            host.getUpdatedOAuthToken();
            shadowOf(Looper.getMainLooper()).idle();
            checkout = shadowOf(activity).getNextStartedActivity();
            assertEquals("https://www.dranotix.com/checkout/order?e=0E005A", checkout.getStringExtra("CHECKOUT_URL"));
            assertEquals("token-2", checkout.getStringExtra("OAUTH_TOKEN"));
        } finally {
            TicketmasterPurchase.getInstance().unregisterOAuthListener();
        }
    }

    @Test
    public void anEventWhoseEndHasOnlyADateShowsItsStartDate() throws Exception {
        PurchaseActivity activity = open("vvG2", "{\"id\":\"vvG2\",\"legacyId\":\"0E005B\",\"name\":\"Jazz Fan Fest\","
                + "\"dates\":{\"start\":{\"dateTime\":\"2026-12-20T02:00:00Z\"},\"end\":{\"localDate\":\"2026-12-19\"},"
                + "\"timezone\":\"America/Denver\"},"
                + "\"_embedded\":{\"venues\":[{\"id\":\"KovZ1\",\"name\":\"Arena\",\"country\":{\"countryCode\":\"US\"}}]}}");

        assertEquals("Sat, Dec 19 - Arena", ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());
    }

    /** Opens the event screen as the SDK starts it, the ticketing API answering {@code body} for {@code id}. */
    private PurchaseActivity open(String id, String body) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith("/discovery/v2/events/" + id + ".json?apikey=api-key")
                        ? new MockResponse().setBody(body) : new MockResponse();
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("tm_api_base_url", server.url("/").toString());
        Locale.setDefault(Locale.US);
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(JodaTimeInitializer.class);
        TicketmasterPurchase.initialize(RuntimeEnvironment.getApplication(),
                new TicketmasterConfig.Builder("api-key").brandName("jazz").build());
        TicketmasterPurchase.getInstance().registerUserNavigationListener(navigation);
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class,
                PurchaseActivity.createIntent(RuntimeEnvironment.getApplication(), id, "home")).setup().get();
        await(() -> navigation.selectionStarted != null);
        return activity;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
