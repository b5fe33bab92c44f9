package com.belravel.nba.mobile.rewards;

import com.belravel.common.android.xml.Node;

/**
 * Points the rewards server awarded for a user action.
 */
public class Achievement {

    public String title;
    public int pointValue;

    public Achievement(Node node) {
        title = node.getTextForChild("Title");
        pointValue = node.getIntChildWithName("PointValue", 0);
    }
}
