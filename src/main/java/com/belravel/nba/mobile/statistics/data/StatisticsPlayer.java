/*
 * Builds one player entry from an XML player node. The StatsGroups superclass gets the node first;
 * then each display string is copied from a node attribute, the two image URLs from child element
 * text, and a CardData is built from the CardData child. The two node constructors read the same
 * attributes and differ only in heading and section order, and a third builds a heading-only entry
 * from a new Node. List code uses isHeading, isHeader and setHeader to tell section rows from
 * player rows, and card code reads the CardData through the CardDataProvider interface.
 */
package com.belravel.nba.mobile.statistics.data;

import android.text.TextUtils;

import com.belravel.common.android.model.CardData;
import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

public class StatisticsPlayer extends StatsGroups implements CardData.CardDataProvider
{
    /**
     * Pins the Java serialization version for this class; changing it makes previously serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 8573488237708912232L;


    /////////////////////////////////////////////////
    // Public Data Fields That Populate UI Elements in the
    // list view
    public final String age;
    public final String experience;
    public final String name;
    /**
     * Not final because the constructors replace it with name when the FullName attribute is
     * missing or empty.
     */
    public String fullName;
    public final String number;
    public final String position;
    public final String positionLong;
    public String name_rank;
    public final String number_rank;
    public final String college;
    public final String height;
    public final String weight;
    public final String year;
    public final String statLine;
    public final String imageUrl;
    public final String heroImageUrl;
    public final String heading;
    public String id;
    public int sectionOrder;
    private CardData data;
    public final String shortName;
    public boolean isHeader;


    public StatisticsPlayer(Node playerNode, String heading, int sectionOrder)
    {
        super(playerNode);

        this.sectionOrder = sectionOrder;
        this.id = playerNode.getAttributeWithName("Id");
        this.age = playerNode.getAttributeWithName("Age");
        this.experience = playerNode.getAttributeWithName("Experience");

        this.name = playerNode.getAttributeWithName("Name");
        this.fullName = playerNode.getAttributeWithName("FullName");

        // TextUtils.isEmpty treats null and "" alike, so a missing or blank FullName falls back to
        // name, and fullName then holds whatever Name held.
        if (TextUtils.isEmpty(fullName))
            this.fullName = this.name;

        this.number = playerNode.getAttributeWithName("Number");
        this.position = playerNode.getAttributeWithName("Position");
        this.positionLong = playerNode.getAttributeWithName("PositionLong");
        name_rank = playerNode.getAttributeWithName("NameRank");
        number_rank = playerNode.getAttributeWithName("NumberRank");
        this.college = playerNode.getAttributeWithName("College");
        this.height = playerNode.getAttributeWithName("Height");
        this.weight = playerNode.getAttributeWithName("Weight");
        this.year = playerNode.getAttributeWithName("Class");
        this.statLine = playerNode.getAttributeWithName("StatLine");

        this.shortName = playerNode.getAttributeWithName("ShortName");

        this.heading = heading;

        //Create CardData with the CardData node
        data = new CardData(playerNode.getChildWithName("CardData"));

        // Both image URLs come from the text of child elements, while every other string field
        // comes from an attribute.
        this.imageUrl = playerNode.getTextForChild("ImageUrl");
        this.heroImageUrl = playerNode.getTextForChild("HeroImageUrl");
    }

    public StatisticsPlayer(Node playerNode)
    {
        super(playerNode);

        this.id = playerNode.getAttributeWithName("Id");
        this.age = playerNode.getAttributeWithName("Age");
        this.experience = playerNode.getAttributeWithName("Experience");
        this.name = playerNode.getAttributeWithName("Name");
        this.fullName = playerNode.getAttributeWithName("FullName");

        if (TextUtils.isEmpty(fullName))
            this.fullName = this.name;

        this.number = playerNode.getAttributeWithName("Number");
        this.position = playerNode.getAttributeWithName("Position");
        this.positionLong = playerNode.getAttributeWithName("PositionLong");
        this.name_rank = playerNode.getAttributeWithName("NameRank");
        this.number_rank = playerNode.getAttributeWithName("NumberRank");
        this.college = playerNode.getAttributeWithName("College");
        this.height = playerNode.getAttributeWithName("Height");
        this.weight = playerNode.getAttributeWithName("Weight");
        this.year = playerNode.getAttributeWithName("Class");
        this.statLine = playerNode.getAttributeWithName("StatLine");

        this.imageUrl = playerNode.getTextForChild("ImageUrl");
        this.heroImageUrl = playerNode.getTextForChild("HeroImageUrl");

        // Without a heading argument the heading is an empty string rather than null, and
        // sectionOrder keeps its default of 0.
        this.heading = "";

        //Create CardData with the CardData node
        data = new CardData(playerNode.getChildWithName("CardData"));

        this.shortName = playerNode.getAttributeWithName("ShortName");
    }

    /**
     * Creates an empty player that only carries a heading.
     *
     * @param heading The heading that the section should have.
     */
    public StatisticsPlayer(String heading, int order)
    {
        // Delegates with an empty Node, so every attribute field holds whatever Node returns for
        // an absent attribute, and only heading and sectionOrder carry real values.
        this(new Node(), heading, order);
    }

    /**
     * True when id is null or empty; this is independent of the isHeader flag, which changes only
     * through setHeader.
     */
    public boolean isHeading() {return TextUtils.isEmpty(id);}
    public boolean isHeader() {return isHeader;}
    public void setHeader(boolean isHeader) {this.isHeader = isHeader;}
    /**
     * Returns the one CardData built in the constructor from the CardData child node, the same
     * object on every call.
     */
    @Override
    public CardData getCardData() { return data; }
}
