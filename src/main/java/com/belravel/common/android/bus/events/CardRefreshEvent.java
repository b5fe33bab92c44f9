package com.belravel.common.android.bus.events;

/**
 * Asks the card list to redraw the card at a position.
 */
public class CardRefreshEvent {
    public final int position;

    public CardRefreshEvent(int position) {
        this.position = position;
    }
}
