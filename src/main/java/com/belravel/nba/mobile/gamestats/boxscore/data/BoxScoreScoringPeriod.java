package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The plays of one period, in document order, with the period's headings.
 */
public class BoxScoreScoringPeriod extends ArrayList<BoxScoreScoringPlay> {
    private static final long serialVersionUID = 1L;

    public String heading;
    public String mainHeading;
    public String subHeading;

    public BoxScoreScoringPeriod(Node node) {
        super(node.countChildrenWithName("Play"));
        heading = node.getAttributeWithName("Heading");
        mainHeading = node.getAttributeWithName("MainHeading");
        subHeading = node.getAttributeWithName("SubHeading");
        for (Node n : node.getChildrenWithName("Play")) {
            add(new BoxScoreScoringPlay(n));
        }
    }
}
