package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.util.TeamValue;
import com.belravel.common.android.xml.Node;

/**
 * One compared stat of a box score: the display texts (Home, Away), the numeric values the graph
 * bars are sized from (HomeValue, AwayValue) and the bar's full length (Max).
 */
public class BoxScoreStat extends TeamValue {
    private static final long serialVersionUID = 1L;

    public String homeValue;
    public String awayValue;
    public double max;

    public BoxScoreStat(Node node) {
        super(node);
        homeValue = node.hasAttributeWithName("HomeValue") ? node.getAttributeWithName("HomeValue") : home;
        awayValue = node.hasAttributeWithName("AwayValue") ? node.getAttributeWithName("AwayValue") : away;
        max = node.getFloatAttributeWithName("Max", Math.max(getHomeValueAsFloat(), getAwayValueAsFloat()));
    }

    public float getHomeValueAsFloat() {
        return asFloat(homeValue);
    }

    public float getAwayValueAsFloat() {
        return asFloat(awayValue);
    }

    private static float asFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }
}
