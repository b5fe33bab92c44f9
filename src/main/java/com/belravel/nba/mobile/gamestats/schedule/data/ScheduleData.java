package com.belravel.nba.mobile.gamestats.schedule.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A parser for schedule data.
 */
public class ScheduleData extends ArrayList<GameSection> {

    private static final long serialVersionUID = -7238045963990528855L;

    private static final String NODE_SECTION = "GameSection";

    public String defaultGameId;
    public String unavailableText;

	/**
	 * A container for the data of the client team.
	 */
	public ClientTeam client;

	/**
	 * Create the schedule data from an XML document.
	 * @param root The node containing the schedule data.
	 */
    public ScheduleData(Node root) {
        // The list is presized to the number of GameSection children, so adding the sections below
        // never has to grow the backing array.
        super(root.countChildrenWithName(NODE_SECTION));
        defaultGameId = root.getTextForChild("DefaultGameId");
        unavailableText = root.getTextForChild("Unavailable");
		client = new ClientTeam(root.getChildWithName("Team"));
		for (Node section : root.getChildrenWithName(NODE_SECTION)) {
			add(new GameSection(section));
		}
	}

    /**
     * Searches for a schedule game by its schedule id.
     *
     * @param id
     *            The schedule id.
     * @return A schedule game matching the schedule id, or <code>null</code>
     *         if no match is found.
     */
    public ScheduleGame gameForId(String id) {
        Iterator<GameSection> i = iterator();
        while (i.hasNext()) {
            for (ScheduleGame gm : i.next()) {
                // Each game's id is dereferenced, so a game with a null id throws here; sections
                // are searched in order and the first match wins.
                if (gm.id.equals(id)) {
                    return gm;
                }
            }
        }
        // Also the result when there are no sections or every section is empty.
        return null;
    }

}
