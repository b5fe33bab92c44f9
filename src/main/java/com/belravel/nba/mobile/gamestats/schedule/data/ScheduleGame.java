package com.belravel.nba.mobile.gamestats.schedule.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * One game of the app's team's schedule, seen from that team: home or away, the opponent, the
 * scores or start time, tickets and buttons.
 */
public class ScheduleGame implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum Type {
		SCHEDULED, CURRENT, FINAL, BYE;

		/** The constant named by s (any case); anything else is a scheduled game. */
		public static Type fromString(String s) {
			for (Type t : values()) {
				if (t.name().equalsIgnoreCase(s)) return t;
			}
			return SCHEDULED;
		}
	}

	public String id;
	public Type type;
	public boolean home;
	public ClientTeam team;
	public String opponent;
	public String opponentFull;
	public String opponentTriCode;
	public String opponentLogoUrl;
	public String opponentRecord;
	public String homeLogoUrl;
	public String homeScore;
	public String awayScore;
	public String result;
	public String venue;
	public String broadcasts;
	public String date;
	public String date_formatted;
	public String time_formatted;
	public Calendar timeStamp;
	public boolean isTBA;
	public String tBAText;
	public String gameStateString;
	public boolean disable_boxscore;
	public boolean has_tickets_link;
	public String tickets_label;
	public String tickets_url;
	public ArrayList<BoxScoreData.HeadlineButton> itemButton;

	public ScheduleGame(Node node) {
		id = node.getAttributeWithName("Id");
		type = Type.fromString(node.getAttributeWithName("Type"));
		home = node.getBooleanAttributeWithName("Home");
		if (node.hasChildWithName("Team")) {
			team = new ClientTeam(node.getChildWithName("Team"));
		}
		opponent = node.getTextForChild("Opponent");
		opponentFull = node.getTextForChild("OpponentFull");
		opponentTriCode = node.getTextForChild("OpponentTriCode");
		opponentLogoUrl = node.getTextForChild("OpponentLogoUrl");
		opponentRecord = node.getTextForChild("OpponentRecord");
		homeLogoUrl = node.getTextForChild("HomeLogoUrl");
		homeScore = node.getTextForChild("HomeScore");
		awayScore = node.getTextForChild("AwayScore");
		result = node.getTextForChild("Result");
		venue = node.getTextForChild("Venue");
		broadcasts = node.getTextForChild("Broadcasts");
		date = node.getTextForChild("Date");
		date_formatted = node.getTextForChild("DateFormatted");
		time_formatted = node.getTextForChild("TimeFormatted");
		// The start time, in seconds since 1970.
		timeStamp = Calendar.getInstance();
		timeStamp.setTimeInMillis(node.getLongChildWithName("Timestamp", 0L) * 1000L);
		isTBA = node.getBooleanChildWithName("IsTBA");
		tBAText = node.getTextForChild("TBAText");
		gameStateString = node.getTextForChild("GameState");
		disable_boxscore = node.getBooleanChildWithName("DisableBoxScore");
		tickets_url = node.getTextForChild("TicketsUrl");
		tickets_label = node.getTextForChild("TicketsLabel");
		has_tickets_link = !tickets_url.isEmpty();
		itemButton = BoxScoreData.HeadlineButton.list(node.getChildWithName("Buttons"));
	}
}
