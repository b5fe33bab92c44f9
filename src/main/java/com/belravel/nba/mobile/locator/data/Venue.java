package com.belravel.nba.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A venue from the locator feed: its amenities with their locations, the search keywords that
 * point at them, the map's levels and the seats the user can pick.
 */
public class Venue implements Serializable
{
    private static final long serialVersionUID = 4719352240918735522L;

    private static final String NODE_AMENITIES = "Amenities";
    private static final String NODE_KEYWORDS = "Keywords";
    private static final String NODE_LEVELS = "Levels";
    private static final String NODE_SEATING = "Seating";

    public Amenities amenities;
    public Keywords keywords;
    public Levels levels;
    public Seating seating;

    public Venue(Node n)
    {
        // Amenities come first: keywords are resolved against them.
        amenities = new Amenities(n.getChildWithName(NODE_AMENITIES));
        keywords = new Keywords(n.getChildWithName(NODE_KEYWORDS), amenities);
        levels = new Levels(n.getChildWithName(NODE_LEVELS));
        seating = new Seating(n.getChildWithName(NODE_SEATING));
    }
}
