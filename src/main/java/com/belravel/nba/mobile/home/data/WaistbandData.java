/*
 * Turns a waistband XML node into a list of filter-bar tabs plus styling for the tab strip and
 * title bar. The constructor does all parsing once. Each Tab child's Action URI picks a list type
 * from its path and fills a FilterBarTab from its query parameters. The shared Style child
 * supplies colour strings, title-bar visibility and, optionally, dynamic title-bar data. Colours
 * are kept as raw hex text and turned into colour ints only when a getter is called with a
 * Context, each getter falling back to its own resource colour.
 */
package com.belravel.nba.mobile.home.data;

import android.content.Context;
import android.net.Uri;

import com.belravel.common.android.model.DynamicTitleBarData;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;

import java.util.ArrayList;

public class WaistbandData
{
    /**
     * Stays true unless the Style node has a TitleBarVisible child.
     */
    private boolean showTitlebar = true;
    /**
     * Left false when the HideTabs attribute is absent.
     */
    public boolean hideTabs;
    public ArrayList<FilterBarTab> cardTabs;
    private YCUrl additionalCardsListYcurl;
    private DynamicTitleBarData dynamicTitleBarData;
    private String tabBGColor, selectedTabTextColor, unselectedTabTextColor, tabIndicatorColor, titlebarTextColor, titlebarBGColor;

    public WaistbandData(Node node)
    {
        if(node.hasAttributeWithName("HideTabs")){
            hideTabs = node.getBooleanAttributeWithName("HideTabs");
        }
        cardTabs = new ArrayList<>();
        additionalCardsListYcurl = new YCUrl(node.getTextForChild("HeaderList"));
        for(Node tabNode: node.getChildrenWithName("Tab"))
        {
            if(tabNode.hasChildWithName("Action"))
            {
                // Trimmed so whitespace around the XML text does not end up in the parsed path or
                // query.
                Uri uri = Uri.parse(tabNode.getChildWithName("Action").text.trim());
                if(uri.getPath()!=null)
                {
                    // The path's first character, the leading slash, is dropped before lookup, so
                    // an Action path of "/Cards" is looked up as "Cards"; a tab whose path yields
                    // no list type is skipped entirely.
                    HomeData.ListType list_type = HomeData.ListType.fromString(uri.getPath().substring(1));
                    if( list_type != null)
                    {
                        FilterBarTab tab = new FilterBarTab(list_type);
                        tab.title = tabNode.getAttributeWithName("Title");
                        tab.isDefault = tabNode.getBooleanAttributeWithName("Default");
                        // Every one of these values is read from the same Action URI.
                        tab.path = uri.getQueryParameter("Path");
                        tab.league = uri.getQueryParameter("League");
                        tab.mediaPath = uri.getQueryParameter("MediaPath");
                        tab.card_path = uri.getQueryParameter("CardPath");
                        tab.setAction(new YCUrl(tabNode.getTextForChild("Action")));
                        // Accessibility text comes from the tab's own Style child, not from the
                        // waistband-level Style read below.
                        tab.accessibilityText = tabNode.getChildWithName("Style").getTextForChild("AccessibilityText");
                        cardTabs.add(tab);
                    }
                }
            }
        }

        Node styleNode = node.getChildWithName("Style");


        // Only the presence of a location-type child is checked here; DynamicTitleBarData reads
        // the rest from the same Style node, and when none of the three is present
        // getDynamicTitleBarData returns null.
        if (styleNode.hasChildWithName("TitleBarLeftLocationType") || styleNode.hasChildWithName("TitleBarMidLocationType") || styleNode.hasChildWithName("TitleBarRightLocationType"))//any of the three location types enables the dynamic title bar
        {
            dynamicTitleBarData = new DynamicTitleBarData(styleNode);
        }

        tabBGColor = styleNode.getTextForChild("BackgroundColor");
        selectedTabTextColor = styleNode.getTextForChild("SelectedTextColor");
        unselectedTabTextColor = styleNode.getTextForChild("UnselectedTextColor");
        tabIndicatorColor = styleNode.getTextForChild("TabIndicatorColor");
        if(styleNode.hasChildWithName("TitleBarVisible"))
            showTitlebar = styleNode.getBooleanChildWithName("TitleBarVisible");

        titlebarTextColor = styleNode.getTextForChild("TitleBarTextColor");
        titlebarBGColor = styleNode.getTextForChild("TitleBarBackgroundColor");
    }
    /**
     * The stored hex text is converted on each call, with the given resource colour (white here)
     * passed to colorFromHex as the fallback.
     */
    public int getTabBGColor(Context context) {
        return UiUtils.colorFromHex(context, tabBGColor, android.R.color.white);
    }

    public int getSelectedTabTextColor(Context context) {
        return UiUtils.colorFromHex(context, selectedTabTextColor, R.color.cards_tint_primary_color);
    }

    public int getUnselectedTabTextColor(Context context) {
        return UiUtils.colorFromHex(context, unselectedTabTextColor, R.color.cards_secondary_text_color);
    }

    public int getTabIndicatorColor(Context context) {
        return UiUtils.colorFromHex(context, tabIndicatorColor, R.color.cards_tint_primary_color);
    }

    public int getTitlebarTextColor(Context context) {
        return UiUtils.colorFromHex(context, titlebarTextColor, android.R.color.white);
    }

    public int getTitlebarBackgroundColor(Context context) {
        return UiUtils.colorFromHex(context, titlebarBGColor, R.color.team_primary);
    }

    public boolean showTitlebar()
    {
        return showTitlebar;
    }

    public YCUrl getAdditionalCardsListYcurl() {
        return additionalCardsListYcurl;
    }
    public DynamicTitleBarData getDynamicTitleBarData() {
        return dynamicTitleBarData;
    }
}
