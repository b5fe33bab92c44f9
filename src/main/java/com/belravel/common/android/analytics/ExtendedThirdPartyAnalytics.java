package com.belravel.common.android.analytics;

import java.util.Map;

/**
 * A ThirdPartyAnalyticsInterface that also times page views, with extras built from the screen's
 * analytics data object.
 */
public interface ExtendedThirdPartyAnalytics extends ThirdPartyAnalyticsInterface {
    Map<String, String> assembleExtras(Object analyticsData);

    void startPageView(String pageName, Map<String, String> extras);

    void endPageView(String pageName, Map<String, String> extras);
}
