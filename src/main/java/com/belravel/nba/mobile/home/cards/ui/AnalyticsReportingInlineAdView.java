package com.belravel.nba.mobile.home.cards.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belravel.common.android.analytics.AnalyticsManager;

/**
 * The frame of an inline ad that reports its impression while it is attached to the window; the
 * same ad at another position counts apart.
 */
public class AnalyticsReportingInlineAdView extends LinearLayout {
    public String major;
    public String minor;
    public String typeMinor;
    public String position;

    public AnalyticsReportingInlineAdView(Context context) {
        super(context);
    }

    public AnalyticsReportingInlineAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AnalyticsManager.registerInlineAdOnScreenEvent(major, minor, typeMinor, null, position, false);
    }

    @Override
    protected void onDetachedFromWindow() {
        AnalyticsManager.registerInlineAdOffScreenEvent(major, minor, typeMinor, null, position);
        super.onDetachedFromWindow();
    }
}
