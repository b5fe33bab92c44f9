package com.belravel.nba.mobile.widget;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The widget feed: which view the widget shows (a game before, during or after it, or the
 * offseason headlines), the game's score lines, the headlines, and how soon to reload.
 *
 * <pre>
 * &lt;Widget State="GAME" UpdatePeriod="60000"&gt;
 *   &lt;Score Quarter="3" Clock="4:12" Line="" TBAText=""&gt;
 *     &lt;Date Text="Dec 12" Time="7:30 PM" IsTBA="false"/&gt;
 *     &lt;AwayTeam TriCode="AAA" Score="71" Record="10-4"/&gt; &lt;HomeTeam .../&gt;
 *   &lt;/Score&gt;
 *   &lt;Game State1="..."&gt; (same children, for the hockey leagues) &lt;/Game&gt;
 *   &lt;Media Headline="..." Description="..."&gt;&lt;Headline Title="..." Description="..." TriCode="..."/&gt;&lt;/Media&gt;
 * &lt;/Widget&gt;
 * </pre>
 */
public class WidgetData {

    public enum State { PREVIEW, GAME, FINAL, OFFSEASON }

    public State state;
    /** Milliseconds until the next reload; 0 for none. */
    public long updatePeriod;
    public GameData scoreData;
    public GameData gameData;
    public MediaData mediaData;

    public WidgetData(Node feed) {
        state = parseState(feed.getAttributeWithName("State"));
        try {
            updatePeriod = Long.parseLong(feed.getAttributeWithName("UpdatePeriod"));
        } catch (NumberFormatException e) {
            updatePeriod = 0;
        }
        if (feed.hasChildWithName("Score")) {
            scoreData = new GameData(feed.getChildWithName("Score"));
        }
        if (feed.hasChildWithName("Game")) {
            gameData = new GameData(feed.getChildWithName("Game"));
        }
        if (feed.hasChildWithName("Media")) {
            mediaData = new MediaData(feed.getChildWithName("Media"));
        }
    }

    /** An unknown or missing state reads as OFFSEASON, when there is no game to show. */
    private static State parseState(String text) {
        try {
            return State.valueOf(text.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return State.OFFSEASON;
        }
    }

    public static class Team {
        public String triCode;
        public String score;
        public String record;

        Team(Node node) {
            triCode = node.getAttributeWithName("TriCode");
            score = node.getAttributeWithName("Score");
            record = node.getAttributeWithName("Record");
        }
    }

    public static class GameData {
        public Team awayTeam;
        public Team homeTeam;
        public String date;
        public String time;
        public boolean isTBA;
        public String tBAText;
        public String quarter;
        public String clock;
        public String line;
        public String state1;

        GameData(Node node) {
            awayTeam = new Team(node.getChildWithName("AwayTeam"));
            homeTeam = new Team(node.getChildWithName("HomeTeam"));
            Node dateNode = node.getChildWithName("Date");
            date = dateNode.getAttributeWithName("Text");
            time = dateNode.getAttributeWithName("Time");
            isTBA = dateNode.getBooleanAttributeWithName("IsTBA");
            tBAText = node.getAttributeWithName("TBAText");
            quarter = node.getAttributeWithName("Quarter");
            clock = node.getAttributeWithName("Clock");
            line = node.getAttributeWithName("Line");
            state1 = node.getAttributeWithName("State1");
        }
    }

    public static class Headline {
        public String headline;
        public String description;
        public String triCode;

        Headline(Node node) {
            headline = node.getAttributeWithName("Title");
            description = node.getAttributeWithName("Description");
            triCode = node.getAttributeWithName("TriCode");
        }
    }

    public static class MediaData {
        public String headline;
        public String description;
        public ArrayList<Headline> headlines = new ArrayList<>();

        MediaData(Node node) {
            headline = node.getAttributeWithName("Headline");
            description = node.getAttributeWithName("Description");
            for (Node headlineNode : node.getChildrenWithName("Headline")) {
                headlines.add(new Headline(headlineNode));
            }
        }
    }
}
