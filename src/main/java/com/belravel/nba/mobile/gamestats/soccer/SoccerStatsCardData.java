package com.belravel.nba.mobile.gamestats.soccer;

import android.app.Application;

import com.belravel.nba.mobile.gamestats.BoxScoreStatsCardData;
import com.belravel.nba.mobile.gamestats.GameStatsCache;

/**
 * Card data for a soccer game.
 */
public class SoccerStatsCardData extends BoxScoreStatsCardData {

	public SoccerStatsCardData(String id, Application application, GameStatsCache.GameStatsListener listener) {
		// The league parameter is always "MLS" for this card.
		super(id, application, listener, "MLS");
	}
}
