/*
 * Holds a named preset that maps each filter name to an ordered list of item ids. It is built
 * either from a Node tree of Filter elements or from an existing map, and Gson reads and writes it
 * under the keys Name and Items. Two presets count as equal when their names match.
 */
package com.belravel.nba.mobile.media.filter.data;

import com.google.gson.annotations.SerializedName;
import com.belravel.common.android.xml.Node;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class Preset {
    @SerializedName("Name")
    public String name;
    @SerializedName("Items")
    public HashMap<String, LinkedList<String>> data;

    public Preset(String name, Node data) {
        this.name = name;
        // LinkedHashMap keeps filters in document order, and repeated Filter names share one list:
        // two "A" filters with ids 1,2 and 3 give A -> [1,2,3].
        this.data = new LinkedHashMap<>();
        List<Node> filtersList =  data.getChildrenWithName("Filter");
        for (Node filter: filtersList) {
            if (!this.data.containsKey(filter.getAttributeWithName("Name"))) {
                this.data.put(filter.getAttributeWithName("Name"), new LinkedList<String>());
            }
            LinkedList<String> set = this.data.get(filter.getAttributeWithName("Name"));
            // Each Filter is expected to have a FilterItems child.
            List<Node> items = filter.getChildWithName("FilterItems").getChildrenWithName("Items");
            for(Node item: items) {
                set.add(item.getAttributeWithName("Id"));
            }
        }
    }

    public Preset(String name, HashMap<String, LinkedList<String>> data) {
        this.name = name;
        // The given map is stored as is, so it stays shared with the caller.
        this.data = data;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the name is compared, so the adapter's contains check matches by name even when the
        // filter data differs.
        return obj instanceof Preset && name.equals(((Preset) obj).name);
    }
}
