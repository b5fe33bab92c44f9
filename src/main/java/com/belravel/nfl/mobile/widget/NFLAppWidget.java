package com.belravel.nfl.mobile.widget;

import com.belravel.nba.mobile.widget.AppWidgetV2;

/**
 * The home-screen widget of the football apps: the same provider as AppWidgetV2, registered under
 * its own name.
 */
public class NFLAppWidget extends AppWidgetV2 {
}
