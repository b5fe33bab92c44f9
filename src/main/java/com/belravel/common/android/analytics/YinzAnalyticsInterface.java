package com.belravel.common.android.analytics;

/**
 * A screen that names itself to analytics and to the ad server by a major and a minor resource.
 */
public interface YinzAnalyticsInterface {
    String getAnalyticsMajorString();

    String getAnalyticsMinorString();

    int getAnalyticsMajorResource();

    int getAnalyticsMinorResource();

    boolean usesSimpleAnalytics();
}
