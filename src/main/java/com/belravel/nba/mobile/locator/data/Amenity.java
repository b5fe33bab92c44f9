package com.belravel.nba.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

// The model class for the amenities (extends array list for location)
public class Amenity extends ArrayList<Location> implements Serializable
{
    private static final long serialVersionUID = 1101639718288496056L;

    // There are a number of tags for the node we wish to use to parse
    private static final String NODE_LOC = "Location";
    private static final String NODE_IMG = "ImageUrl";
    private static final String NODE_FOOD = "Food";
    private static final String NODE_BEV = "Beverages";

    private static final String ATTR_ID = "Id";
    private static final String ATTR_NAME = "Name";
    private static final String ATTR_TYPE = "Type";

    // associated variables
    public ArrayList<String> beverages, food;
    public String id;
    public String name;
    public String imgUrl;
    public Type type;

    /**
     * Constructs a new amenity from an XML node
     */
    public Amenity(Node n)
    {
        // Only a capacity hint; the list is still empty until the location loop below.
        super(n.countChildrenWithName(NODE_LOC)); // assume that the size will likely be set by list of locations

        id = n.getAttributeWithName(ATTR_ID);
        name = n.getAttributeWithName(ATTR_NAME);
        // Any missing or unknown type becomes EAT.
        type = Type.fromString(n.getAttributeWithName(ATTR_TYPE));
        imgUrl = n.getTextForChild(NODE_IMG);

        // An absent tag yields an empty list rather than null, so hasMenu never meets a null list.
        if (n.hasChildWithName(NODE_FOOD))
            food = n.getCSVTextForChild(NODE_FOOD);
        else
            food = new ArrayList<String>();

        if (n.hasChildWithName(NODE_BEV))
            beverages = n.getCSVTextForChild(NODE_BEV);
        else
            beverages = new ArrayList<String>();

        // Runs last, because each Location copies name, id, type and hasMenu from this amenity
        // when built.
        for (Node child : n.getChildrenWithName(NODE_LOC))
            super.add(new Location(child, this));
    }

    /**
     * Equality is by id only and ignores the locations, yet hashCode is still ArrayList's, based
     * on contents.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof Amenity))
            return false;

        return ((Amenity)o).id.equals(id);
    }

    // determines whether the amenity has a menu (if either food or beverages are populated)
    public boolean hasMenu()
    {
        return (food.size() > 0 || beverages.size() > 0);
    }

    // gets a comma separated list of all the sections from the locations
    public String getAllSections()
    {
        if (super.size() == 0)
            return "";

        StringBuffer loc_search_results_str = new StringBuffer();
        for (int i = 0; i < super.size() - 1; i++)
        {
            Location l = super.get(i);
            loc_search_results_str.append(l.section);
            loc_search_results_str.append(", ");
        }

        // The last section is added without a trailing separator, e.g. "101, 102, 103".
        loc_search_results_str.append(super.get(super.size() - 1).section);
        return loc_search_results_str.toString();

    }

    // enum for amenity types
    public enum Type
    {
        EAT, MER, GUE, MED, MEN, WOM, ELE, STA, ATM, MET,
        ESC, TEL, FAM, UNI, WTR, SMK, ENT, WHL, RAM;

        public static Type fromString(String s)
        {
            // Any exception, including one from a null s, falls through to the EAT default.
            try { return valueOf(s.toUpperCase()); }
            catch (Exception e) {}

            return EAT;
        }
    }
}
