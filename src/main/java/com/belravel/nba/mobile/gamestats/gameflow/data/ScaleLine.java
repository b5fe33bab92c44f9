package com.belravel.nba.mobile.gamestats.gameflow.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A horizontal grid line of the game flow chart at height y (0..1) with its label.
 */
public class ScaleLine implements Serializable {
    private static final long serialVersionUID = 1L;

    public double y;
    public String label;

    public ScaleLine(double y, String label) {
        this.y = y;
        this.label = label;
    }

    public ScaleLine(Node node) {
        this(node.getFloatAttributeWithName("Y", 0f), node.getAttributeWithName("Label"));
    }
}
