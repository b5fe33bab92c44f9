package com.belravel.nba.mobile.gamestats.scores;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The league's scores by day, in document order.
 */
public class ScoresData extends ArrayList<ScoresDay> {
    private static final long serialVersionUID = 1L;

    public ScoresData(Node root) {
        super(root.countChildrenWithName("Day"));
        for (Node day : root.getChildrenWithName("Day")) {
            add(new ScoresDay(day));
        }
    }
}
