package com.belravel.nba.mobile.scores.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A day's heading and its games in document order.
 */
public class Day extends ArrayList<Game> {
    private static final long serialVersionUID = 1L;

    public String name;

    public Day(Node node) {
        super(node.countChildrenWithName("Game"));
        name = node.getAttributeWithName("Name");
        for (Node game : node.getChildrenWithName("Game")) {
            add(new Game(game));
        }
    }
}
