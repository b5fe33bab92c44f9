package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.model.DynamicTitleBarData;

/**
 * An activity that shows a cards list and takes the list's title bar colours from it.
 */
public interface CardListFragmentHost {
    void applyTitlebarStyling(int backgroundColor, int textColor, boolean showTitlebar, DynamicTitleBarData dynamicTitleBarData);
}
