package com.belravel.nba.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The class represents the location of the user's seat - named SeatingLocation to avoid confusion with locations
 * of amenities and such
 */

public class SeatingLocation implements Serializable
{
    private static final long serialVersionUID = -8508936927876951192L;

    private static final String ATTR_X = "X";
    private static final String ATTR_Y = "Y";
    private static final String ATTR_RAD = "Radial";
    private static final String ATTR_LEVEL = "Level";
    private static final String ATTR_NAME = "Name";
    private static final String ATTR_SUITE = "IsSuite";

    public enum SeatingLocationType
    {
        SECTION, // AKA normal section
        SUITE // suite level
    }

    // coordinates are relative to the overall map size
    public float x, y;

    // radial indicating orientation from center location - level simplifies this value somewhat
    public int radial, level;

    // name - may be numeric if applicable
    public String name;
    public boolean is_suite;
    public int int_name;

    public SeatingLocation(Node n)
    {
        x = n.getFloatAttributeWithName(ATTR_X, 0f);
        y = n.getFloatAttributeWithName(ATTR_Y, 0f);
        radial = n.getIntAttributeWithName(ATTR_RAD, -1);
        level = n.getIntAttributeWithName(ATTR_LEVEL, -1);
        name = n.getAttributeWithName(ATTR_NAME);
        is_suite = n.getBooleanAttributeWithName(ATTR_SUITE);
        try
        {
            // int_name is 0 whenever the name is not a plain integer, so 0 also stands for
            // "non-numeric".
            int_name = Integer.parseInt(name);
        }
        catch (NumberFormatException nfe)
        {
            int_name = 0;
        }
    }

    public SeatingLocation(SeatingLocation loc)
    {
        this.x = loc.x;
        this.y = loc.y;
        this.radial = loc.radial;
        this.level = loc.level;
        this.name = loc.name;
        this.is_suite = loc.is_suite;
        this.int_name = loc.int_name;
    }

    /**
     * Leaves x, y, radial and level at 0; radial 0 counts as a defined radial in
     * LocationComparator.
     */
    public SeatingLocation(String name, int int_name, boolean is_suite)
    {
        this.name = name;
        this.is_suite = is_suite;
        this.int_name = int_name;
    }

    /**
     * Radial and level also stay 0 here, not -1.
     */
    public SeatingLocation()
    {
        name = "0";
        is_suite = false;
        int_name = 0;
    }

    /**
     * e.g. "101" with SECTION gives "SEC_101"; a null type throws before the switch.
     */
    public static String getLocationId(String sect, SeatingLocationType type)
    {
        switch (type)
        {
            case SECTION:
                return "SEC_"+sect;
            case SUITE:
                return "SUI_"+sect;
        }

        // default to no section
        return "";
    }
}
