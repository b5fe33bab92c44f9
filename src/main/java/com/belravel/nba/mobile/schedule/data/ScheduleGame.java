package com.belravel.nba.mobile.schedule.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A game of the team's season schedule: week, date and time, state and scores, the opponent
 * (and the team, when the game names it), TV, and its buttons or tickets link.
 */
public class ScheduleGame implements Serializable
{
	private static final long serialVersionUID = 1L;

	public enum Type { SCHEDULED, LIVE, FINAL, BYE }

	public final String id;
	public final String week;
	public final String weekLabel;
	public final Type type;
	public final String state;
	public final boolean home;
	public final String home_score;
	public final String away_score;
	public final String date_formatted;
	public final String time_formatted;
	public final String tv;
	public final Team team;
	public final Team opponent;
	public final ArrayList<Button> buttons = new ArrayList<>();
	public final boolean has_tickets_link;
	public final String tickets_label;
	public final String tickets_url;

	public ScheduleGame(Node node)
	{
		id = node.getAttributeWithName("Id");
		week = node.getAttributeWithName("Week");
		weekLabel = node.getAttributeWithName("WeekLabel");
		Type t;
		try {
			t = Type.valueOf(node.getAttributeWithName("Type").toUpperCase());
		} catch (IllegalArgumentException e) {
			t = Type.SCHEDULED;
		}
		type = t;
		state = node.getAttributeWithName("State");
		home = node.getBooleanAttributeWithName("Home");
		home_score = node.getAttributeWithName("HomeScore");
		away_score = node.getAttributeWithName("AwayScore");
		date_formatted = node.getAttributeWithName("Date");
		time_formatted = node.getAttributeWithName("Time");
		tv = node.getAttributeWithName("TV");
		team = node.hasChildWithName("Team") ? new Team(node.getChildWithName("Team")) : null;
		opponent = new Team(node.getChildWithName("Opponent"));
		for (Node b : node.getChildWithName("Buttons").getChildrenWithName("Button"))
			buttons.add(new Button(b));
		tickets_url = node.getTextForChild("TicketsUrl");
		tickets_label = node.getAttributeWithName("TicketsLabel");
		has_tickets_link = tickets_url.length() > 0;
	}

	/** A button of a game: its title and the app link it opens. */
	public static class Button implements Serializable
	{
		private static final long serialVersionUID = 1L;

		public final String Title;
		public final String ycUrl;

		public Button(Node node)
		{
			Title = node.getAttributeWithName("Title");
			ycUrl = node.getAttributeWithName("YcUrl");
		}
	}
}
