package com.belravel.nba.mobile.media.filter.data;

import com.belravel.common.android.util.Pair;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One filter of the media filter screen: its name, the query parameter it sets, how it is shown
 * (type 0: text with suggestions, or a dropdown; type 1: a row of buttons) and its items (id and
 * label). Filters with the same name are the same filter.
 */
public class MediaFilter implements Serializable {

    private static final long serialVersionUID = 2210675830116495842L;

    public String name;
    public String queryParameter;
    public int filterType;
    public boolean isDropdown;
    public String placeholder;
    public ArrayList<Pair<String, String>> items = new ArrayList<>();

    public MediaFilter(Node node) {
        this.name = node.getAttributeWithName("Name");
        this.queryParameter = node.getAttributeWithName("QueryParameter");
        this.filterType = node.getIntAttributeWithName("Type", 0);
        this.isDropdown = node.getBooleanAttributeWithName("Dropdown");
        this.placeholder = node.getAttributeWithName("Placeholder");
        for (Node item : node.getChildWithName("FilterItems").getChildrenWithName("Items")) {
            items.add(new Pair<>(item.getAttributeWithName("Id"), item.getAttributeWithName("Name")));
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MediaFilter && name.equals(((MediaFilter) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
