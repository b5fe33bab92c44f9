package com.belravel.nba.mobile.analytics.events;

import com.belravel.nba.mobile.media.news.NewsData;

/**
 * Posted when the reader leaves an article for another one, with the page view it closes.
 */
public class AnalyticsEventArticleViewed {
    public final NewsData data;
    public final String analyticsKey;

    public AnalyticsEventArticleViewed(NewsData data, String analyticsKey) {
        this.data = data;
        this.analyticsKey = analyticsKey;
    }
}
