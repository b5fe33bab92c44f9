/*
 * Indexes one team's schedule by day: each Game child of the node becomes a ScheduleGame keyed by
 * its date. put also keeps running earliest, latest and next-upcoming games, plus a flag for games
 * in the current month. The CalendarData queries read those summaries without scanning the map, so
 * entries must go through this put for them to stay correct.
 */
package com.belravel.nba.mobile.calendar.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.schedule.data.ClientTeam;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;

import java.util.GregorianCalendar;
import java.util.HashMap;

public class GameCalendarData extends HashMap<Event.EventDate, ScheduleGame> implements
        CalendarData {

    private static final long serialVersionUID = -3145214214915839170L;

    private Event min = null;
    private Event max = null;
    private Event nextFuture = null;
    private boolean hasEventInCurrentMonth = false;

    /**
     * Set once per instance; field initializers run before the constructor body, so it is ready
     * when the constructor's loop calls put.
     */
    private Event.EventDate today = new Event.EventDate(new GregorianCalendar());

    static final private String NODE_TEAM = "Team";
    static final private String NODE_GAME = "Game";

    public ClientTeam team;
    public String scheduleDownloadUrl;

    public GameCalendarData(Node node) {
        super();

        this.team = new ClientTeam(node.getChildWithName (NODE_TEAM));

        scheduleDownloadUrl = node.getTextForChild("AndroidScheduleDownload");

        for (Node game_node : node.getChildrenWithName(NODE_GAME)) {
            ScheduleGame game = new ScheduleGame(game_node);
            this.put(game.date, game);
        }

    }

    /**
     * The summaries update on every call, but the map keeps only the first game stored for a date,
     * and the method returns g itself rather than a previous value. An equal date never replaces
     * min or max, but does replace nextFuture.
     */
    @Override
    public ScheduleGame put(Event.EventDate d, ScheduleGame g) {
        if (min == null || min.date.compareTo(d) > 0) {
            min = g;
        }
        if (max == null || max.date.compareTo(d) < 0) {
            max = g;
        }
        if (d.monthEquals(today)) {
            hasEventInCurrentMonth = true;
        }
        // Example: a game dated today compares as 0 with today, so it qualifies and becomes
        // nextFuture unless an earlier upcoming game is already held.
        if (today.compareTo(d) <= 0
                && (nextFuture == null || d.compareTo((nextFuture.date)) <= 0)) {
            nextFuture = g;
        }
        if (!super.containsKey(d)) {
            super.put(d, g);
        }
        return g;
    }

    public ScheduleGame get(GregorianCalendar date) {
        return this.get(new Event.EventDate(date));
    }

    @Override
    public Event getEarliestEvent() {
        return min;
    }

    @Override
    public Event getLatestEvent() {
        return max;
    }

    @Override
    public Event getNextFutureEvent() {
        return nextFuture;
    }

    @Override
    public boolean hasEventInCurrentMonth() {
        return hasEventInCurrentMonth;
    }
    
    @Override
    public boolean hasEventAfterMonth(GregorianCalendar month) {
    	Event.EventDate monthDate = new Event.EventDate(month);
    	// max.date can be null when an event's date failed to parse.
    	if (max == null || max.date == null) {
    		return false;
    	}
    	// Example: if the latest game falls in month 5 of a year, querying month 4 of that year
    	// gives true and month 5 gives false.
    	return max.date.year > monthDate.year
    			|| (max.date.year == monthDate.year && max.date.month > monthDate.month);
    }
    
    @Override
    public boolean hasEventBeforeMonth(GregorianCalendar month) {
    	Event.EventDate monthDate = new Event.EventDate(month);
    	if (min == null || min.date == null) {
    		return false;
    	}
    	return min.date.year < monthDate.year
    			|| (min.date.year == monthDate.year && min.date.month < monthDate.month);
    }

}
