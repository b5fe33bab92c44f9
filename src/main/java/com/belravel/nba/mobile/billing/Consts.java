package com.belravel.nba.mobile.billing;

/**
 * Constants of the subscription billing: the states a purchase can be in and the store's answers.
 */
public class Consts {

    public static final boolean DEBUG = false;

    /**
     * Stored by ordinal in SubscriptionManager's preferences.
     */
    public enum PurchaseState {
        PURCHASED,
        CANCELED,
        REFUNDED,
        EXPIRED;

        /**
         * An unknown index (such as -1 for a missing preference) counts as CANCELED.
         */
        public static PurchaseState valueOf(int index) {
            PurchaseState[] values = PurchaseState.values();
            if (index < 0 || index >= values.length) {
                return CANCELED;
            }
            return values[index];
        }
    }

    public enum ResponseCode {
        RESULT_OK,
        RESULT_USER_CANCELED,
        RESULT_SERVICE_UNAVAILABLE,
        RESULT_BILLING_UNAVAILABLE,
        RESULT_ITEM_UNAVAILABLE,
        RESULT_DEVELOPER_ERROR,
        RESULT_ERROR
    }
}
