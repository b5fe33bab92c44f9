package com.belravel.nba.mobile.billing;

/**
 * A purchase whose store signature has been checked.
 */
public class Security {

    public static class VerifiedPurchase {
        public Consts.PurchaseState purchaseState;
        public String purchaseToken;

        public VerifiedPurchase(Consts.PurchaseState purchaseState, String purchaseToken) {
            this.purchaseState = purchaseState;
            this.purchaseToken = purchaseToken;
        }
    }
}
