package com.belravel.nba.mobile.gamestats.scores;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A day's heading and its games in document order.
 */
public class ScoresDay extends ArrayList<ScoresGame> {
    private static final long serialVersionUID = 1L;

    public String name;

    public ScoresDay(Node node) {
        super(node.countChildrenWithName("Game"));
        name = node.getAttributeWithName("Name");
        for (Node game : node.getChildrenWithName("Game")) {
            add(new ScoresGame(game));
        }
    }
}
