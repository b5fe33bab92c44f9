/*
 * Parses a side-menu card node into a header, an array of views and a set of style colors, which
 * NavigationMenuEntry's card constructor then copies. Fallback colors live in static fields set
 * through the static setters. They are copied when each card is built, so they must be set before
 * parsing to take effect. Header and View are inner classes: every view writes into its enclosing
 * card's data map and favourite flag, so Data from several views merges into one map.
 */
package com.belravel.common.android.ui.menu;

import android.graphics.Color;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NavigationSideMenuCardsEntry {

    public String id;
    public String analyticsId;
    /**
     * Each -1 placeholder is overwritten by parseColors during construction, first with the static
     * default and then with any parsed value.
     */
    private int selectedTintColor = -1;
    private int unselectedTintColor = -1;
    private int backgroundColor = -1;
    private int tintColorWhenIn3d = -1;
    private String accessibilityText;

    /**
     * null until a view has a Data child; after that it is shared by all views of this card, and
     * later views overwrite keys from earlier ones.
     */
    public HashMap<String, String> data;
    public String path;

    /**
     * Set by any view whose Type attribute is exactly "FavoriteTeam"; it is never reset to false.
     */
    public boolean isFavourite = false;

    /**
     * Shared by all cards and left at 0 until the matching setter runs.
     */
    private static int DEFAULT_SELECTED_TINT_COLOR;
    private static int DEFAULT_UNSELECTED_TINT_COLOR;
    private static int DEFAULT_BACKGROUND_COLOR;
    private static int DEFAULT_SELECTED_TINT_COLOR_3D;

    /**
     * Non-static inner class, so creating one requires a card instance.
     */
    public class Header{
        public String title;
        public String description;
        public String iconUrl;
        public String analyticsId;
        /**
         * Stays "" unless the node has a URL child, so callers get "" rather than null for a
         * missing link.
         */
        public String url = "";

        public Header(String title, String description){
            this.title = title;
            this.description = description;
        }

        public Header(String title, String description, String iconUrl){
            this.title = title;
            this.description = description;
            this.iconUrl = iconUrl;
        }

        public Header(Node xml_entry){
            title = xml_entry.getTextForChild("Title");
            description = xml_entry.getTextForChild("Description");
            iconUrl = xml_entry.getTextForChild("IconURL");
            analyticsId = xml_entry.getTextForChild("IconAnalyticsId");
            if (xml_entry.hasChildWithName("URL")){
                url = xml_entry.getTextForChild("URL");
            }
        }
    }

    public class View{
        public String title;
        public String description;
        public String imageUrl;
        public String URL;
        public String analyticsId;
        /**
         * Left null unless a URLs child exists. Each element holds the text of one nested URL
         * node, in document order.
         */
        public String[] urls;


        public View(Node xml_entry){
            title = xml_entry.getTextForChild("Title");
            description = xml_entry.getTextForChild("Description");
            imageUrl = xml_entry.getTextForChild("ImageURL");
            URL = xml_entry.getTextForChild("URL");
            analyticsId = xml_entry.getTextForChild("AnalyticsID");

            if (xml_entry.hasChildWithName("URLs")){
                ArrayList<Node> urlList = xml_entry.getChildWithName("URLs").getChildrenWithName("URL");
                urls = new String[urlList.size()];
                for (int j = 0; j < urlList.size(); j++){
                    urls[j] = urlList.get(j).text;
                }
            }

            if (xml_entry.hasAttributeWithName("Type") && xml_entry.getAttributeWithName("Type").equals("FavoriteTeam")){
                isFavourite = true;
            }

            if(xml_entry.hasChildWithName("Data"))
            {
                // Created lazily on the outer card, so this map collects the entries of every view
                // parsed so far.
                if (data == null) {
                    data = new HashMap<>();
                }
                ArrayList<Node> data_entries = xml_entry.getChildWithName("Data").getChildrenWithName("Entry");
                for(Node data_ent : data_entries)
                {
                    data.put(data_ent.getAttributeWithName("Key"), data_ent.getAttributeWithName("Value"));
                }
            }
        }
    }


    public Header header;
    public View[] views;


    /**
     * The card node is expected to have Header and Style children. views stays null when there is
     * no Views child, which makes a non-header NavigationMenuEntry built from this card fail on
     * views[0].
     */
    public NavigationSideMenuCardsEntry(Node card, String id)
    {
        this.id = id;
        this.analyticsId = card.getTextForChild("AnalyticsID");
        this.header = new Header(card.getChildWithName("Header"));


        if (card.hasChildWithName("Views")){
            List<View> viewsMutableList = new ArrayList<>();
            Node viewsNode = card.getChildWithName("Views");
            
            ArrayList<Node> viewsList = viewsNode.getChildrenWithName("View");
            for (Node viewNode : viewsList){
                viewsMutableList.add(new View(viewNode));
            }

            // Pre-sized array, so toArray fills it and returns that same array.
            views = viewsMutableList.toArray(new View[viewsMutableList.size()]);
        }

        Node styleNode = card.getChildWithName("Style");
        parseColors(styleNode);
    }

    /**
     * Starts every color at its static default and then overrides each one separately. Each value
     * is used only if its text is non-empty and Color.parseColor accepts it. For example,
     * "#FF0000" gives opaque red (0xFFFF0000), while "#12" throws IllegalArgumentException and
     * keeps the default. Separate try blocks let one bad value leave the others unaffected. Note
     * the mapping: secondary text color becomes the unselected tint, and secondary tint color
     * becomes the 3D tint.
     */
    private void parseColors(Node styleNode) {
        selectedTintColor = DEFAULT_SELECTED_TINT_COLOR;
        unselectedTintColor = DEFAULT_UNSELECTED_TINT_COLOR;
        backgroundColor = DEFAULT_BACKGROUND_COLOR;
        tintColorWhenIn3d = DEFAULT_SELECTED_TINT_COLOR_3D;

        String cardPrimaryTintColor = styleNode.getTextForChild("CardPrimaryTintColor");
        String cardSecondaryTextColor = styleNode.getTextForChild("CardSecondaryTextColor");
        String cardBackgroundColor = styleNode.getTextForChild("CardBackgroundColor");
        String cardSecondaryTintColor = styleNode.getTextForChild("CardSecondaryTintColor");

        try {
            if (!cardPrimaryTintColor.isEmpty())
                selectedTintColor = Color.parseColor(cardPrimaryTintColor);
        }catch(IllegalArgumentException e){
            DLog.v("NavigationSideMenu", "Using default selectedTintColor");
        }

        try {
            if (!cardSecondaryTextColor.isEmpty())
                unselectedTintColor = Color.parseColor(cardSecondaryTextColor);
        }catch(IllegalArgumentException e){
            DLog.v("NavigationSideMenu", "Using default unselectedTintColor");
        }

        try {
            if (!cardBackgroundColor.isEmpty())
                backgroundColor = Color.parseColor(cardBackgroundColor);
        }catch(IllegalArgumentException e){
            DLog.v("NavigationSideMenu", "Using default backgroundColor");
        }

        try {
            if (!cardSecondaryTintColor.isEmpty())
                tintColorWhenIn3d = Color.parseColor(cardSecondaryTintColor);
        }catch(IllegalArgumentException e){
            DLog.v("NavigationSideMenu", "Using default tintColor3d");
        }

        accessibilityText = styleNode.getTextForChild("AccessibilityText");
    }

    /**
     * Affects only cards constructed after the call; cards built earlier keep the default they
     * copied.
     */
    public static void setDefaultSelectedTintColor(int selectedTintColor){
        DEFAULT_SELECTED_TINT_COLOR = selectedTintColor;
    }

    public static void setDefaultUnselectedTintColor(int unselectedTintColor){
        DEFAULT_UNSELECTED_TINT_COLOR = unselectedTintColor;
    }

    public static void setDefaultBackgroundColor(int backgroundColor){
        DEFAULT_BACKGROUND_COLOR = backgroundColor;
    }

    public static void setDefaultSelectedTint3DColor(int tintColorWhenIn3d){
        DEFAULT_SELECTED_TINT_COLOR_3D = tintColorWhenIn3d;
    }

    /**
     * Package-private; NavigationMenuEntry reads these getters when it builds an entry from a
     * card.
     */
    int getSelectedTintColor() {
        return selectedTintColor;
    }

    int getUnselectedTintColor() {
        return unselectedTintColor;
    }

    int getBackgroundColor() {
        return backgroundColor;
    }

    int getTintColorWhenIn3d() {
        return tintColorWhenIn3d;
    }

    public String getAccessibilityText() {
        return accessibilityText;
    }
}
