package com.belravel.nba.mobile.billing;

import android.app.Activity;

/**
 * Stands in for the app store's subscription billing service, which is not part of this build.
 * No store answers here: billing reports unsupported, a restore finds no purchase and a purchase
 * request is refused, so a subscription stays unpaid. Only a caller of
 * SubscriptionManager.onPurchaseStateChanged (a test) can change that.
 */
public class BillingService {

    private Activity mContext;

    public void setContext(Activity context) {
        mContext = context;
    }

    public boolean checkBillingSupported(String itemType) {
        SubscriptionManager.onBillingSupported(false, itemType);
        return false;
    }

    public boolean restoreTransactions() {
        SubscriptionManager.restoreTransactionsResponseCodeReceived(new RestoreTransactions(), Consts.ResponseCode.RESULT_BILLING_UNAVAILABLE);
        return false;
    }

    public boolean requestPurchase(String itemId, String itemType, String developerPayload) {
        return false;
    }

    public void unbind() {
        mContext = null;
    }

    /**
     * A request to restore the user's earlier purchases.
     */
    public class RestoreTransactions {
    }
}
