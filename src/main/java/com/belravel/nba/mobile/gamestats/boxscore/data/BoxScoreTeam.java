package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One side of a game as the box score document gives it.
 */
public class BoxScoreTeam implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String full_name;
    public String triCode;
    public String logoId;
    public String logoUrl;
    public String league;
    public String score;
    public String scoreDetail;
    public String record;
    public String ladderPosition;
    public String fouls;
    public int timeouts;
    public boolean hasPossession;

    public BoxScoreTeam(Node node) {
        id = node.getAttributeWithName("Id");
        name = node.getTextForChild("Name");
        full_name = node.getTextForChild("FullName");
        triCode = node.getTextForChild("TriCode");
        logoId = node.hasChildWithName("LogoId") ? node.getTextForChild("LogoId") : triCode;
        logoUrl = node.getTextForChild("LogoUrl");
        league = node.getTextForChild("League");
        score = node.getTextForChild("Score");
        scoreDetail = node.getTextForChild("ScoreDetail");
        record = node.getTextForChild("Record");
        ladderPosition = node.getTextForChild("LadderPosition");
        fouls = node.getTextForChild("Fouls");
        timeouts = node.getIntChildWithName("Timeouts", 0);
        hasPossession = node.getBooleanChildWithName("HasPossession");
    }
}
