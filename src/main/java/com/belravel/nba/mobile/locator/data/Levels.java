package com.belravel.nba.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The levels (floors) of a venue's map, in feed order; a location's level number is its place
 * here, counted from 1.
 */
public class Levels implements Serializable
{
    private static final long serialVersionUID = -2270394581166321340L;

    private static final String NODE_LEVEL = "Level";
    private static final String ATTR_NAME = "Name";

    public int count;
    private ArrayList<String> names = new ArrayList<>();

    public Levels(Node n)
    {
        for (Node level : n.getChildrenWithName(NODE_LEVEL))
        {
            names.add(level.getAttributeWithName(ATTR_NAME));
        }
        count = names.size();
    }

    public ArrayList<String> getNamesArray()
    {
        return names;
    }
}
