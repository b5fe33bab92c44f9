package com.belravel.nba.mobile.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Ties a TabLayout to a ViewPager's pages. With auto adjust on, the tabs fill the width while they
 * all fit in it, and scroll once they don't.
 */
public class TabLayoutHelper {

    private final TabLayout tabLayout;
    private boolean autoAdjustTabMode;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            adjustTabMode();
        }
    };

    public TabLayoutHelper(TabLayout tabLayout, ViewPager viewPager) {
        this.tabLayout = tabLayout;
        tabLayout.setupWithViewPager(viewPager);
    }

    public void setAutoAdjustTabModeEnabled(boolean enabled) {
        if (autoAdjustTabMode == enabled) {
            return;
        }
        autoAdjustTabMode = enabled;
        if (enabled) {
            tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            adjustTabMode();
        } else {
            tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    private void adjustTabMode() {
        int available = tabLayout.getWidth() - tabLayout.getPaddingLeft() - tabLayout.getPaddingRight();
        if (available <= 0 || tabLayout.getChildCount() == 0) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        int needed = 0;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            needed += tab.getMeasuredWidth();
        }
        int mode = needed <= available ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE;
        // Set only on a change, since setting the mode lays the tabs out again.
        if (tabLayout.getTabMode() != mode) {
            tabLayout.setTabMode(mode);
            if (mode == TabLayout.MODE_FIXED) {
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            }
        }
    }
}
