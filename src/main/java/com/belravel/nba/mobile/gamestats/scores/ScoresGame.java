package com.belravel.nba.mobile.gamestats.scores;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.home.recycler.ScoresRecyclerViewAdapter;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * One game of the league's scores: its state, both teams, when and where it is played, its media
 * and buttons; as an entry of the scores list it is its own item.
 */
public class ScoresGame implements Serializable, Cloneable, ScoresRecyclerViewAdapter.Item {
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
    /** The start, ISO 8601. */
    public String timestamp;
    /** The start; 1970 when the game has none. */
    public GregorianCalendar timestamp_cal = new GregorianCalendar();
    public boolean disableMatchCentre;
    public Team home_team;
    public Team away_team;
    public ArrayList<BoxScoreData.HeadlineButton> gameButtons;
    public ArrayList<MediaItem> gameMedia = new ArrayList<>();
    private String venue;
    private String venueCity;
    private String round;
    private String result;
    private String tv;
    private String ticketsLabel;
    private String ticketsUrl;
    private AdsData.GameSponsor sponsor;

    public ScoresGame(Node node) {
        game_id = node.getAttributeWithName("Id");
        state = GameState.fromString(node.getAttributeWithName("State"));
        state_string = node.getTextForChild("StateString");
        period = node.getTextForChild("Period");
        clock = node.getTextForChild("Clock");
        date_formatted = node.getTextForChild("DateFormatted");
        time_formatted = node.getTextForChild("TimeFormatted");
        timestamp = node.getTextForChild("Timestamp");
        timestamp_cal.setTimeInMillis(0L);
        try {
            timestamp_cal.setTime(DateFormatter.parseIso8601(timestamp));
        } catch (ParseException e) {
            // no start given
        }
        disableMatchCentre = node.getBooleanChildWithName("DisableMatchCentre");
        home_team = new Team(node.getChildWithName("HomeTeam"));
        away_team = new Team(node.getChildWithName("AwayTeam"));
        gameButtons = BoxScoreData.HeadlineButton.list(node.getChildWithName("Buttons"));
        venue = node.getTextForChild("Venue");
        venueCity = node.getTextForChild("VenueCity");
        for (Node item : node.getChildWithName("Media").getChildrenWithName("Item")) {
            gameMedia.add(new MediaItem(item));
        }
        round = node.getTextForChild("Round");
        result = node.getTextForChild("Result");
        tv = node.getTextForChild("TV");
        ticketsLabel = node.getTextForChild("TicketsLabel");
        ticketsUrl = node.getTextForChild("TicketsUrl");
    }

    /**
     * A copy that shares this game's teams, media and buttons; setting its teams leaves this
     * game's alone.
     */
    @Override
    public ScoresGame clone() {
        try {
            return (ScoresGame) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String getVenue() {
        return venue;
    }

    @Override
    public String getVenueCity() {
        return venueCity;
    }

    @Override
    public AdsData.GameSponsor getSponsor() {
        return sponsor;
    }

    @Override
    public void setSponsor(AdsData.GameSponsor gameSponsor) {
        sponsor = gameSponsor;
    }

    @Override
    public Object getObject() {
        return this;
    }

    @Override
    public String getId() {
        return game_id;
    }

    @Override
    public boolean hasTicketsLink() {
        return !ticketsUrl.isEmpty();
    }

    @Override
    public boolean hasButtons() {
        return !gameButtons.isEmpty();
    }

    @Override
    public String getTicketsLabel() {
        return ticketsLabel;
    }

    @Override
    public String getTicketsUrl() {
        return ticketsUrl;
    }

    @Override
    public String getButtonIcon() {
        return gameButtons.isEmpty() ? "" : gameButtons.get(0).ImageURL;
    }

    @Override
    public String getButtonUrl() {
        return gameButtons.isEmpty() || gameButtons.get(0).ycUrl == null ? "" : gameButtons.get(0).ycUrl.toStringUrl();
    }

    @Override
    public String getButtonLabel() {
        return gameButtons.isEmpty() ? "" : gameButtons.get(0).title;
    }

    @Override
    public ArrayList<MediaItem> getMediaItems() {
        return gameMedia;
    }

    @Override
    public String getHomeTricode() {
        return home_team.triCode;
    }

    @Override
    public String getAwayTricode() {
        return away_team.triCode;
    }

    @Override
    public String getHomeScore() {
        return home_team.score;
    }

    @Override
    public String getAwayScore() {
        return away_team.score;
    }

    @Override
    public String getHomeScoreDetail() {
        return home_team.scoreDetail;
    }

    @Override
    public String getAwayScoreDetail() {
        return away_team.scoreDetail;
    }

    @Override
    public boolean isCurrentGame() {
        return state == GameState.CURRENT;
    }

    @Override
    public boolean isGamePreview() {
        return state == GameState.PREVIEW;
    }

    @Override
    public boolean isGameFinal() {
        return state == GameState.FINAL;
    }

    @Override
    public String getGameState() {
        return state_string;
    }

    @Override
    public String getHomeTeamName() {
        return home_team.name;
    }

    @Override
    public String getAwayTeamName() {
        return away_team.name;
    }

    @Override
    public String getGameTime() {
        return time_formatted;
    }

    @Override
    public String getGameDate() {
        return date_formatted;
    }

    @Override
    public String getRoundText() {
        return round;
    }

    @Override
    public String getHomeLadderPosition() {
        return home_team.ladder;
    }

    @Override
    public String getAwayLadderPosition() {
        return away_team.ladder;
    }

    @Override
    public String getResult() {
        return result;
    }

    /** A game of the league's scores is always played by two teams. */
    @Override
    public boolean isBye() {
        return false;
    }

    @Override
    public String getHomeTeamRecord() {
        return home_team.record;
    }

    @Override
    public String getAwayTeamRecord() {
        return away_team.record;
    }

    @Override
    public String getTVInfo() {
        return tv;
    }

    @Override
    public String getAdImageUrl() {
        return null;
    }

    @Override
    public String getAdUrl() {
        return null;
    }

    @Override
    public String getAdTitle() {
        return null;
    }

    @Override
    public String getAdId() {
        return null;
    }

    @Override
    public boolean isInlineAd() {
        return false;
    }
}
