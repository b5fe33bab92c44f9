package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One section of compared stats (Stat children, in document order).
 */
public class BoxScoreStatList implements Serializable {
    private static final long serialVersionUID = 1L;

    public String heading;
    public ArrayList<BoxScoreStat> stats = new ArrayList<>();

    public BoxScoreStatList(Node node) {
        heading = node.getAttributeWithName("Heading");
        for (Node n : node.getChildrenWithName("Stat")) {
            stats.add(new BoxScoreStat(n));
        }
    }
}
