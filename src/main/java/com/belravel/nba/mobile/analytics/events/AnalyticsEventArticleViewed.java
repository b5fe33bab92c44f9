package com.belravel.nba.mobile.analytics.events;

import com.belravel.nba.mobile.media.news.NewsData;

/**
 * Posted on the RxBus when an article's page view is recorded.
 */
public class AnalyticsEventArticleViewed {
    public final NewsData data;
    public final String analyticsKey;
    public final long timestamp;

    public AnalyticsEventArticleViewed(NewsData data, String analyticsKey) {
        this.data = data;
        this.analyticsKey = analyticsKey;
        timestamp = System.currentTimeMillis();
    }
}
