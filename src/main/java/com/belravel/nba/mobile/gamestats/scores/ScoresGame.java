package com.belravel.nba.mobile.gamestats.scores;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One game of the league's scores: its state, both teams, when and where it is played, and its
 * buttons.
 */
public class ScoresGame implements Serializable {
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
    public String state_string;
    public String period;
    public String clock;
    public String date_formatted;
    public String time_formatted;
    public long timestamp;
    public boolean disableMatchCentre;
    public Team home_team;
    public Team away_team;
    public ArrayList<BoxScoreData.HeadlineButton> gameButtons;
    private String venue;
    private String venueCity;

    public ScoresGame(Node node) {
        game_id = node.getAttributeWithName("Id");
        state = GameState.fromString(node.getAttributeWithName("State"));
        state_string = node.getTextForChild("StateString");
        period = node.getTextForChild("Period");
        clock = node.getTextForChild("Clock");
        date_formatted = node.getTextForChild("DateFormatted");
        time_formatted = node.getTextForChild("TimeFormatted");
        timestamp = node.getLongChildWithName("Timestamp", 0L);
        disableMatchCentre = node.getBooleanChildWithName("DisableMatchCentre");
        home_team = new Team(node.getChildWithName("HomeTeam"));
        away_team = new Team(node.getChildWithName("AwayTeam"));
        gameButtons = BoxScoreData.HeadlineButton.list(node.getChildWithName("Buttons"));
        venue = node.getTextForChild("Venue");
        venueCity = node.getTextForChild("VenueCity");
    }

    public String getVenue() {
        return venue;
    }

    public String getVenueCity() {
        return venueCity;
    }
}
