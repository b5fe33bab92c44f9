package com.belravel.nba.mobile.gamestats.gameflow.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One point of the game flow chart: x is the 0..1 fraction of the game, h and a the home and away
 * heights as 0..1 fractions of the chart, with the score and the play that made it.
 */
public class Point implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Type { FIRST, PLAY, LAST }

    public int id;
    public Type type;
    public double x;
    public double h;
    public double a;
    public boolean is_home;
    public String time;
    public String description;
    public String home_team;
    public String away_team;
    public String home_score;
    public String away_score;
    public String line1;
    public String line2;
    public String playerName;
    public String playerDetail;
    public String imageUrl;

    public Point(Node node) {
        id = node.getIntAttributeWithName("Id", 0);
        String t = node.getAttributeWithName("Type");
        type = "FIRST".equalsIgnoreCase(t) ? Type.FIRST : "LAST".equalsIgnoreCase(t) ? Type.LAST : Type.PLAY;
        x = node.getFloatAttributeWithName("X", 0f);
        h = node.getFloatAttributeWithName("H", 0f);
        a = node.getFloatAttributeWithName("A", 0f);
        is_home = node.getBooleanAttributeWithName("IsHome");
        time = node.getAttributeWithName("Time");
        description = node.getAttributeWithName("Description");
        home_team = node.getAttributeWithName("HomeTeam");
        away_team = node.getAttributeWithName("AwayTeam");
        home_score = node.getAttributeWithName("HomeScore");
        away_score = node.getAttributeWithName("AwayScore");
        line1 = node.getAttributeWithName("Line1");
        line2 = node.getAttributeWithName("Line2");
        playerName = node.getAttributeWithName("PlayerName");
        playerDetail = node.getAttributeWithName("PlayerDetail");
        imageUrl = node.getAttributeWithName("ImageUrl");
    }
}
