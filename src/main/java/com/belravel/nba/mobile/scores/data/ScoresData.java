/*
 * Parses a scores node into its list of days, the week label shown on screen, and the ids of the
 * previous, current and next weeks.
 */
package com.belravel.nba.mobile.scores.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class ScoresData extends ArrayList<Day> implements Serializable {
    private static final long serialVersionUID = 2526710597050652177L;

    private static final String NODE_WEEK = "Week";
    private static final String NODE_DAY = "Day";

    public String week;
    public WeekData weeks;

    public ScoresData(Node n) {
        // The list is presized to the number of Day children, which are then added in node order.
        super(n.countChildrenWithName(NODE_DAY));
        week = n.getTextForChild(NODE_WEEK);
        weeks = new WeekData(n.getChildWithName("Weeks"));
        for (Node day : n.getChildrenWithName(NODE_DAY))
            super.add(new Day(day));
    }

    /**
     * Week ids used by ScoresActivity for paging; an empty previous or next id disables that
     * arrow.
     */
    public static class WeekData implements Serializable {
        public String previous;
        public String current;
        public String next;

        public WeekData(Node n) {
            previous = n.getTextForChild("Previous");
            current = n.getTextForChild("Current");
            next = n.getTextForChild("Next");
        }
    }
}
