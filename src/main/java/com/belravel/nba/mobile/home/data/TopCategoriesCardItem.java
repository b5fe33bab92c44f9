package com.belravel.nba.mobile.home.data;

/**
 * One category of the top categories card.
 */
public class TopCategoriesCardItem {
    public String id;
}
