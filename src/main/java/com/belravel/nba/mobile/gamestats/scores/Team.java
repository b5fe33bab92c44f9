package com.belravel.nba.mobile.gamestats.scores;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A team as the scores and team list documents give it.
 */
public class Team implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String fullName;
    public String triCode;
    public String logoId;
    public String logoUrl;
    public String record;
    public String score;
    public String scoreDetail;
    public String ladder;

    public Team(Node node) {
        id = node.getAttributeWithName("Id");
        name = node.getTextForChild("Name");
        fullName = node.getTextForChild("FullName");
        triCode = node.getTextForChild("TriCode");
        logoId = node.hasChildWithName("LogoId") ? node.getTextForChild("LogoId") : triCode;
        logoUrl = node.getTextForChild("LogoUrl");
        record = node.getTextForChild("Record");
        score = node.getTextForChild("Score");
        scoreDetail = node.getTextForChild("ScoreDetail");
        ladder = node.getTextForChild("Ladder");
    }
}
