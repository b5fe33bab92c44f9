package com.belravel.nba.mobile.gamestats.gameflow.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A period of the game flow chart, from start to end as 0..1 fractions of the game.
 */
public class Section implements Serializable {
    private static final long serialVersionUID = 1L;

    public double start;
    public double end;
    public String label;

    public Section(Node node) {
        start = node.getFloatAttributeWithName("Start", 0f);
        end = node.getFloatAttributeWithName("End", 0f);
        label = node.getAttributeWithName("Label");
    }
}
