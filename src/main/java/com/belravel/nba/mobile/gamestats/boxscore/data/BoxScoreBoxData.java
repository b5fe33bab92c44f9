package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Overall data structure for a box score box
 */
public class BoxScoreBoxData implements Serializable
{
	private static final long serialVersionUID = 4851125019283494177L;
	// constants
	private static final String NODE_PER = "ScorePeriod";
	private static final String ATTR_OT = "HasOT";
	private static final String ATTR_STATE = "State";
    private static final String ATTR_TITLE = "Title";

	public enum Sport{
		BASEBALL,
		FOOTBALL,
		BASKETBALL;

		public static Sport fromString(String sport)
		{
			// Matching is by substring and case-sensitive, so a value like "College Baseball"
			// still maps to BASEBALL; a null argument throws here.
			if(sport.contains("Baseball"))
			{
				return BASEBALL;
			}
			else if(sport.contains("Basketball"))
			{
				return BASKETBALL;
			}
			else
			{
				// Any string that names neither baseball nor basketball, including an empty one,
				// falls back to FOOTBALL.
				return FOOTBALL;
			}
		}
	}

	// enumerations
    public enum Team { HOME, AWAY }
	
	// properties
	public String homeTeam;
	public String awayTeam;
	public String state;
	public String homeTricode, awayTricode;
	public boolean hasOT;
    public Map<BoxScoreBoxPeriod.Column, BoxScoreBoxPeriod> periods;
    public BoxScoreData.BoxState box_state;
    public String title;
    public boolean hasReplays,hasSuperGoals;
    public int numReplays;

    public BoxScoreBoxData(Node xml_node, String home, String away, BoxScoreData.BoxState bs,String homeTri,String awayTri) {
        // Delegates with replays off and a count of zero.
        this(xml_node, home, away, false, 0, bs,homeTri,awayTri);
    }

    /**
     * Creates an instance of BoxScoreBoxData from an XML node
     * @param xml_node XML node to parse
     * @param home Home name
     * @param away Away name
     */
    public BoxScoreBoxData(Node xml_node, String home, String away, boolean hasReplays, int numReplays, BoxScoreData.BoxState bs,String homeTri,String awayTri) {
        this.homeTeam = home;
        this.awayTeam = away;
        this.hasReplays = hasReplays;
        this.numReplays = numReplays;
        this.homeTricode = homeTri;
        this.awayTricode = awayTri;
        this.box_state = bs;

		/* parse score attributes */
        String s = xml_node.getAttributeWithName(ATTR_STATE);
        state = s;

        hasOT = xml_node.getBooleanAttributeWithName(ATTR_OT);

        s = xml_node.getAttributeWithName(ATTR_TITLE);
        // A missing Title attribute leaves title null rather than overwriting it.
        if(s != null){
            title = s;
        }

		/* parse scores for each period */
        periods = new LinkedHashMap<BoxScoreBoxPeriod.Column, BoxScoreBoxPeriod>();
        // Periods keep document order because the map is a LinkedHashMap; a later period with the
        // same column replaces the earlier value but keeps the first one's position.
        for (Node n : xml_node.getChildrenWithName(NODE_PER)) {
            BoxScoreBoxPeriod per = new BoxScoreBoxPeriod(n);

            // The flag only ever turns on, so one period with super goals marks the whole box.
            if(per.hasSuperGoals){
                hasSuperGoals = true;
            }

            periods.put(per.column, per);
        }
    }

    /**
     * Get score
     * @param c Column
     * @param t Team
     * @return Score (as string)
     */
    public String getScore(BoxScoreBoxPeriod.Column c, Team t) {
        switch (t) {
            case HOME:
                // Returns null when no period was parsed for this column, and throws if the map
                // holds no entry for c.
                return periods.get(c).home;
            case AWAY:
                return periods.get(c).away;
        }
        return periods.get(c).home;
    }
	
	/**
	 * Get team full name
	 * @param t Team to get name
	 * @return Team full name
	 */
	public String getTeamName(Team t) {
		switch (t) {
		case HOME:
			return homeTeam;
		case AWAY:
			return awayTeam;
		}
		return homeTeam;
	}

    /**
     * Get team tricode
     * @param t Team to get tricode
     * @return Team tricode
     */
    public String getTeamTricode(Team t) {
        switch (t) {
            case AWAY:
                return awayTricode;
            case HOME:
                return homeTricode;
        }
        return homeTricode;
    }
}
