package com.belravel.common.android.ui.tabs;

/**
 * Told when a tab of a TabBar is pressed.
 */
public interface OnTabClickListener {
    void onTabClick(TextTab tab);
}
