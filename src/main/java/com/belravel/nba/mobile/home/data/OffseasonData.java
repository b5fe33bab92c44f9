package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The key dates of the off-season, in document order.
 */
public class OffseasonData extends ArrayList<KeyDate> {
    public OffseasonData(Node keyDates) {
        for (Node n : keyDates.getChildrenWithName("KeyDate")) {
            add(new KeyDate(n));
        }
    }
}
