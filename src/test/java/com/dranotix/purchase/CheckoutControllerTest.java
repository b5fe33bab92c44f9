package com.dranotix.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dranotix.purchase.internal.analytics.Event;
import com.dranotix.purchase.internal.analytics.Order;
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData;
import com.google.gson.Gson;

import androidx.startup.AppInitializer;

import net.danlew.android.joda.JodaTimeInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CheckoutControllerTest {
    private static final String CHECKOUT_URL = "https://checkout.tickets.example/checkout/order?e=vvG1";

    private final RecordingNavigationListener navigation = new RecordingNavigationListener();
    private CheckoutActivity activity;
    private WebView webView;
    private CheckoutController.JSInterface bridge;

    static class RecordingNavigationListener implements UserNavigationListener {
        Event completedEvent;
        Order completedOrder;
        CheckoutDismissalReason dismissal;

        @Override public void onTicketSelectionStart(Event event) {}
        @Override public void onTicketSelectionDismiss(Event event) {}
        @Override public void onCheckoutStart(Event event) {}

        @Override
        public void onCheckoutComplete(Event event, Order order) {
            completedEvent = event;
            completedOrder = order;
        }

        @Override
        public void onCheckoutDismiss(Event event, CheckoutDismissalReason reason) {
            dismissal = reason;
        }
    }

    @Before
    public void openCheckout() {
        // The app's startup provider (manifest) loads the time zones; Robolectric starts no providers.
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(JodaTimeInitializer.class);
        TicketmasterPurchase.initialize(RuntimeEnvironment.getApplication(),
                new TicketmasterConfig.Builder("api-key").brandName("jazz").build());
        TicketmasterPurchase.getInstance().registerUserNavigationListener(navigation);
        DiscoveryEventDetailsData event = new Gson().fromJson(
                "{\"id\":\"vvG1\",\"name\":\"Jazz vs Suns\",\"test\":false,"
                        + "\"dates\":{\"start\":{\"dateTime\":\"2026-12-20T02:00:00Z\"}},"
                        + "\"_embedded\":{\"venues\":[{\"id\":\"KovZ1\",\"name\":\"Arena\"}]}}",
                DiscoveryEventDetailsData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
                .putExtra("TITLE", "Jazz vs Suns")
                .putExtra("CHECKOUT_URL", CHECKOUT_URL)
                .putExtra("OAUTH_TOKEN", "token-1")
                .putExtra("DISCOVERY_EVENT", event);
        activity = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.webview_checkout);
        bridge = (CheckoutController.JSInterface) shadowOf(webView).getJavascriptInterface("android");
    }

    @Test
    public void checkoutLoadsWithTheTokenCookieAndACompletedOrderEndsThePurchase() {
        assertEquals(CHECKOUT_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(".dranotix.com").contains("SOTC=token-1"));

        bridge.didCompleteOrder("{\"orderID\":\"ORD-7\",\"isResale\":false,\"ticketQuantity\":2,"
                + "\"grandTotal\":120.5,\"currencyCode\":\"USD\",\"orderDateTime\":\"2026-12-12T19:00:00Z\"}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PurchaseActivity.ACTIVITY_RESULT_CODE_PURCHASE_COMPLETION, shadowOf(activity).getResultCode());
        assertEquals("vvG1", navigation.completedEvent.getDiscoveryID());
        assertEquals("ORD-7", navigation.completedOrder.getId());
        assertEquals(Integer.valueOf(2), navigation.completedOrder.getTicketQuantity());
    }

    @Test
    public void cartTimerCountsDownAndItsExpiryEndsTheCheckout() {
        bridge.cartExpirationTimerDidUpdate("90");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1:30", ((TextView) activity.findViewById(R.id.cart_timer)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(UserNavigationListener.CheckoutDismissalReason.CART_EXPIRED, navigation.dismissal);
        assertTrue(activity.isFinishing());
    }
}
