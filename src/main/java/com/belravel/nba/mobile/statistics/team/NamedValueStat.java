/*
 * Extends NamedValue with extra display strings for one statistic. The fields are filled either
 * from a node's attributes, where Name and Value go to the superclass, or from explicit arguments.
 */
package com.belravel.nba.mobile.statistics.team;

import com.belravel.common.android.util.NamedValue;
import com.belravel.common.android.xml.Node;

public class NamedValueStat extends NamedValue {
    
    private static final long serialVersionUID = -4053735297468721686L;

    public String detail;
    public String shortName;
    public String namePlural;
    public String nameSingular;
    public String shortDetail;
	public String rankPercentage;

    public NamedValueStat( Node node ){
        super(node.getAttributeWithName("Name"), node.getAttributeWithName("Value"));
        this.detail = node.getAttributeWithName("Detail");
        this.shortName = node.getAttributeWithName("ShortName");
        this.shortDetail = node.getAttributeWithName("ShortDetail");
        this.nameSingular = node.getAttributeWithName("NameSingular");
        this.namePlural = node.getAttributeWithName("NamePlural");
	    this.rankPercentage = node.getAttributeWithName("RankPercentage");
    }

    /**
     * namePlural and nameSingular both take the given name, while shortDetail and rankPercentage
     * are left null.
     */
    public NamedValueStat( String name, String value, String shortName, String detail) {
        super(name, value);
        this.detail = detail;
        this.shortName = shortName;
        this.namePlural = name;
        this.nameSingular = name;
    }

}
