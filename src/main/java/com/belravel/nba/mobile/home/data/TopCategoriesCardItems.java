package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The data of a top-categories card: every category the user can pick from, in document order.
 */
public class TopCategoriesCardItems {
    public final ArrayList<TopCategoriesCardItem> categories = new ArrayList<>();

    public TopCategoriesCardItems(Node n) {
        for (Node category : n.getChildWithName("Categories").getChildrenWithName("Category")) {
            categories.add(new TopCategoriesCardItem(category));
        }
    }
}
