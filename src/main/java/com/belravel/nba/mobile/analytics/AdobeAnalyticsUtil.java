package com.belravel.nba.mobile.analytics;

/**
 * Names shared by the screens that report to Adobe analytics.
 */
public class AdobeAnalyticsUtil {
    /** Intent extra carrying the content id (article, audio, gallery) that the screen reports. */
    public static final String EXTRA_ANALYTICS_ID = "adobe analytics extra analytics id";
}
