package com.belravel.nba.mobile.analytics.events;

import com.belravel.nba.mobile.media.news.NewsData;

public class AnalyticsEventArticleOpened {
    public final NewsData data;
    public final String analyticsKey;
    public final long timestamp;

    /**
     * This is used to capture the case that an article has been opened but without a clear
     * analytics_key.
     */
    public String secondaryAnalyticsKey;

    public AnalyticsEventArticleOpened(NewsData data, String analyticsKey) {
        this.data = data;
        this.analyticsKey = analyticsKey;
        // Time is fixed at construction, so it records when the article was opened, not when the
        // event is handled.
        timestamp = System.currentTimeMillis();
    }

    /**
     * With a primary key, matching is exact and the secondary key is ignored; otherwise other is
     * compared to secondaryAnalyticsKey, so a null other throws here while a null secondary key
     * just fails to match.
     */
    public boolean matchAnalyticsKey(String other) {
        if (analyticsKey != null) {
            return analyticsKey.equals(other);
        }

        return other.equals(secondaryAnalyticsKey);
    }
}
