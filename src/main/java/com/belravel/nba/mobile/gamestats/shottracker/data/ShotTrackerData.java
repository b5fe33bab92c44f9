package com.belravel.nba.mobile.gamestats.shottracker.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsData;

/**
 * A game's shot chart: both teams with their players and shots.
 */
public class ShotTrackerData extends GameStatsData {
	private static final long serialVersionUID = 1L;

	public ShotTrackerTeam homeTeam;
	public ShotTrackerTeam awayTeam;

	public ShotTrackerData(Node root, String gameId) {
		super(gameId);
		homeTeam = new ShotTrackerTeam(root.getChildWithName("HomeTeam"));
		awayTeam = new ShotTrackerTeam(root.getChildWithName("AwayTeam"));
	}
}
