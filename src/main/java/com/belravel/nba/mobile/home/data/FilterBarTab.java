package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;

/**
 * One tab of the home lists: the kind of list, its title or icon, and where its content loads
 * from.
 */
public class FilterBarTab {
    public final HomeData.ListType list_type;
    public String id;
    public String title;
    public String icon_url = "";
    public String url;
    public String accessibilityText;
    public boolean isDefault;
    public String path;
    public String league;
    public String mediaPath;
    public String card_path;
    private YCUrl action;

    public FilterBarTab(HomeData.ListType list_type) {
        this.list_type = list_type;
        this.id = HomeData.ListType.getId(list_type);
    }

    /**
     * A Tab node of the home or filter-bar document; null when its Type is not a known list.
     */
    static FilterBarTab fromNode(Node n) {
        HomeData.ListType type = HomeData.ListType.fromString(n.getAttributeWithName("Type"));
        if (type == null) {
            return null;
        }
        FilterBarTab tab = new FilterBarTab(type);
        tab.title = n.getAttributeWithName("Title");
        tab.isDefault = n.getBooleanAttributeWithName("Default");
        tab.icon_url = n.getTextForChild("IconURL");
        tab.url = n.getTextForChild("URL");
        tab.path = n.getTextForChild("Path");
        tab.league = n.getTextForChild("League");
        tab.mediaPath = n.getTextForChild("MediaPath");
        tab.card_path = n.getTextForChild("CardPath");
        tab.accessibilityText = n.getTextForChild("AccessibilityText");
        if (n.hasChildWithName("Action")) {
            tab.setAction(new YCUrl(n.getTextForChild("Action")));
        }
        return tab;
    }

    public YCUrl getAction() {
        return action;
    }

    public void setAction(YCUrl action) {
        this.action = action;
    }
}
