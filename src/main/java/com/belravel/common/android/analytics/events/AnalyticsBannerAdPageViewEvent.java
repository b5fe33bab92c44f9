/*
 * Adds no state. The constructor passes all four ad values unchanged to the parent event.
 */
package com.belravel.common.android.analytics.events;

public class AnalyticsBannerAdPageViewEvent extends AnalyticsAdPageViewEvent
{
    public AnalyticsBannerAdPageViewEvent(String id, String click, String img, String name)
    {
        super(id, click, img, name);
    }
}
