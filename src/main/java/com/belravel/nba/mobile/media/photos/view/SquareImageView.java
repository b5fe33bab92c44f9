package com.belravel.nba.mobile.media.photos.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.belravel.common.android.analytics.AnalyticsManager;

/**
 * An image view as tall as it is wide, for the gallery's thumbnail grid. A tile of a gallery ad
 * reports when it scrolls onto and off the screen (startListeningForScrolls), so the ad's
 * impression is counted once while any of its tiles shows.
 */
public class SquareImageView extends ImageView {

    public String major;
    public String minor;
    public String minorType;
    public int index;

    private boolean onScreen;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::reportVisibility;

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void startListeningForScrolls() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        reportVisibility();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        if (onScreen) {
            onScreen = false;
            AnalyticsManager.registerGalleryTileAdOffScreen(index);
        }
        super.onDetachedFromWindow();
    }

    private void reportVisibility() {
        boolean visible = isShown() && getGlobalVisibleRect(new Rect());
        if (visible && !onScreen) {
            AnalyticsManager.registerGalleryTileAdOnScreen(minorType, major, minor, index);
        } else if (!visible && onScreen) {
            AnalyticsManager.registerGalleryTileAdOffScreen(index);
        }
        onScreen = visible;
    }
}
