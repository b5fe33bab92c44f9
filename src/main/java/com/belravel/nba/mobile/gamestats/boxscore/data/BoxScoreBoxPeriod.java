package com.belravel.nba.mobile.gamestats.boxscore.data;

import android.text.TextUtils;

import com.belravel.common.android.util.TeamValue;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.util.config.Config;

import java.io.Serializable;

/**
 * Data structure defining a singular team score (home or away)
 */
public class BoxScoreBoxPeriod extends TeamValue implements Serializable 
{
	private static final long serialVersionUID = 1614607632630370598L;
	
	// enumerations
    public enum Column {
    	ONE,		// first quarter/period
    	TWO,		// second quarter/period
    	THREE,		// third quarter/period
    	FOUR,		// fourth quarter/period
    	OT,			// overtime period
    	TOTAL,		// any unrecognized column
    	
    	R,	// runs
    	H,	// hits
    	E,	// errors
    	
    	Q1,
    	Q2,
    	Q3,
    	Q4,
    	FT;
    	
    	/**
		 * Get Column from String
		 * @param s String representation of the column
		 * @return Column enumeration representation
		 */
		public static Column fromString(String s) {
			if ("1".equals(s)) {
				return Column.ONE;
			} else if ("2".equals(s)) {
				return Column.TWO;
			} else if ("3".equals(s)) {
				return Column.THREE;
			} else if ("4".equals(s)) {
				return Column.FOUR;
			} else if ("OT".equals(s)) {
				return Column.OT;
			} else if ("R".equals(s)) {
				return Column.R;
			} else if ("H".equals(s)) {
				return Column.H;
			} else if ("E".equals(s)) {
				return Column.E;
            }else if ("Q1".equals(s)) {
                return Column.Q1;
            }else if ("Q2".equals(s)) {
                return Column.Q2;
            }else if ("Q3".equals(s)) {
                return Column.Q3;
            }else if ("Q4".equals(s)) {
                return Column.Q4;
            }else if ("FT".equals(s)) {
                return Column.FT;
            }
			
			// Every unmatched value, including null and "T", becomes TOTAL, so several distinct
			// inputs share one map key in the box.
			return Column.TOTAL;
		}

		/**
		 * Returns the string representation of the enumeration
		 * @param c Column enumeration
		 * @return String representation of column enumeration
		 */
		public static String toString(Column c) {
			switch (c) {
			case ONE:
				return "1";
			case TWO:
				return "2";
			case THREE:
				return "3";
			case FOUR:
				return "4";
			case OT:
				return "OT";
			case TOTAL:
				return "T";
			case R:
				return "R";
			case E:
				return "E";
			case H:
				return "H";
			case Q1:
				return "Q1";
			case Q2:
				return "Q2";
			case Q3:
				return "Q3";
			case Q4:
				return "Q4";
			case FT:
				return "FT";
			}
			
			// Any column without a case here yields an empty name.
			return "";
		}
    }
    
    // properties
    public Column column;
	private final boolean isTotal;

    //only on AFL
	private String homeBehinds;
	private String awayBehinds;
	private String homeGoals;
	private String awayGoals;
    private String homeSuperGoals;
    private String awaySuperGoals;
    public boolean hasSuperGoals;

    /**
     * Create an instance of a score from an XML node
     * @param xml_node XML node defining a period score
     */
    public BoxScoreBoxPeriod(Node xml_node)
    {
		super(xml_node);
		
		String s;
		
		s = xml_node.getAttributeWithName("Column");
		// A missing Column attribute gives TOTAL, because fromString compares against the constant
		// and never dereferences the argument.
		column = Column.fromString(s);

		// This is read separately from the column, so a TOTAL column and the IsTotal flag need not
		// agree.
		isTotal = xml_node.getBooleanAttributeWithName("IsTotal");
		
		// AFL goal, behind and super-goal values are read only in AFL builds; elsewhere they stay
		// null and hasSuperGoals stays false.
		if(Config.isAFLApp())
		{
			homeBehinds = xml_node.getAttributeWithName("HomeBehinds");
			awayBehinds = xml_node.getAttributeWithName("AwayBehinds");
			homeGoals = xml_node.getAttributeWithName("HomeGoals");
			awayGoals = xml_node.getAttributeWithName("AwayGoals");
            homeSuperGoals = xml_node.getAttributeWithName("HomeSuperGoals");
            awaySuperGoals = xml_node.getAttributeWithName("AwaySuperGoals");

            // Only the home value decides the flag; an away super-goal value alone leaves it
            // false.
            if(!TextUtils.isEmpty(homeSuperGoals)){
                hasSuperGoals = true;
            }
		}
		// The display name is rebuilt from the parsed column, replacing whatever the superclass
		// set, so an unrecognised column shows as "T".
		name = Column.toString(column);
    }

    public String getHomeGoals() {
        return homeGoals;
    }
    
    public String getAwayGoals() {
        return awayGoals;
    }

    public String getHomeBehinds() {
		return homeBehinds;
	}

	public String getAwayBehinds() {
		return awayBehinds;
	}

    public String getAwaySuperGoals() {
        return awaySuperGoals;
    }

    public String getHomeSuperGoals() {
        return homeSuperGoals;
    }

    public boolean isTotal() {
		return isTotal;
	}
    
}
