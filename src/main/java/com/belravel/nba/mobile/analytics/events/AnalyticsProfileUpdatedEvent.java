/*
 * Event object that carries a profile; it only holds the reference passed to its constructor.
 */
package com.belravel.nba.mobile.analytics.events;

import com.belravel.nba.mobile.accounts.data.ProfileData;

public class AnalyticsProfileUpdatedEvent {
    public final ProfileData profile;

    public AnalyticsProfileUpdatedEvent(ProfileData profile) {
        this.profile = profile;
    }
}
