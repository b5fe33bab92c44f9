package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.LeaderGraphStatValue;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * A game's box score document: state, clock and dates, both teams, the period box, the scoring and
 * penalty plays by period, the compared stat sections, the leaders, the preview details and the
 * button resources of the game screens.
 */
public class BoxScoreData implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum BoxState {
        PREVIEW, CURRENT, FINAL;

        /** "CURRENT"/"LIVE" and "FINAL" by name (any case); anything else is a preview. */
        public static BoxState fromString(String s) {
            if ("CURRENT".equalsIgnoreCase(s) || "LIVE".equalsIgnoreCase(s)) return CURRENT;
            if ("FINAL".equalsIgnoreCase(s)) return FINAL;
            return PREVIEW;
        }
    }

    /** Pre-game details. */
    public static class Preview implements Serializable {
        private static final long serialVersionUID = 1L;
        public String date, time, network, week, location;

        public Preview(Node n) {
            date = n.getTextForChild("Date");
            time = n.getTextForChild("Time");
            network = n.getTextForChild("Network");
            week = n.getTextForChild("Week");
            location = n.getTextForChild("Location");
        }
    }

    /** A named group of buttons (e.g. GT_BOX, the game's tabs). */
    public static class Resource implements Serializable {
        private static final long serialVersionUID = 1L;

        public static class Button implements Serializable {
            private static final long serialVersionUID = 1L;
            public String Title, Type, URL;

            public Button(Node n) {
                Title = n.getAttributeWithName("Title");
                Type = n.getAttributeWithName("Type");
                URL = n.getAttributeWithName("URL");
            }
        }

        public String name;
        public ArrayList<Button> buttons = new ArrayList<>();

        public Resource(Node n) {
            name = n.getAttributeWithName("Name");
            for (Node b : n.getChildrenWithName("Button")) buttons.add(new Button(b));
        }
    }

    /** A button shown with the game's headline; an image button has an ImageURL. */
    public static class HeadlineButton implements Serializable {
        private static final long serialVersionUID = 1L;

        public enum Type { TEXT, IMAGE }

        public Type type;
        public String title;
        public String ImageURL;
        public YCUrl ycUrl;

        public HeadlineButton(Node n) {
            title = n.getAttributeWithName("Title");
            ImageURL = n.getAttributeWithName("ImageURL");
            type = ImageURL.isEmpty() ? Type.TEXT : Type.IMAGE;
            String url = n.getAttributeWithName("URL");
            ycUrl = url.isEmpty() ? null : new YCUrl(url);
        }

        /** Reads the HeadlineButton children of a node. */
        public static ArrayList<HeadlineButton> list(Node parent) {
            ArrayList<HeadlineButton> buttons = new ArrayList<>();
            for (Node b : parent.getChildrenWithName("HeadlineButton")) buttons.add(new HeadlineButton(b));
            return buttons;
        }
    }

    public String gameId;
    public BoxState box_state;
    public String state;
    public String game_state;
    public String clock;
    public boolean clockRunning;
    public String quarter;
    public String period;
    /** Whether the app's team is the home team. */
    public boolean isHome;
    public String detail, detail_label, detail_value;
    public String result;
    public String arena;
    public String venue, venueShort, week, down, tv, radio, deepLinkUrl;
    public boolean hasXmlButtonSupport, showPregameCountdown;
    public String date_formatted, date_formatted_dow, date_formatted_aus, time_formatted, date_time_formatted_dow;
    public Date mGameDateTime;
    /** The start, ISO 8601. */
    public String timestamp;

    public BoxScoreTeam homeTeam;
    public BoxScoreTeam awayTeam;
    public BoxScoreBoxData boxData;
    public Preview preview;
    public MediaItem featuredMediaItem;
    public HashMap<String, Resource> resources = new HashMap<>();
    public ArrayList<HeadlineButton> headlineButtons;
    public ArrayList<LeaderGraphStatValue> leaders = new ArrayList<>();
    public ArrayList<BoxScoreScoringPeriod> scoringPeriods = new ArrayList<>();
    public ArrayList<BoxScoreScoringPeriod> penaltyPeriods = new ArrayList<>();
    public ArrayList<BoxScoreStatList> statsSections = new ArrayList<>();

    /** The game id is read from the GameId child. */
    public BoxScoreData(Node root) {
        this(root, root.getTextForChild("GameId"));
    }

    public BoxScoreData(Node root, String gameId) {
        this.gameId = gameId;
        box_state = BoxState.fromString(root.getTextForChild("BoxState"));
        state = root.getTextForChild("State");
        game_state = root.getTextForChild("GameState");
        clock = root.getTextForChild("Clock");
        clockRunning = root.getBooleanChildWithName("ClockRunning");
        quarter = root.getTextForChild("Quarter");
        period = root.getTextForChild("Period");
        isHome = root.getBooleanChildWithName("IsHome");
        detail = root.getTextForChild("Detail");
        detail_label = root.getTextForChild("DetailLabel");
        detail_value = root.getTextForChild("DetailValue");
        result = root.getTextForChild("Result");
        arena = root.getTextForChild("Arena");
        venue = root.getTextForChild("Venue");
        venueShort = root.getTextForChild("VenueShort");
        week = root.getTextForChild("Week");
        down = root.getTextForChild("Down");
        tv = root.getTextForChild("TV");
        radio = root.getTextForChild("Radio");
        deepLinkUrl = root.getTextForChild("DeepLinkUrl");
        hasXmlButtonSupport = root.getBooleanChildWithName("HasXmlButtonSupport");
        showPregameCountdown = root.getBooleanChildWithName("ShowPregameCountdown");
        date_formatted = root.getTextForChild("DateFormatted");
        date_formatted_dow = root.getTextForChild("DateFormattedDOW");
        date_formatted_aus = root.getTextForChild("DateFormattedAus");
        time_formatted = root.getTextForChild("TimeFormatted");
        date_time_formatted_dow = root.getTextForChild("DateTimeFormattedDOW");
        mGameDateTime = new Date(root.getLongChildWithName("GameDateTime", 0L));
        timestamp = root.getTextForChild("Timestamp");

        homeTeam = new BoxScoreTeam(root.getChildWithName("HomeTeam"));
        awayTeam = new BoxScoreTeam(root.getChildWithName("AwayTeam"));
        if (root.hasChildWithName("Box")) {
            boxData = new BoxScoreBoxData(root.getChildWithName("Box"), homeTeam.name, awayTeam.name, box_state, homeTeam.triCode, awayTeam.triCode);
        }
        preview = new Preview(root.getChildWithName("Preview"));
        featuredMediaItem = new MediaItem(root.getChildWithName("FeaturedMediaItem"));
        for (Node n : root.getChildWithName("Resources").getChildrenWithName("Resource")) {
            Resource r = new Resource(n);
            resources.put(r.name, r);
        }
        headlineButtons = HeadlineButton.list(root.getChildWithName("HeadlineButtons"));
        for (Node n : root.getChildWithName("Leaders").getChildrenWithName("Leader")) {
            leaders.add(new LeaderGraphStatValue(n));
        }
        for (Node n : root.getChildWithName("Scoring").getChildrenWithName("Period")) {
            scoringPeriods.add(new BoxScoreScoringPeriod(n));
        }
        for (Node n : root.getChildWithName("Penalties").getChildrenWithName("Period")) {
            penaltyPeriods.add(new BoxScoreScoringPeriod(n));
        }
        for (Node n : root.getChildWithName("Stats").getChildrenWithName("Section")) {
            statsSections.add(new BoxScoreStatList(n));
        }
    }
}
