package com.belravel.nba.mobile.analytics.events;

/**
 * Posted on the RxBus when the user signs out.
 */
public class AnalyticsEventSSOLogout {
}
