package com.belravel.nba.mobile.gamestats.schedule.data;

import com.belravel.common.android.model.CardData;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.calendar.data.Event;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * One game of the app's team's schedule, seen from that team: home or away, the opponent, the
 * scores or start time, tickets and buttons. Its day, time and start come from its Date node, as
 * for every calendar event.
 */
public class ScheduleGame extends Event implements Serializable, CardData.CardDataProvider {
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
	public String opponentLadderPosition;
	public String homeScore;
	public String awayScore;
	public String homeScoreDetail;
	public String awayScoreDetail;
	public String result;
	public String round;
	public String sport;
	public String venue;
	public String venueCity;
	public String broadcasts;
	public String tv;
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
	public ArrayList<MediaItem> mediaList = new ArrayList<>();
	private CardData cardData;

	public ScheduleGame(Node node) {
		super(node);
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
		opponentLadderPosition = node.getTextForChild("OpponentLadderPosition");
		homeLogoUrl = node.getTextForChild("HomeLogoUrl");
		homeScore = node.getTextForChild("HomeScore");
		awayScore = node.getTextForChild("AwayScore");
		homeScoreDetail = node.getTextForChild("HomeScoreDetail");
		awayScoreDetail = node.getTextForChild("AwayScoreDetail");
		result = node.getTextForChild("Result");
		round = node.getTextForChild("Round");
		sport = node.getTextForChild("Sport");
		venue = node.getTextForChild("Venue");
		venueCity = node.getTextForChild("VenueCity");
		broadcasts = node.getTextForChild("Broadcasts");
		tv = node.getTextForChild("TV");
		date_formatted = node.getTextForChild("DateFormatted");
		time_formatted = node.getTextForChild("TimeFormatted");
		// The start time: the Date node's ISO 8601 Timestamp; 1970 when it has none.
		timeStamp = Calendar.getInstance();
		timeStamp.setTimeInMillis(0L);
		try {
			timeStamp.setTime(DateFormatter.parseIso8601(timestamp));
		} catch (ParseException e) {
			// no start time given
		}
		isTBA = node.getBooleanChildWithName("IsTBA");
		tBAText = node.getTextForChild("TBAText");
		gameStateString = node.getTextForChild("GameState");
		disable_boxscore = node.getBooleanChildWithName("DisableBoxScore");
		tickets_url = node.getTextForChild("TicketsUrl");
		tickets_label = node.getTextForChild("TicketsLabel");
		has_tickets_link = !tickets_url.isEmpty();
		itemButton = BoxScoreData.HeadlineButton.list(node.getChildWithName("Buttons"));
		for (Node item : node.getChildWithName("Media").getChildrenWithName("Item")) {
			mediaList.add(new MediaItem(item));
		}
		cardData = new CardData(node.getChildWithName("CardData"));
	}

	@Override
	public CardData getCardData() {
		return cardData;
	}
}
