package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One group of stat columns; each column has a width class (L, M or S) and its text.
 */
public class StatsGroup implements Serializable {
    public String name;
    public ArrayList<Column> columns = new ArrayList<Column>();

    public StatsGroup(Node node) {
        name = node.getAttributeWithName("Name");
        for (Node child : node.getChildrenWithName("Stat")) {
            columns.add(new Column(child));
        }
    }

    public enum Width {
        LARGE, MEDIUM, SMALL;

        static Width fromString(String s) {
            if ("L".equalsIgnoreCase(s)) return LARGE;
            if ("M".equalsIgnoreCase(s)) return MEDIUM;
            return SMALL;
        }
    }

    public static class Column implements Serializable {
        public Width width;
        public String stat;

        public Column(Node node) {
            width = Width.fromString(node.getAttributeWithName("Width"));
            stat = node.text;
        }
    }
}
