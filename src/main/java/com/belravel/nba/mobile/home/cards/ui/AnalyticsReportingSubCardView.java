package com.belravel.nba.mobile.home.cards.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.belravel.common.android.analytics.AnalyticsManager;

/**
 * A card inside a card (carousel page) that reports itself to analytics while it is attached to the window: major and minor are
 * the resources, typeMinor the key of what it shows.
 */
public class AnalyticsReportingSubCardView extends androidx.cardview.widget.CardView {
    public String major;
    public String minor;
    public String typeMinor;

    public AnalyticsReportingSubCardView(Context context) {
        super(context);
    }

    public AnalyticsReportingSubCardView(Context context, AttributeSet attrs) {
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
