package com.belravel.common.android.bus.events;

import com.belravel.common.android.util.YCUrl;

/**
 * Posted when a Ticketmaster sign-in has produced a token for a feature link.
 */
public class TMSSOLoginEvent {
    private final String token;
    private final YCUrl ycUrl;
    private final boolean embeddedMode;
    private final boolean host;
    private final String featureId;

    public TMSSOLoginEvent(String token, YCUrl ycUrl, boolean embeddedMode, boolean host, String featureId) {
        this.token = token;
        this.ycUrl = ycUrl;
        this.embeddedMode = embeddedMode;
        this.host = host;
        this.featureId = featureId;
    }

    public String getToken() {
        return token;
    }

    public YCUrl getYCUrl() {
        return ycUrl;
    }

    public boolean isEmbeddedMode() {
        return embeddedMode;
    }

    public boolean isHostLogin() {
        return host;
    }

    public String getFeatureId() {
        return featureId;
    }
}
