package com.belravel.nba.mobile.home.cards;

/**
 * A modal sheet fragment that shows a cards list and takes its colours from it.
 */
public interface ModalCardsFragmentHost {
    void applyModalSheetStyle(int titlebarBackgroundColor, int titlebarTextColor, int backgroundColor, boolean showTitlebar);
}
