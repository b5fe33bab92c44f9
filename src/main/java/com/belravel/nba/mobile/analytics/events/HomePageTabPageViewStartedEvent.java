/*
 * Event that records the start of a page view for a home filter bar tab, with its analytics key
 * and the creation time in epoch milliseconds.
 */
package com.belravel.nba.mobile.analytics.events;

import com.belravel.nba.mobile.home.data.FilterBarTab;

public class HomePageTabPageViewStartedEvent {
    public final FilterBarTab tab;
    public final String analyticsKey;
    public final long timestamp;

    public HomePageTabPageViewStartedEvent(FilterBarTab tab, String analyticsKey) {
        this.tab = tab;
        this.analyticsKey = analyticsKey;
        timestamp = System.currentTimeMillis();
    }
}
