package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One scoring (or penalty) play; team is the tricode of the team that made it.
 */
public class BoxScoreScoringPlay implements Serializable {
    private static final long serialVersionUID = 1L;

    public String time;
    public String team;
    public String type;
    public String text;
    public String score;
    public String title;
    public String description;
    /** Whether the home team made the play. */
    public boolean isHome;

    public BoxScoreScoringPlay(Node node) {
        time = node.getAttributeWithName("Time");
        team = node.getAttributeWithName("Team");
        type = node.getAttributeWithName("Type");
        score = node.getAttributeWithName("Score");
        title = node.getAttributeWithName("Title");
        isHome = node.getBooleanAttributeWithName("IsHome");
        text = node.text;
        description = node.hasAttributeWithName("Description") ? node.getAttributeWithName("Description") : text;
    }
}
