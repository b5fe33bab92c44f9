package com.belravel.nba.mobile.home.cards;

import com.belravel.nba.mobile.home.data.TopCategoriesCardItem;

import java.util.ArrayList;

/**
 * The popups a card asks its list to show: a plain message, and the editor of the top categories
 * card (drawn with the card's colours).
 */
public interface RedesignCardsListPopup {
    void showMessagePopup(String title, String message);

    void showEditCategoriesPopup(ArrayList<TopCategoriesCardItem> allCategoryItems,
                                 ArrayList<TopCategoriesCardItem> selectedCategoryItems,
                                 int borderColor, int backgroundColor, int tintColor,
                                 int primaryTextColor, int secondaryTextColor, int secondaryTintColor,
                                 int tertiaryTintColor, int tertiaryTextColor, int adapterPosition,
                                 boolean isF6B);
}
