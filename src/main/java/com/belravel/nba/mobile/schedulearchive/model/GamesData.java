/*
 * Parses a schedule archive XML tree into a home team, a flat list of games and a list of filters.
 * The constructor reads the Team child, then every Game under every GameSection in document order,
 * then for each Filters node one Filter child and that filter's Items entries. Game also serves as
 * a list row: one built from a Node holds game details with ad null, one built from AdsData.Ad
 * holds only the ad, and isInlineAd tells them apart.
 */
package com.belravel.nba.mobile.schedulearchive.model;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Object that represents the schedule archive games data
 */
public class GamesData {
    /**
     * Team the schedule belongs to, read from the root's Team child; the fragments pass it to the
     * adapter through setHomeTeam.
     */
    public Team homeTeam;
    /**
     * Games of all GameSection nodes flattened into one list in document order.
     */
    public List<Game> gamesList;
    /**
     * One Filter per Filters node; the fragments' dropdown uses only the first.
     */
    public List<Filter> filtersList;

    public GamesData(Node rootNode) {
        homeTeam = new Team();
        gamesList = new ArrayList<>();
        filtersList = new ArrayList<>();

        // Team is read without a hasChildWithName check, unlike GameSection and Filters below.
        Node teamNode = rootNode.getChildWithName("Team");
        homeTeam.triCode = teamNode.getAttributeWithName("TriCode");
        homeTeam.fullName = teamNode.getAttributeWithName("FullName");
        homeTeam.name = teamNode.getAttributeWithName("Name");
        homeTeam.city = teamNode.getAttributeWithName("City");
        homeTeam.record = teamNode.getAttributeWithName("Record");

        // Without GameSection nodes, gamesList stays empty rather than null.
        if (rootNode.hasChildWithName("GameSection")) {
            for (Node gameSectionNode : rootNode.getChildrenWithName("GameSection")) {
                for (Node gameNode : gameSectionNode.getChildrenWithName("Game")) {
                    Game game = new Game(gameNode);
                    gamesList.add(game);
                }
            }
        }

        if (rootNode.hasChildWithName("Filters")) {
            for (Node filtersNode : rootNode.getChildrenWithName("Filters")) {
                // From each Filters node, only the Filter child returned by getChildWithName is
                // read.
                Node filterNode = filtersNode.getChildWithName("Filter");

                Filter filter = new Filter();
                filter.name = filterNode.getAttributeWithName("Name");
                filter.queryParameter = filterNode.getAttributeWithName("QueryParameter");

                // Built even when FilterItems is absent, so filterItemsList is empty rather than
                // null for every filter made here.
                List<FilterItem> filterItems = new ArrayList<>();
                if (filterNode.hasChildWithName("FilterItems")) {
                    Node filterItemsNode = filterNode.getChildWithName("FilterItems");

                    // Entries are named Items. Each gives an Id, sent as the year parameter, and a
                    // Name, shown in the dropdown.
                    for (Node filterItemNode : filterItemsNode.getChildrenWithName("Items")) {
                        FilterItem filterItem = new FilterItem(
                                filterItemNode.getAttributeWithName("Id"),
                                filterItemNode.getAttributeWithName("Name")
                        );
                        filterItems.add(filterItem);
                    }
                }

                filter.filterItemsList = filterItems;
                filtersList.add(filter);
            }
        }
    }

    public static class Team {
        public String triCode;
        public String fullName;
        public String name;
        public String city;
        public String record;
    }

    /**
     * One row of the games list: either a parsed game or an inline ad placeholder.
     */
    public static class Game {
        public String id;
        public String week;
        public String label;
        public String type;
        public Team opponentTeam;
        public boolean home;
        public String venue;
        public String wlt;
        public String result;
        public String gameState;
        public String awayScore;
        public String homeScore;
        public String down;
        public String quarterShorthand;
        public String clock;
        public String tv;
        public String date;
        public String time;
        public String timestamp;
        public boolean isTBA;
        public String buttonTitle;
        public String buttonYCURL;
        /**
         * Non-null only for ad rows, which is what isInlineAd checks.
         */
        public AdsData.Ad ad;

        /**
         * Ad row: every game field stays at its default, null or false.
         */
        public Game(AdsData.Ad ad){
            this.ad = ad;
        }

        public Game(Node gameNode) {
            id = gameNode.getAttributeWithName("Id");
            week = gameNode.getAttributeWithName("Week");
            label = gameNode.getAttributeWithName("Label");
            type = gameNode.getAttributeWithName("Type");
            home = gameNode.getBooleanAttributeWithName("Home");
            venue = gameNode.getAttributeWithName("Venue");
            wlt = gameNode.getAttributeWithName("WLT");
            result = gameNode.getAttributeWithName("Result");
            gameState = gameNode.getAttributeWithName("GameState");
            awayScore = gameNode.getAttributeWithName("AwayScore");
            homeScore = gameNode.getAttributeWithName("HomeScore");
            down = gameNode.getAttributeWithName("Down");
            quarterShorthand = gameNode.getAttributeWithName("QuarterShorthand");
            clock = gameNode.getAttributeWithName("Clock");
            tv = gameNode.getAttributeWithName("TV");

            // The opponent is parsed the same way as the home team in the GamesData constructor.
            Node opponentTeamNode = gameNode.getChildWithName("Opponent");
            Team opponentTeam = new Team();
            opponentTeam.triCode = opponentTeamNode.getAttributeWithName("TriCode");
            opponentTeam.fullName = opponentTeamNode.getAttributeWithName("FullName");
            opponentTeam.name = opponentTeamNode.getAttributeWithName("Name");
            opponentTeam.city = opponentTeamNode.getAttributeWithName("City");
            opponentTeam.record = opponentTeamNode.getAttributeWithName("Record");
            this.opponentTeam = opponentTeam;

            // Date, time and timestamp are kept as text from the Date child; no date parsing
            // happens here.
            date = gameNode.getChildWithName("Date").getAttributeWithName("Text");
            time = gameNode.getChildWithName("Date").getAttributeWithName("Time");
            timestamp = gameNode.getChildWithName("Date").getAttributeWithName("Timestamp");
            // Accepts the TBA flag under either casing, IsTba or IsTBA, and is true if either is
            // true.
            isTBA = gameNode.getChildWithName("Date").getBooleanAttributeWithName("IsTba") || gameNode.getChildWithName("Date").getBooleanAttributeWithName("IsTBA");

            // Only the Button returned by getChildWithName under Buttons is read. Its Title and
            // URL come from child text, not attributes.
            Node buttonNode = gameNode.getChildWithName("Buttons").getChildWithName("Button");
            buttonTitle = buttonNode.getTextForChild("Title");
            buttonYCURL = buttonNode.getTextForChild("URL");
            // Marks this as a game row, not an ad.
            ad = null;
        }

        public boolean isInlineAd(){
            return ad != null;
        }
    }

    public static class Filter {
        public String name;
        public String queryParameter;
        public List<FilterItem> filterItemsList;
    }

    public static class FilterItem {
        public String id;
        public String name;

        /**
         * Package-private, so filter items are made only within this package, here by the
         * GamesData parser.
         */
        FilterItem(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
