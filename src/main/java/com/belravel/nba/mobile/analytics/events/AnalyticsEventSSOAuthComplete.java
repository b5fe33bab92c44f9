package com.belravel.nba.mobile.analytics.events;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;

/**
 * Posted on the RxBus when an authentication ends, successful or not.
 */
public class AnalyticsEventSSOAuthComplete {
    public final boolean success;
    public final AuthenticationType type;
    public final boolean accountCreated;

    public AnalyticsEventSSOAuthComplete(boolean success, AuthenticationType type, boolean accountCreated) {
        this.success = success;
        this.type = type;
        this.accountCreated = accountCreated;
    }
}
