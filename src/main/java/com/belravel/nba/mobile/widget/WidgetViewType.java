package com.belravel.nba.mobile.widget;

import java.util.Locale;

/**
 * What one row of the home-screen widget shows.
 */
public enum WidgetViewType {
    LOADING, MEDIA, SCHEDULE, SCOREBOARD, DRAFT;

    /** The feed's name for a view type; an unknown or missing one is shown as loading. */
    public static WidgetViewType fromString(String type) {
        try {
            return valueOf(type.trim().toUpperCase(Locale.US));
        } catch (RuntimeException e) {
            return LOADING;
        }
    }
}
