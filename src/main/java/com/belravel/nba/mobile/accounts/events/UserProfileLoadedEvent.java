package com.belravel.nba.mobile.accounts.events;

/**
 * Posted on the RxBus after the user's profile was read from the server and stored.
 */
public class UserProfileLoadedEvent {
}
