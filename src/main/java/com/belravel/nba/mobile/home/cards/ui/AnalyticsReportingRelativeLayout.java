package com.belravel.nba.mobile.home.cards.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.belravel.common.android.analytics.AnalyticsManager;

/**
 * A card page that reports itself to analytics while it is attached to the window: major and minor are
 * the resources, typeMinor the key of what it shows.
 */
public class AnalyticsReportingRelativeLayout extends android.widget.RelativeLayout {
    public String major;
    public String minor;
    public String typeMinor;

    public AnalyticsReportingRelativeLayout(Context context) {
        super(context);
    }

    public AnalyticsReportingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AnalyticsManager.registerCardViewOnScreenEvent(major, minor, typeMinor, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        AnalyticsManager.registerCardViewOffScreenEvent(major, minor, typeMinor, null);
        super.onDetachedFromWindow();
    }
}
