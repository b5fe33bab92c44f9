package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The filter-bar document of the classic home: its tabs and the name of a custom bar layout.
 */
public class FilterBarConfigData {
    public ArrayList<FilterBarTab> tabs = new ArrayList<>();
    public String layout;

    public FilterBarConfigData(Node root) {
        Node tabsNode = root.getChildWithName("Tabs");
        layout = tabsNode.getAttributeWithName("Layout");
        for (Node tabNode : tabsNode.getChildrenWithName("Tab")) {
            FilterBarTab tab = FilterBarTab.fromNode(tabNode);
            if (tab != null) {
                tabs.add(tab);
            }
        }
    }
}
