package com.belravel.nba.mobile.scores.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.scores.Team;

import java.io.Serializable;

/**
 * One game of a scores week: its state, both teams and when it is played; line1 is an optional
 * line shown above the teams.
 */
public class Game implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum GameState {
        PREVIEW, CURRENT, FINAL;

        /** "CURRENT"/"LIVE" and "FINAL" (any case); anything else is a preview. */
        public static GameState fromString(String s) {
            if ("CURRENT".equalsIgnoreCase(s) || "LIVE".equalsIgnoreCase(s)) return CURRENT;
            if ("FINAL".equalsIgnoreCase(s)) return FINAL;
            return PREVIEW;
        }
    }

    public String game_id;
    public GameState state;
    public String line1;
    public String date_formatted;
    public String time_formatted;
    public Team home_team;
    public Team away_team;

    public Game(Node node) {
        game_id = node.getAttributeWithName("Id");
        state = GameState.fromString(node.getAttributeWithName("State"));
        line1 = node.getTextForChild("Line1");
        date_formatted = node.getTextForChild("DateFormatted");
        time_formatted = node.getTextForChild("TimeFormatted");
        home_team = new Team(node.getChildWithName("HomeTeam"));
        away_team = new Team(node.getChildWithName("AwayTeam"));
    }
}
