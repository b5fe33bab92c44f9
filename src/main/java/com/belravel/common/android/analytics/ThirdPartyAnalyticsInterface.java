package com.belravel.common.android.analytics;

import android.location.Location;

import java.util.ArrayList;

/**
 * Implemented by an Application that reports screens and media to its own analytics service.
 */
public interface ThirdPartyAnalyticsInterface {
    void trackEvent(String eventString);

    void trackEventWithExtras(String eventString, ArrayList<String> extras);

    void setLocation(Location location);

    void trackMediaEvent(String eventType, String mediaName, double mediaPlayerTime);

    void startTrackingMediaItem(String mediaTitle, double mediaPlayerTime, String teamTwitterId, String videoId);
}
