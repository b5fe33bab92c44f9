package com.belravel.nba.mobile.widget;

/**
 * One row of the home-screen widget: its type and the id of what it shows (a media item or a
 * game; empty for the other types).
 */
public class WidgetView {
    public final WidgetViewType type;
    public final String id;

    public WidgetView(WidgetViewType type, String id) {
        this.type = type;
        this.id = id;
    }
}
