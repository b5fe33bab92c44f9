package com.belravel.common.android.bus.events;

/**
 * Posted when the user has signed in to the app's account.
 */
public class YCLoginCompleteEvent {
}
