package com.belravel.common.android.ui.flinger;

/**
 * Told about the pages of a HorizontalFlingerLayout.
 */
public interface FlingerListener {
    void onSelectedChildChanged(int selectedIndex);

    void onChildCountChanged(int childCount, int selectedIndex);

    void onFlingerClicked();
}
