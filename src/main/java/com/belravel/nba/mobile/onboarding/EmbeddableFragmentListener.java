package com.belravel.nba.mobile.onboarding;

/**
 * The host of a sign-up or personalization fragment shown as a page of a flow: the fragment asks
 * it to move on or back.
 */
public interface EmbeddableFragmentListener {
    void embeddedSendToNextPage();

    void embeddedReturnToPreviousPage();
}
