package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.calendar.events.VenueEvent;
import com.belravel.nba.mobile.draft.results.data.HomeDraftData;
import com.belravel.nba.mobile.widget.HomeWidgetData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The home document: the state of the season, the headline pages (games, events, links, media,
 * key dates, the draft), the alerts, the list tabs and the DMA check of the current game.
 */
public class HomeData {

    public enum HomeState {
        CURRENT, PREVIEW, RECAP, OFFSEASON, DRAFT;

        static HomeState fromString(String s) {
            for (HomeState state : values()) {
                if (state.name().equalsIgnoreCase(s)) {
                    return state;
                }
            }
            return CURRENT;
        }
    }

    public enum ListState {
        LIST, COUNTDOWN;

        static ListState fromString(String s) {
            return COUNTDOWN.name().equalsIgnoreCase(s) ? COUNTDOWN : LIST;
        }
    }

    /**
     * The kinds of list a home tab shows; the server names them in upper case.
     */
    public enum ListType {
        MEDIA, SCHEDULE, SCORES, TWITTER, TEAM, HIGHLIGHTS, CARDS, WEBSITE, AGGREGATE, LIVE, CAMS_LIVE, EVENTS,
        DRIVES, STANDINGS, TEAM_STATS, NEWS, ROSTER_CAROUSEL, COACHES, INJURY, DEPTH, PLAYER_CARDS, PLAY_BY_PLAY,
        SUBMENU;

        public static ListType fromString(String s) {
            if (s == null) {
                return null;
            }
            for (ListType type : values()) {
                if (type.name().equalsIgnoreCase(s)) {
                    return type;
                }
            }
            return null;
        }

        // Made once, so a tab's id is the same String each time (the screens compare ids with ==).
        private final String id = name().toLowerCase();

        public static String getServerString(ListType type) {
            return type.name();
        }

        /**
         * The key a tab of this type is stored and selected under.
         */
        public static String getId(ListType type) {
            return type.id;
        }
    }

    /**
     * What is needed to ask the DMA service whether the current game may be streamed here.
     */
    public static class DMANode {
        public final boolean isEnabled;
        public final String url;
        public final String accessToken;
        public final String currentGameId;
        public final String[] formFactors;

        DMANode(Node n) {
            isEnabled = n.getBooleanAttributeWithName("Enabled");
            url = n.getTextForChild("URL");
            accessToken = n.getTextForChild("AccessToken");
            currentGameId = n.getTextForChild("CurrentGameID");
            formFactors = n.getCSVTextForChild("FormFactors").toArray(new String[0]);
        }
    }

    public HomeState state;
    public ListState listState;
    public boolean isGameday;
    public Date gameDate;
    public String gamedayUnavailableText;
    public String currentGameId, leftGameId, rightGameId;
    public String defaultTabId;
    public FilterBarTabType tabType;
    public ArrayList<FilterBarTab> tabs = new ArrayList<>();
    public ArrayList<HeadlineItem> headlineItems = new ArrayList<>();
    public ArrayList<HomeAlert> alerts = new ArrayList<>();
    public HashMap<String, VenueEvent> events = new HashMap<>();
    public OffseasonData offseasonData;
    public boolean hasOffseasonDates;
    public HomeDraftData draftData;
    public HomeWidgetData widgetData;
    public DMANode dmaNode;
    private final HashMap<String, HeadlineLink> headlineLinks = new HashMap<>();

    public HomeData(Node n) {
        state = HomeState.fromString(n.getTextForChild("State"));
        listState = ListState.fromString(n.getTextForChild("ListState"));
        isGameday = n.getBooleanChildWithName("IsGameday");
        try {
            gameDate = DateFormatter.parseIso8601(n.getTextForChild("GameDate"));
        } catch (ParseException e) {
            gameDate = null;
        }
        gamedayUnavailableText = n.getTextForChild("GamedayUnavailableText");
        currentGameId = n.getTextForChild("CurrentGameID");
        leftGameId = n.getTextForChild("LeftGameID");
        rightGameId = n.getTextForChild("RightGameID");

        Node tabsNode = n.getChildWithName("Tabs");
        defaultTabId = tabsNode.getAttributeWithName("Default");
        tabType = FilterBarTabType.fromString(tabsNode.getAttributeWithName("Type"));
        for (Node tabNode : tabsNode.getChildrenWithName("Tab")) {
            FilterBarTab tab = FilterBarTab.fromNode(tabNode);
            if (tab != null) {
                tabs.add(tab);
            }
        }

        for (Node itemNode : n.getChildWithName("Headlines").getChildrenWithName("Item")) {
            headlineItems.add(new HeadlineItem(itemNode));
        }
        for (Node linkNode : n.getChildWithName("HeadlineLinks").getChildrenWithName("Link")) {
            HeadlineLink link = new HeadlineLink(linkNode);
            headlineLinks.put(link.id, link);
        }
        for (Node alertNode : n.getChildWithName("Alerts").getChildrenWithName("Alert")) {
            alerts.add(new HomeAlert(alertNode));
        }
        for (Node eventNode : n.getChildWithName("Events").getChildrenWithName("Event")) {
            try {
                VenueEvent event = new VenueEvent(eventNode);
                events.put(eventNode.getAttributeWithName("ID"), event);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        offseasonData = new OffseasonData(n.getChildWithName("KeyDates"));
        hasOffseasonDates = !offseasonData.isEmpty();
        if (n.hasChildWithName("Draft")) {
            draftData = new HomeDraftData(n.getChildWithName("Draft"));
        }
        dmaNode = new DMANode(n.getChildWithName("DMA"));
        widgetData = new HomeWidgetData(n.getChildWithName("Widget"));
    }

    public boolean containsHeadlineItems() {
        return !headlineItems.isEmpty();
    }

    public int getHeadlinePageCount() {
        return headlineItems.size();
    }

    /**
     * The page the headline opens on: the first item marked default, else the first page.
     */
    public int getDefaultHeadlineIndex() {
        for (int i = 0; i < headlineItems.size(); i++) {
            if (headlineItems.get(i).isDefault) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The games of the box score pages, in page order.
     */
    public List<HeadlineGame> getHeadlineGames() {
        List<HeadlineGame> games = new ArrayList<>();
        for (HeadlineItem item : headlineItems) {
            if (item.type == HeadlineItemType.BOXSCORE) {
                games.add(new HeadlineGame(item.id));
            }
        }
        return games;
    }

    public HeadlineLink getHeadlineLink(String id) {
        return headlineLinks.get(id);
    }
}
