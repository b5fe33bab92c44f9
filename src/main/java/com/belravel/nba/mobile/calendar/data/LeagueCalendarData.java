/*
 * Groups league-wide games by day, with each EventDate key mapping to the list of ScoresGame
 * values on that day. The constructor reads Game children either directly or under each Day child,
 * depending on Config, and sends each game through put. put also tracks the earliest, latest and
 * next upcoming dates as Event values built from each game's timestamp. The CalendarData queries
 * read those tracked values, so games must be added through put(EventDate, ScoresGame).
 */
package com.belravel.nba.mobile.calendar.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;
import com.belravel.nba.mobile.gamestats.scores.Team;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class LeagueCalendarData extends HashMap<Event.EventDate, List<ScoresGame>> implements
        CalendarData {

    private static final long serialVersionUID = -3145214214915839170L;

    private Event min = null;
    private Event max = null;
    private Event nextFuture = null;
    private boolean hasEventInCurrentMonth = false;

    private Event.EventDate today;

    static final private String NODE_DAY = "Day";
    static final private String NODE_GAME = "Game";

    public LeagueCalendarData(Node node) {
        super();

        DLog.v("In constructor of LeagueCalendarData");

        // Must be assigned before the loops below, since put compares every date against it.
        today = new Event.EventDate(new GregorianCalendar());

        if (Config.isBigEastApp()) {
            // The Big East feed lists games directly, without Day nodes
            for (Node game_node : node.getChildrenWithName(NODE_GAME)) {
                ScoresGame game = new ScoresGame(game_node);
                // The key drops the time of day, so all games on one calendar day share a list.
                Event.EventDate date = new Event.EventDate(game.timestamp_cal.get (Calendar.YEAR),
                        game.timestamp_cal.get (Calendar.MONTH),
                        game.timestamp_cal.get (Calendar.DAY_OF_MONTH));
                this.put(date, game);
            }

        } else {
            for (Node day : node.getChildrenWithName(NODE_DAY)) {
                for (Node game_node : day.getChildrenWithName(NODE_GAME)) {
                    ScoresGame game = new ScoresGame(game_node);

                    // The NRL and NBL apps swap home and away teams in their calendar
                    if (Config.isNRLApp() || Config.isNBLApp()) {
                        // The swap happens before the key is built and the game is stored, so
                        // stored games already carry the swapped teams.
                        Team swap = game.away_team;
                        game.away_team = game.home_team;
                        game.home_team = swap;
                    }
                    Event.EventDate date = new Event.EventDate(game.timestamp_cal.get (Calendar.YEAR),
                            game.timestamp_cal.get (Calendar.MONTH),
                            game.timestamp_cal.get (Calendar.DAY_OF_MONTH));
                    this.put(date, game);
                }
            }

        }

    }

    /**
     * Overloads rather than overrides HashMap.put, since the value type differs; calling put with
     * a list goes straight to HashMap and skips the min, max and nextFuture tracking.
     */
    public ScoresGame put(Event.EventDate d, ScoresGame g) {
        DLog.v("Putting date" + d.toString () );
        // Each summary holds a new Event built from the game's own calendar, not the game, so min,
        // max and nextFuture carry that game's formatted date and time strings.
        Event e = new Event (g.timestamp_cal);

        if (min == null || min.date.compareTo(d) > 0) {
            min = e;
        }
        if (max == null || max.date.compareTo(d) < 0) {
            max = e;
        }

        if (d.monthEquals(today)) {
            hasEventInCurrentMonth = true;
        }

        // A game dated today or later replaces the current pick when it is no later, so among
        // same-day games the last one put wins.
        if (today.compareTo(d) <= 0 && (nextFuture == null || d.compareTo((nextFuture.date)) <= 0)) {
            nextFuture = e;
        }
        List<ScoresGame> games;
        // Games for a day keep the order they were put in; putting the same list back for an
        // existing key changes nothing else.
        if (super.containsKey(d)) {
            games = this.get(d);
        } else {
            games = new ArrayList<ScoresGame>();
        }
        games.add(g);
        super.put(d, games);
        return g;
    }

    /**
     * Returns null, not an empty list, for a day with no games.
     */
    public List<ScoresGame> get(GregorianCalendar date) {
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
        if (max == null || max.date == null) {
            return false;
        }
        // A null max means no games were added; otherwise year decides first, then the zero-based
        // month.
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
