package com.belravel.common.android.analytics.events;

/**
 * Posted on the RxBus by AnalyticsManager when a page view starts; the guid pairs the start with its end.
 */
public class AnalyticsPageViewStartEvent {
    public final String majorResource;
    public final String minorResource;
    public final String teamId;
    public final String guid;

    public AnalyticsPageViewStartEvent(String majorResource, String minorResource, String teamId, String guid) {
        this.majorResource = majorResource;
        this.minorResource = minorResource;
        this.teamId = teamId;
        this.guid = guid;
    }
}
