package com.belravel.nba.mobile.accounts.events;

/**
 * Asks the card lists on the RxBus to load their cards again.
 */
public class ForceRefreshCardsListEvent {
}
