package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A named value with one side for the home team and one for the away team, read from the Name,
 * Home and Away attributes of a node.
 */
public class TeamValue implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public String home;
    public String away;

    public TeamValue(Node node) {
        name = node.getAttributeWithName("Name");
        home = node.getAttributeWithName("Home");
        away = node.getAttributeWithName("Away");
    }
}
