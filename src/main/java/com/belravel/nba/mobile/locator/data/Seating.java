package com.belravel.nba.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The venue's seats the user can pick as "my seat": its sections and its suites, each by name.
 */
public class Seating implements Serializable
{
    private static final long serialVersionUID = 3316071648522908845L;

    private static final String NODE_SEAT = "Seat";

    public HashMap<String, SeatingLocation> sections_map = new HashMap<>();
    public HashMap<String, SeatingLocation> suites_map = new HashMap<>();

    public Seating(Node n)
    {
        for (Node seat : n.getChildrenWithName(NODE_SEAT))
        {
            SeatingLocation location = new SeatingLocation(seat);
            (location.is_suite ? suites_map : sections_map).put(location.name, location);
        }
    }
}
