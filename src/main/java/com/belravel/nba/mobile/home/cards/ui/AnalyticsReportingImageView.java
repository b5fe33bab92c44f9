package com.belravel.nba.mobile.home.cards.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.belravel.common.android.analytics.AnalyticsManager;

/**
 * An image (sponsor) that reports itself to analytics while it is attached to the window: major and minor are
 * the resources, typeMinor the key of what it shows.
 */
public class AnalyticsReportingImageView extends androidx.appcompat.widget.AppCompatImageView {
    public String major;
    public String minor;
    public String typeMinor;

    public AnalyticsReportingImageView(Context context) {
        super(context);
    }

    public AnalyticsReportingImageView(Context context, AttributeSet attrs) {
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
