package com.belravel.nba.mobile.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The subscription check: with no store, nothing is paid for; only a verified purchase opens it,
 * and a refund closes it again.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionManagerTest {

    @Test
    public void onlyAVerifiedPurchaseAuthorizesUntilItIsRefunded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubscriptionManager.init(activity, "calendar.subscription");
        assertFalse(SubscriptionManager.isSubscriptionBillingSupported());
        assertFalse(SubscriptionManager.isSubscriptionAuthorized());
        assertFalse(SubscriptionManager.requestPurchase(activity, "calendar.subscription", "subs", null));
        assertFalse(SubscriptionManager.isSubscriptionAuthorized());

        SubscriptionManager.onPurchaseStateChanged(new Security.VerifiedPurchase(Consts.PurchaseState.PURCHASED, "token-1"));
        assertTrue(SubscriptionManager.isSubscriptionAuthorized());
        SubscriptionManager.init(activity, "calendar.subscription");
        assertTrue(SubscriptionManager.isSubscriptionAuthorized());

        SubscriptionManager.onPurchaseStateChanged(new Security.VerifiedPurchase(Consts.PurchaseState.REFUNDED, "token-1"));
        assertFalse(SubscriptionManager.isSubscriptionAuthorized());
    }
}
