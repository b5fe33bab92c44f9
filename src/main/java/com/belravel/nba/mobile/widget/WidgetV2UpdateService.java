package com.belravel.nba.mobile.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

/**
 * Keeps the AppWidgetV2 widgets current while a game is on: while running, it asks them to redraw
 * every period (the intent's "WidgetV2UpdateService setData period" in milliseconds, or a minute).
 */
public class WidgetV2UpdateService extends WidgetUpdateService {
    static final String EXTRA_PERIOD = "WidgetV2UpdateService setData period";

    @Override
    protected Intent updateIntent() {
        Intent intent = new Intent(this, AppWidgetV2.getWidgetClass());
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        return intent;
    }

    @Override
    protected long periodFor(Intent intent) {
        return intent != null ? intent.getLongExtra(EXTRA_PERIOD, DEFAULT_PERIOD) : DEFAULT_PERIOD;
    }
}
