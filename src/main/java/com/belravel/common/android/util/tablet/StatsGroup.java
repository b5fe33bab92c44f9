package com.belravel.common.android.util.tablet;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of a stats table: its stats in column order, each coloured with the table's colour.
 */
public class StatsGroup extends ArrayList<SortStat> implements Serializable {
    public String name;
    public int primary;
    public int count;

    public StatsGroup(Node node, String color) {
        name = node.getAttributeWithName("Name");
        primary = node.getIntAttributeWithName("Primary", 0);
        ArrayList<Node> stats = node.getChildrenWithName("Stat");
        for (int i = 0; i < stats.size(); i++) {
            Node s = stats.get(i);
            SortStat stat = new SortStat(s.getAttributeWithName("Type"), s.text, s.getAttributeWithName("Rank"),
                    s.getAttributeWithName("Url"), s.getAttributeWithName("Width"), i, s.getAttributeWithName("ParamName"));
            stat.color = color;
            add(stat);
        }
        count = size();
    }
}
