package com.belravel.nba.mobile.home.cards;

/**
 * Loads the data of a card whose content comes from its own path, then refreshes it at its
 * position in the list.
 */
public interface RecyclerViewDataLoader {
    void loadDataFor(ShadowCard shadowCard, int atIndex);
}
