/*
 * Builds a card model from an XML Node. The Node constructor reads the type, content type,
 * background, header, views, buttons, parameters, style and key/value data, and nodeToCardList
 * turns a Cards element into a list of such cards. Other constructors make ad cards, venue event
 * cards and the copies used for repetition and for simulated header cards. Copies share the same
 * Parameters object, so its repetition counter is common to the original and all its copies. A
 * card's data is a list whose first element decides its kind: getResolvedPreset reads it to choose
 * a style preset, and the static helpers return it typed, or null.
 */
package com.belravel.nba.mobile.home.cards;

import android.util.Log;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.model.CardData;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.LeaderCategory;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.calendar.events.VenueEvent;
import com.belravel.nba.mobile.cheerleaders.calendar.data.Cheerleader;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData;
import com.belravel.nba.mobile.home.data.PlayerGameStats;
import com.belravel.nba.mobile.home.data.ScheduleGameList;
import com.belravel.nba.mobile.home.data.TopCategoriesCardItems;
import com.belravel.nba.mobile.hub.data.Information;
import com.belravel.nba.mobile.infogate.data.InfoGateData;
import com.belravel.nba.mobile.injury.InjuryData;
import com.belravel.nba.mobile.injury.InjuryPlayer;
import com.belravel.nba.mobile.roster.coaches.Coach;
import com.belravel.nba.mobile.roster.coaches.CoachBioData;
import com.belravel.nba.mobile.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobile.statistics.player.data.PlayerData;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.survey.model.feedback.Feedback;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class Card implements ShadowCard, Comparable<Card> {

    /**
     * Content kinds a card can show; the Node constructor maps the ContentType attribute to one of
     * these by exact name, and any other name gives Unknown.
     */
    public enum ContentType {
        Schedule,
        GameStats,
        Media,
        Views,
        Highlights,
        LiveCameras,
        Players,
        Playoffs,
        Draft,
        MenuItem,
        Games,
        GameSchedule,
        Web,
        GameBox,
        Roster,
        ScheduleList,
        TeamStats,
        GameShots,
        TopCategory,
        PlayerStats,
        Events,
        TeamStatsLeaders,
        Standings,
        PlayerInjuries,
        TeamInjuries,
        GameFlow,
        Countdown,
        SSOProfile,
        SSOForm,
        Ad,
        CoachDetail,
        Coaches,
        Cheerleaders,
        CheerleaderDetail,
        Injuries,
        HTML,
        Survey,
        MemberInfo,
        Unknown
    }

    /**
     * Layout kinds; makeHeaderCard assigns SimulatedHeader, and Unknown is used when the Type
     * attribute matches no name.
     */
    public enum CardType {
        Grid,
        CustomPhoto,
        Table,
        Carousel,
        Pager,
        Single,
        MenuSection, // menu section type
        Repetition,
        SimulatedHeader,
        Unknown
    }

    /**
     * Background choice; the Node constructor leaves backgroundType null rather than Default when
     * a given name matches none of these.
     */
    public enum BackgroundType {
        Default,
        None,
        PrimaryColor
    }

    public CardType cardType;
    public ContentType contentType;
    public BackgroundType backgroundType;
    public String id;
    public String analyticsId;
    public Header header; // card header
    public View[] views;
    private Layout layout;
    /**
     * Starts from an empty Node, so a card from the no-argument, ad or event constructor still has
     * a Parameters object holding the fallbacks passed in its constructor (cluster 1, unlimited
     * repetitions, carousel length 6, 3 grid columns).
     */
    private Parameters parameters = new Parameters(new Node());
    public Button[] buttons;
    /**
     * Set by the Node constructor when any kept view is a game flow, matchup, shot tracker or
     * standings view.
     */
    public boolean containsStats = false;
    private Style style;
    public boolean hideCard;
    public boolean isInlineAd;
    /**
     * Stays at Integer.MAX_VALUE unless a numItems data entry is present; it is carried into
     * repeat copies.
     */
    private int mediaListItemCount = Integer.MAX_VALUE;
    public String mediaListMoreLink;
    /**
     * Read from a StartingColumnIndex data entry; copies made by newCard do not receive it and
     * report 0.
     */
    private int startingColumnIndex = 0;
    public boolean footer;
    public AdsData.Ad ad;
    public VenueEvent event;
    /**
     * Sort key used by compareTo; read from the InlinePosition attribute with 0 as fallback.
     */
    public int inlinePosition;
    /**
     * The copy constructor sets this to true; the other constructors leave it false.
     */
    public boolean repeated;

    public boolean isFullWidth;

    // background type applied to every child view when set
    private String mChildBackgroundType;

    public boolean isEvent;

    /**
     * Set as a side effect of constructing the Header, an inner class that writes to this field;
     * cards from other constructors keep false.
     */
    private boolean hasHeader;

    /**
     * Cache of the last getResolvedPreset result; it is overwritten on every call, including the
     * calls made by toString.
     */
    private String resolvedPreset;

    private boolean hasChildShadow;

    /**
     * Only applied to views when hasChildShadow is true.
     */
    private boolean childShadowVisible;
    /**
     * Card-level data backing this card.
     */
    private Object data;
    /**
     * Holds every Key/Value pair from the Data element, including those also parsed into fields; a
     * repeated key keeps its last value.
     */
    private HashMap<String, String> additionalData = new HashMap<>();

    public Card() {
    }

    // ad cards will be pre-initialized
    public Card(AdsData.Ad ad, boolean isInlineAd){
        this.ad = ad;
        this.isInlineAd = isInlineAd;
        // Gives the ad card an empty Style so getResolvedPreset reaches the style lookup instead
        // of returning null; cardType stays null.
        this.style = new Style(new Node());
        this.contentType = ContentType.Ad;
        // Wraps the ad in a one-element list because getInlineAdItem and the other helpers read
        // the first element of a list.
        List<AdsData.Ad> list = new ArrayList<>();
        list.add(ad);
        this.data = list;
    }

    /**
     * Event cards get no style, layout or header, so getResolvedPreset returns null for them and
     * hasHeader stays false.
     */
    public Card(VenueEvent event) {
        this.isEvent = true;
        this.event = event;
    }

    /**
     * Parses one Card element. The order matters: id from Parameters is needed by each View, the
     * views must exist before child shadow and background settings are pushed to them, and the
     * Header constructor sets hasHeader.
     */
    public Card(Node card) {

        try {
            // A Type value that matches no CardType name falls back to Unknown and prints the
            // stack trace instead of failing the whole card.
            cardType = CardType.valueOf(card.getAttributeWithName("Type"));
        } catch (IllegalArgumentException e) {
            cardType = CardType.Unknown;
            e.printStackTrace();
        }

        try {
            contentType = ContentType.valueOf(card.getAttributeWithName("ContentType"));
            // Players content always becomes a carousel, overriding whatever Type said.
            if (contentType == ContentType.Players) {
                cardType = CardType.Carousel;
            }
        } catch (IllegalArgumentException e) {
            contentType = ContentType.Unknown;
            e.printStackTrace();
        }

        boolean hasBackgroundType = card.hasAttributeWithName("BackgroundType");
        boolean backgroundTypeEmpty = card.getAttributeWithName("BackgroundType").equals("");
        isFullWidth = card.getBooleanAttributeWithName("FullWidth");
        inlinePosition = card.getIntAttributeWithName("InlinePosition", 0);
        // Precedence is the Style/BackgroundType child first, then a non-empty BackgroundType
        // attribute, else Default. For example, an attribute of None with no Style child gives
        // None, while an empty attribute gives Default. An unknown name in either source gives
        // null, not Default.
        if (card.hasChildWithName("Style") && card.getChildWithName("Style").hasChildWithName("BackgroundType")) {
            try {
                backgroundType = BackgroundType.valueOf(card.getChildWithName("Style").getTextForChild("BackgroundType"));
            } catch (IllegalArgumentException e) {
                backgroundType = null;
                e.printStackTrace();
            }
        } else if (hasBackgroundType && !backgroundTypeEmpty) {
            try {
                backgroundType = BackgroundType.valueOf(card.getAttributeWithName("BackgroundType"));
            } catch (IllegalArgumentException e) {
                backgroundType = null;
                e.printStackTrace();
            }
        } else {
            backgroundType = BackgroundType.Default;
        }

        analyticsId = card.getTextForChild("AnalyticsID");
        // internalName is a public field declared further down the class.
        internalName = card.getTextForChild("InternalName");

        Node params = card.getChildWithName("Parameters");
        // The id is read before the views are built because each View receives it.
        id = params.getTextForChild("ID");

        header = new Header(card.getChildWithName("Header"));

        if (card.hasChildWithName("Views")) {
            ArrayList<View> ycViews = new ArrayList<>();
            ArrayList<Node> viewsNodes = card.getChildWithName("Views").getChildrenWithName("View");

            for (Node viewNode : viewsNodes) {
                View v = new View(viewNode, id);

                DLog.v("CARDS", "checking ycurls for card: " + id + "/" + analyticsId);
                // Views whose type is null are dropped; data and views hold the same kept views in
                // the same order.
                if (v.type != null) {
                    ycViews.add(v);

                    if((v.type == View.ViewType.GameFlow)
                            || (v.type == View.ViewType.GameMatchup)
                            || (v.type == View.ViewType.ShotTracker)
                            || (v.type == View.ViewType.Standings)){
                        containsStats = true;
                    }

                    // Make the standings in AFL edge to edge
                    if(Config.isAFLApp() && v.type == View.ViewType.Standings){
                        isFullWidth = true;
                    }
                }
            }

            // The view list becomes the card data, so getResolvedPreset and the static helpers see
            // a View as its first element.
            data = ycViews;
            views = ycViews.toArray(new View[0]);
        }

        layout = new Layout(card.getChildWithName("Layout"));

        parameters = new Parameters(params);
        style = new Style(card.getChildWithName("Style"));

        if (card.hasChildWithName("Buttons")) {
            ArrayList<Button> ycButtons = new ArrayList<>();
            ArrayList<Node> buttonNodes = card.getChildWithName("Buttons").getChildrenWithName("Button");

            for (Node buttonNode : buttonNodes) {
                Button b = new Button(buttonNode);
                // Only buttons with a supported URL are kept; pickValidUrl may also replace the
                // button's URL with the first supported one from its URLs list.
                if (b.pickValidUrl()) {
                    ycButtons.add(b);
                }
            }
            buttons = ycButtons.toArray(new Button[0]);
        }

        // Each entry is stored raw in additionalData; numItems, moreYCUrl and StartingColumnIndex
        // are also copied into fields, with 0 as the int fallback.
        if (card.hasChildWithName("Data")) {
            ArrayList<Node> entryNodes = card.getChildWithName("Data").getChildrenWithName("Entry");
            for (Node entry : entryNodes) {
                String key = entry.getAttributeWithName("Key");
                String value = entry.getAttributeWithName("Value");
                additionalData.put(key, value);

                if ("numItems".equals(entry.getAttributeWithName("Key"))) {
                    mediaListItemCount = entry.getIntAttributeWithName("Value", 0);
                }

                if ("moreYCUrl".equals(entry.getAttributeWithName("Key"))) {
                    mediaListMoreLink = entry.getAttributeWithName("Value");
                }

                if ("StartingColumnIndex".equals(entry.getAttributeWithName("Key"))) {
                    startingColumnIndex = entry.getIntAttributeWithName("Value", 0);
                }
            }

        }

        // Child settings are read only from the Style element; without it, hasChildShadow stays
        // false and mChildBackgroundType stays null.
        if(card.hasChildWithName("Style")) {
            if(card.getChildWithName("Style").hasChildWithName("ChildBackgroundType"))
                mChildBackgroundType = card.getChildWithName("Style").getTextForChild("ChildBackgroundType");

            if(card.getChildWithName("Style").hasChildWithName("ViewShadowVisible")){
                hasChildShadow = true;
                childShadowVisible = card.getChildWithName("Style").getBooleanChildWithName("ViewShadowVisible");
            }
            else{
                hasChildShadow = false;
            }
        }
        // shadow states can be child configured
        if(hasChildShadow && (views != null)){
            for(View view: views){
                view.setShadowVisible(childShadowVisible);
            }
        }

        // background type can be child configured
        if(mChildBackgroundType != null){
            if(views != null){
                for(View view: views){
                    view.setViewBackgroundType(mChildBackgroundType);
                }
            }
        }
    }

    /**
     * Copy constructor used by newCard. The header, views, buttons, layout and parameters are the
     * same objects as in the source card, so the repetition count in parameters is shared, while
     * the style is wrapped in a new Style. data starts null, and fields not passed here, such as
     * startingColumnIndex, additionalData, internalName and hasHeader, keep their defaults.
     */
    public Card(final CardType cardType, final ContentType contentType, final BackgroundType backgroundType, final String id,
                final String analyticsId, final Header header, final View[] ycViews, final Button[] ycButtons,
                final boolean containsStats, final boolean hideCard, final boolean isInlineAd,
                final boolean isEvent, final boolean isFullWidth, final AdsData.Ad ad, final VenueEvent event,
                final int inlinePosition, final int mediaListItemCount, final String mediaListMoreLink,
                final String mChildBackgroundType, final Layout layout, final Parameters parameters, final Style style ) {
        this.cardType = cardType;
        this.contentType = contentType;
        this.backgroundType = backgroundType;
        this.id = id;
        this.analyticsId = analyticsId;
        this.header = header;
        this.views = ycViews;
        this.buttons = ycButtons;
        this.containsStats = containsStats;
        this.hideCard = hideCard;
        this.isInlineAd = isInlineAd;
        this.isEvent = isEvent;
        this.isFullWidth =isFullWidth;
        this.ad = ad;
        this.event = event;
        this.inlinePosition = inlinePosition;
        this.mediaListItemCount = mediaListItemCount;
        this.mediaListMoreLink = mediaListMoreLink;
        this.mChildBackgroundType = mChildBackgroundType;
        this.layout = layout;
        this.parameters = parameters;
        this.data = null;
        this.style = new Style(style);
        this.repeated = true;
    }

    /**
     * Expects a Cards child holding Card elements; each is fully parsed before the hideCard check,
     * and the document order of the kept cards is preserved.
     */
    public static ArrayList<Card> nodeToCardList(Node n) {
        ArrayList<Node> cardNodes = n.getChildWithName("Cards").getChildrenWithName("Card");
        ArrayList<Card> cardArray = new ArrayList<>();
        for (Node cardNode : cardNodes) {
            Card c = new Card(cardNode);
            if (!c.hideCard) {
                cardArray.add(c);
            }
        }
        return cardArray;
    }

    @Override
    public Layout getLayout() {
        return layout;
    }

    @Override
    public Parameters getParameters() {
        return parameters;
    }

    /**
     * Replaces the Parameters reference for this card only; copies already made keep the old
     * shared object.
     */
    public void setParameters(Parameters parameters) { this.parameters = parameters; }

    @Override
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * True when the header had a non-empty title, icon URL, description or link label; only the
     * Node constructor sets it.
     */
    public boolean hasHeader() {
        return hasHeader;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    // ShadowCard overrides

    @Override
    public Boolean hasCardHeader() {
        return hasHeader();
    }

    @Override
    public CardType getCardType() {
        return cardType;
    }

    @Override
    public ContentType getContentType() {
        return contentType;
    }

    // provide the carousel position, if a carousel element
    @Override
    public int getCarouselPosition(){
        // A plain card is not a carousel element, so the position here is always -1.
        return -1;
    }

    @Override
    public int getStartingColumnIndex() {
        return startingColumnIndex;
    }

    @Override
    public String getAnalyticsId() {
        return analyticsId;
    }

    @Override
    public HashMap<String, String> getAdditionalCardData() {
        return additionalData;
    }

    // For Carousel -> Show the default preset
    // For correct preset based on override condition -> SingleCard
    // else return default presets
    @Override
    public String getResolvedPreset(){
        // Event cards have no style, so they have no preset.
        if (style == null) return null;
        // A carousel uses the default preset; the same value is set again at the end of the
        // method.
        if(this.cardType == CardType.Carousel){
            resolvedPreset = style.getDefaultPreset();
        }
        else if(this.cardType == CardType.Single) {
            // For a single card, the first element of the data list chooses the preset when it
            // provides CardData.
            CardData.CardDataProvider cardDataProvider = null;

            if ((data != null) && (data instanceof List) && (!((List<?>) data).isEmpty())) {
                Object list = ((List<?>) data).get(0);
                if (list instanceof CardData.CardDataProvider) {
                    cardDataProvider = (CardData.CardDataProvider) list;
                }
            }

            if (cardDataProvider != null) {
                Set<String> overrideConditions = cardDataProvider.getCardData().getOverrideConditions();
                // Presets are tried in getAvailablePresets order and the first whose override
                // condition is in the set wins; for example, conditions {A} with presets [x if B,
                // y if A, z if A] give y.
                for(CardPreset cardPreset: style.getAvailablePresets()){
                    if(overrideConditions.contains(cardPreset.getOverrideCondition())){
                        resolvedPreset = cardPreset.getValue();
                        return resolvedPreset;
                    }
                }
            }
        }

        // Fallback for every other card type, for a single card without a CardData provider, and
        // when no override condition matches.
        resolvedPreset = style.getDefaultPreset();
        return resolvedPreset;
    }

    /**
     * Inner class, so each Parameters belongs to a Card instance; it holds the values read from
     * the Parameters element plus the mutable repetition counter.
     */
    public class Parameters {

        public static final String TAG_PATH = "Path";
        public static final String TAG_SOURCE_ID = "SourceID";
        public static final String TAG_AUTH_FEATURE_ID = "AuthFeatureID";
        public static final String TAG_CLUSTER = "Cluster";

        public static final String TAG_REP_MAX_LENGTH = "RepetitionMaxLength";
        public static final String TAG_CAROUSEL_MAX_LENGTH = "CarouselMaxLength";
        public static final String TAG_GRID_NUM_COLUMNS = "GridNumColumns";

        /**
         * -1 marks unlimited repetitions, which decrementRepetitions leaves unchanged.
         */
        private static final int REPEAT_INFINITE = -1;
        private static final int DEFAULT_CAROUSEL_MAX_LENGTH = 6;
        private static final int DEFAULT_GRID_NUM_COLUMNS = 3;

        private String path;
        private String sourceID;
        private String authFeatureID;
        private final int cluster;

        /**
         * Counts down on each newRepeatCard call; because copies share this object, the count
         * covers the original and all its repeats together.
         */
        private int repetitionsRemaining;
        private final int carouselMaxLength;
        private final int gridNumColumns;

        Parameters(Node paramsNode) {
            path = paramsNode.getTextForChild(TAG_PATH);
            sourceID = paramsNode.getTextForChild(TAG_SOURCE_ID);
            authFeatureID = paramsNode.getTextForChild(TAG_AUTH_FEATURE_ID);
            // Cluster falls back to 1; a cluster of 0 or less turns repetition off in
            // hasRepetitionsRemaining.
            cluster = paramsNode.getIntChildWithName(TAG_CLUSTER, 1);
            repetitionsRemaining = paramsNode.getIntChildWithName(TAG_REP_MAX_LENGTH, REPEAT_INFINITE);
            carouselMaxLength = paramsNode.getIntChildWithName(TAG_CAROUSEL_MAX_LENGTH, DEFAULT_CAROUSEL_MAX_LENGTH);
            gridNumColumns = paramsNode.getIntChildWithName(TAG_GRID_NUM_COLUMNS, DEFAULT_GRID_NUM_COLUMNS);
        }

        public String getSourceID() {
            return sourceID;
        }

        public void setPath(String path) { this.path = path; }

        public int getCluster() {
            return cluster;
        }

        public String getAuthFeatureID() {
            return authFeatureID;
        }

        /**
         * Only positive counts go down, so -1 stays unlimited and 0 never goes negative.
         */
        void decrementRepetitions() {
            if (repetitionsRemaining != REPEAT_INFINITE && repetitionsRemaining > 0) {
                repetitionsRemaining--;
            }
        }

        /**
         * For example, RepetitionMaxLength 2 with cluster 1 gives true, then 1 and true after one
         * decrement, then 0 and false after a second; with the tag absent the count stays -1, so
         * this is true whenever cluster is positive.
         */
        boolean hasRepetitionsRemaining() {
            if (cluster <= 0) return false;
            if (repetitionsRemaining == REPEAT_INFINITE || repetitionsRemaining > 0) return true;
            return false;
        }

        public int getRepetitionsRemaining() {
            return repetitionsRemaining;
        }

        public int getCarouselMaxLength() {
            return carouselMaxLength;
        }

        public int getGridNumColumns() {
            return gridNumColumns;
        }

        public String getPath() {
            return path;
        }

        public void setSourceID(final String sourceID) {
            this.sourceID = sourceID;
        }
    }

    /**
     * Inner class; its constructor also sets the enclosing card's hasHeader.
     */
    public class Header {
        private String title;
        private String description;
        private String iconUrl;
        private String analyticsId;
        private Link link;
        private String internalName;

        public Header(Node headerNode) {
            title = headerNode.getTextForChild("Title");
            description = headerNode.getTextForChild("Description");
            iconUrl = headerNode.getTextForChild("IconURL");
            analyticsId = headerNode.getTextForChild("IconAnalyticsId");
            link = new Link(headerNode.getChildWithName("Link"));
            internalName = headerNode.getTextForChild("InternalName");
            // Any one non-empty part counts as a header; for example, a link label alone makes
            // hasHeader true.
            hasHeader = title.length() > 0 || iconUrl.length() > 0 || description.length() > 0 || link.label.length() > 0;
        }

        public String getIconUrl() {
            return iconUrl;
        }
        public String getTitle() { return title; }
        public String getAnalyticsId() { return analyticsId; }
        public String getDescription() { return description; }
        public Link getLink() { return link; }
        public String getInternalName() {
            return internalName;
        }
    }

    /**
     * Built from a Button element; URL holds the link chosen when the card is parsed.
     */
    public class Button {
        public String title;
        public String URL;
        public String analyticsId;
        public String internalName;
        public String[] urls;

        public Button(Node buttonNode) {
            title = buttonNode.getTextForChild("Title");
            URL = buttonNode.getTextForChild("URL");
            analyticsId = buttonNode.getTextForChild("AnalyticsID");
            internalName = buttonNode.getTextForChild("InternalName");

            // urls keeps document order, which pickValidUrl uses as priority.
            if (buttonNode.hasChildWithName("URLs")) {
                ArrayList<Node> urlNodes = buttonNode.getChildWithName("URLs").getChildrenWithName("URL");
                urls = new String[urlNodes.size()];
                for (int i = 0; i < urlNodes.size(); i++) {
                    urls[i] = urlNodes.get(i).text;
                }
            }
        }

        //pick the first supported URL from the list if one is present
        boolean pickValidUrl() {

            // For example, URLs [u1, u2] where only u2 is supported sets URL to u2 and returns
            // true. If none is supported, the single URL element decides. Without a URLs element,
            // only URL is checked.
            if (urls != null) {
                for (String url: urls)
                {
                    if (YCUrlResolver.get().isYCUrlSupported(new YCUrl(url))) {
                        URL = url;
                        return true;
                    }
                }
            }

            return YCUrlResolver.get().isYCUrlSupported(new YCUrl(URL));
        }

    }

    /**
     * Header reads the link label to decide hasHeader.
     */
    public class Link {

        public Link(Node linkNode) {
            label = linkNode.getTextForChild("Label");
            url = linkNode.getTextForChild("URL");
        }

        private String label;
        private String url;

        public String getLabel() { return label; }

        public String getUrl() {
            return url;
        }
    }

    // orders cards by inline position
    @Override
    public int compareTo(Card card) {
        // Sorts ascending by inlinePosition; Integer.compare avoids the overflow a subtraction
        // could give. Ordering ignores analyticsId while equals uses only analyticsId, so two
        // cards can compare as 0 and still be unequal.
        return Integer.compare(inlinePosition, card.inlinePosition);
    }

    /**
     * Lowers the shared counter before copying, so callers check hasRepetitionsRemaining first.
     * For example, with 1 left, one call leaves 0, and hasRepetitionsRemaining turns false on the
     * original and the new card alike.
     */
    public Card newRepeatCard() {
        parameters.decrementRepetitions();

        return newCard();
    }

    /**
     * @return new card with all the same properties
     */
    private Card newCard() {
        // Passes this card's own object references, not copies, for header, views, buttons, layout
        // and parameters.
        return new Card(cardType, contentType, backgroundType, id, analyticsId, header, views, buttons, containsStats, hideCard, isInlineAd, isEvent, isFullWidth, ad, event, inlinePosition, mediaListItemCount, mediaListMoreLink, mChildBackgroundType, layout, parameters, style);
    }

    public boolean hasRepetitionsRemaining() {
        return parameters.hasRepetitionsRemaining();
    }

    /**
     * Returns a copy retyped as SimulatedHeader with an empty analyticsId, or logs an error and
     * returns null when no header was parsed.
     */
    public Card makeHeaderCard() {
        if(hasHeader) {
            Card ret = Card.this.newCard();
            ret.cardType = CardType.SimulatedHeader;
            // With an empty analyticsId, every simulated header card is equal to every other one
            // under equals.
            ret.analyticsId= "";
            return ret;
        } else {
            Log.e("Card","No header present for card:"+this);
        }

        return null;
    }

    /**
     * Set by the Node constructor from InternalName; the other constructors leave it null.
     */
    public String internalName;

    @Override
    public boolean equals(Object object) {
        // Cards are equal when their analyticsId matches, even if their type, views or data
        // differ; two null ids count as equal.
        if (this == object) {
            return true;
        }
        if (!(object instanceof Card)) {
            return false;
        }
        Card card = (Card) object;
        return Objects.equals(analyticsId, card.analyticsId);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, keeping the two consistent.
        return Objects.hash(analyticsId);
    }

    @Override
    public String toString() {
        // Calls getResolvedPreset, so logging a card also overwrites resolvedPreset.
        return String.format("CardType:%s  | ContentType:%s  |  AnalyticsID:%s  | Resolved Preset:%s", cardType, contentType, analyticsId, getResolvedPreset());
    }

    /**
     * Each helper from here on returns the first element of the card data when it is of the
     * requested class, else null.
     */
    public static MediaItem getMediaItem(ShadowCard card) {
        return getItemForClass(card.getData(), MediaItem.class);
    }

    public static VenueEvent getEventItem(ShadowCard card) {
        return getItemForClass(card.getData(), VenueEvent.class);
    }

    public static BoxScoreData getGameStatsItem(ShadowCard card) {
        return getItemForClass(card.getData(), BoxScoreData.class);
    }

    public static PlayerGameStats getPlayerGameStatsItem(ShadowCard card) {
        return getItemForClass(card.getData(), PlayerGameStats.class);
    }

    public static StatisticsPlayer getRosterItem(ShadowCard card) {
        return getItemForClass(card.getData(), StatisticsPlayer.class);
    }

    public static ScheduleGame getScheduleItem(ShadowCard card) {
        return getItemForClass(card.getData(), ScheduleGame.class);
    }

    public static TeamData getTeamStatsItem(ShadowCard card) {
        return getItemForClass(card.getData(), TeamData.class);
    }

    public static ShotTrackerData getShotTrackerItem(ShadowCard card) {
        return getItemForClass(card.getData(), ShotTrackerData.class);
    }

    public static PlayerData getPlayerStatsItem(ShadowCard card) {
        return getItemForClass(card.getData(), PlayerData.class);
    }

    public static ProfileData getProfileDataItem(ShadowCard card) {
        return getItemForClass(card.getData(), ProfileData.class);
    }

    public static InfoGateData getInfoGateDataItem(ShadowCard card) {
        return getItemForClass(card.getData(), InfoGateData.class);
    }

    public static CoachBioData getCoachBioDataItem(ShadowCard card) {
        return getItemForClass(card.getData(), CoachBioData.class);
    }

    public static Coach getCoachItem(ShadowCard card) {
        return getItemForClass(card.getData(), Coach.class);
    }

    public static LeaderCategory getLeaderCategoryItem(ShadowCard card) {
        return getItemForClass(card.getData(), LeaderCategory.class);
    }

    public static InjuryPlayer getInjuryReportItem(ShadowCard card) {
        return getItemForClass(card.getData(), InjuryPlayer.class);
    }
    public static Cheerleader getCheerleaderItem(ShadowCard card) {
        return getItemForClass(card.getData(), Cheerleader.class);
    }

    public static GameFlowData getGameFlowItem(ShadowCard card) {
        return getItemForClass(card.getData(), GameFlowData.class);
    }

    public static AdsData.Ad getInlineAdItem(ShadowCard card) {
        return getItemForClass(card.getData(), AdsData.Ad.class);
    }

    public static InjuryData getInjuryDataItem(ShadowCard card){
        return getItemForClass(card.getData(), InjuryData.class);
    }

    public static TopCategoriesCardItems getTopCategoriesCardItems(ShadowCard card){
        return getItemForClass(card.getData(), TopCategoriesCardItems.class);
    }

    public static Information getAccountRepItem(ShadowCard card) {
        return getItemForClass(card.getData(), Information.class);
    }

    public static ScheduleGameList getScheduleListItem(ShadowCard card) {
        return getItemForClass(card.getData(), ScheduleGameList.class);
    }

    /**
     * Returns the whole data list itself, not a copy, only when its first element is a MediaItem.
     */
    public static List<MediaItem> getMediaItems(ShadowCard card) {
        return getItemListForClass(card.getData(), MediaItem.class);
    }

    public static Feedback getSurveyItem(ShadowCard card) {
        return getItemForClass(card.getData(), Feedback.class);
    }

    /**
     * Checks only the first element's class, so later elements of the returned list are unchecked;
     * a non-list, an empty list or a first element of another class gives null.
     */
    private static <T> List<T> getItemListForClass(Object object, Class<T> clazz) {
        if (object instanceof List) {
            List list = (List) object;
            if (!list.isEmpty() && clazz.isInstance(list.get(0))) {
                return list;
            }
        }
        return null;
    }

    /**
     * Empty or mismatched data gives null rather than an element.
     */
    private static <T> T getItemForClass(Object object, Class<T> clazz) {
        List<T> list = getItemListForClass(object, clazz);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }
}
