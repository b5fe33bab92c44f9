package com.belravel.nba.mobile.playoffs;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The team's playoff series: both teams (name, tri-code, seed), "vs."/"at", and the games of the
 * series. A game not yet won has no WinnerTriCode (null).
 */
public class PlayoffsData
{
	public final String name;
	public final String triCode;
	public final String seed;
	public final String opponentName;
	public final String opponentTriCode;
	public final String opponentSeed;
	public final String vsAt;
	public final ArrayList<PlayoffsGame> series = new ArrayList<>();

	public PlayoffsData(Node node)
	{
		name = node.getAttributeWithName("Name");
		triCode = node.getAttributeWithName("TriCode");
		seed = node.getAttributeWithName("Seed");
		opponentName = node.getAttributeWithName("OpponentName");
		opponentTriCode = node.getAttributeWithName("OpponentTriCode");
		opponentSeed = node.getAttributeWithName("OpponentSeed");
		vsAt = node.getAttributeWithName("VsAt");
		for (Node g : node.getChildrenWithName("Game"))
			series.add(new PlayoffsGame(g));
	}

	public static class PlayoffsGame
	{
		public final String id;
		public final String label;
		public final String homeName;
		public final String homeTriCode;
		public final String homeScore;
		public final String awayName;
		public final String awayTriCode;
		public final String awayScore;
		public final String winnerTriCode;
		public final String date;
		public final String time;
		public final String tv;
		public final String gameState;
		public final String numeric;

		public PlayoffsGame(Node node)
		{
			id = node.getAttributeWithName("Id");
			label = node.getAttributeWithName("Label");
			homeName = node.getAttributeWithName("HomeName");
			homeTriCode = node.getAttributeWithName("HomeTriCode");
			homeScore = node.getAttributeWithName("HomeScore");
			awayName = node.getAttributeWithName("AwayName");
			awayTriCode = node.getAttributeWithName("AwayTriCode");
			awayScore = node.getAttributeWithName("AwayScore");
			winnerTriCode = node.hasAttributeWithName("WinnerTriCode") ? node.getAttributeWithName("WinnerTriCode") : null;
			date = node.getAttributeWithName("Date");
			time = node.getAttributeWithName("Time");
			tv = node.getAttributeWithName("TV");
			gameState = node.getAttributeWithName("GameState");
			numeric = node.getAttributeWithName("Numeric");
		}
	}
}
