package com.belravel.nba.mobile.accounts;

/**
 * A screen told when a profile update asked for by a link has finished.
 */
public interface OnProfileUpdatedListener {

    void onProfileUpdated(boolean adSubscriptionUpdated);
}
