package com.belravel.nba.mobile.home.cards.view_extension;

/**
 * An application that draws third-party (ride-share) views of cards itself, into the view that
 * shows them.
 */
public interface RenderThirdPartyCard {
    void drawCard(com.belravel.nba.mobile.home.cards.View view, android.view.View cardView);
}
