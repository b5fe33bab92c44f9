package com.belravel.nba.mobile.locator.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

// The location class stores all of the information that we receive from XML
// we notably have a name, coordinate, section, id
// we can also easily associate a location with a parent amenity and the amenity type for convenience

public class Location implements Serializable
{
    private static final long serialVersionUID = 1189123129L;

    // utilized tag and attribute strings for parsing
    private static final String ATTR_X = "X";
    private static final String ATTR_Y = "Y";
    private static final String ATTR_RAD = "Radial";
    private static final String ATTR_SEC = "Section";
    private static final String ATTR_LVL = "Level";

    public float x, y;
    public int radial, level;
    public String name, id, section;

    // locations know their parent and type for ease of use
    public Amenity parentAmenity;
    public Amenity.Type type;
    public boolean hasMenu;

    /**
     * Constructs a location from the node in the amenity and locations XML file
     */
    public Location(Node n, Amenity parent)
    {
        // The parent must have its name, id, type and food/beverages set before this, since they
        // are copied here.
        parentAmenity = parent;
        name = parent.name;
        hasMenu = parent.hasMenu();
        id = parent.id;
        type = parent.type;

        // -1 marks a missing level or radial; LocationComparator treats radials outside 0 to 360
        // as undefined.
        level = n.getIntAttributeWithName(ATTR_LVL, -1);
        radial = n.getIntAttributeWithName(ATTR_RAD, -1);
        x = n.getFloatAttributeWithName(ATTR_X, 0f);
        // Y is flipped for the map, e.g. 0.25 becomes 0.75; a missing Y becomes 1, not 0.
        y = 1 - n.getFloatAttributeWithName(ATTR_Y, 0f); // reverse for mapping
        section = n.getAttributeWithName(ATTR_SEC);
    }

    /**
     * Reads the child-element form written by toNetworkString, with capitalized tag names.
     */
    public Location(Node n)
    {
        int level_num, radial_num;
        float xco, yco;

        this.name = n.getTextForChild("Name");
        this.id = n.getTextForChild("Id");
        this.type = Amenity.Type.fromString(n.getTextForChild("Type"));
        this.hasMenu = Boolean.valueOf(n.getTextForChild("HasMenu"));

        String levels = n.getTextForChild("Level");
        try
        {
            // A missing child makes valueOf throw NumberFormatException, so the -1 default also
            // covers absence.
            level_num = Integer.valueOf(levels);
            this.level = level_num;
        }
        catch(NumberFormatException e)
        {
            DLog.e("Unable to parse attribute ("+name+") of node ("+name+") as float",e);
            this.level = -1;
        }

        String radial = n.getTextForChild("Radial");
        try
        {
            radial_num = Integer.valueOf(radial);
            this.radial = radial_num;
        }
        catch(NumberFormatException e)
        {
            DLog.e("Unable to parse attribute ("+name+") of node ("+name+") as float",e);
            this.radial = -1;
        }

        String x = n.getTextForChild("X");
        try
        {
            xco = Float.valueOf(x);
            this.x = xco;
        }
        catch(NumberFormatException e)
        {
            DLog.e("Unable to parse attribute ("+name+") of node ("+name+") as float",e);
            this.x = 0;
        }

        String y = n.getTextForChild("Y");
        try
        {
            // The y written out is already flipped and is read back unchanged, unlike the
            // attribute constructor.
            yco = Float.valueOf(y);
            this.y = yco;
        }
        catch(NumberFormatException e)
        {
            DLog.e("Unable to parse attribute ("+name+") of node ("+name+") as float",e);
            this.y = 0;
        }

        this.section = n.getTextForChild("Section");
    }

    /** Emits the location as XML-formatted input */

    public String toNetworkString()
    {
        Node loc = new Node("Location");

        Node level = new Node("Level");
        level.text = String.valueOf(this.level);

        Node x = new Node("X");
        x.text = String.valueOf(this.x);

        Node y = new Node("Y");
        y.text = String.valueOf(this.y);

        Node radial = new Node("Radial");
        radial.text = String.valueOf(this.radial);

        Node section = new Node("Section");
        section.text = this.section;

        Node name = new Node("Name");
        name.text = this.name;

        Node id = new Node("Id");
        id.text = this.id;

        Node type = new Node("Type");
        // type must be non-null; both constructors set it through fromString, which never returns
        // null.
        type.text = this.type.name();

        Node HasMenu = new Node("HasMenu");
        HasMenu.text = String.valueOf(this.hasMenu);

        loc.addChild(name);
        loc.addChild(id);
        loc.addChild(type);
        loc.addChild(level);
        loc.addChild(x);
        loc.addChild(y);
        loc.addChild(radial);
        loc.addChild(section);
        loc.addChild(HasMenu);

        return loc.toNetworkString();
    }

    /**
     * hashCode is not overridden, so equal locations can fall into different hash buckets.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof Location))
            return false;

        Location l =  (Location)o;
        // name must be non-null on the argument or this throws; x and y are compared exactly as
        // floats.
        return l.name.equals(this.name) && l.level == this.level
                && (l.section == null ? this.section == null : l.section.equals(this.section))
                && l.x == this.x && l.y == this.y;
    }

    // every location is currently visible from any section
    public boolean isVisibleFromSection(int n)
    {
        return true;
    }

}
