package com.belravel.nba.mobile.gamestats.hockey;

import android.app.Application;

import com.belravel.nba.mobile.gamestats.BoxScoreStatsCardData;
import com.belravel.nba.mobile.gamestats.GameStatsCache;

/**
 * Card data for a hockey (NHL or AHL) game; the league comes from the card.
 */
public class HockeyStatsCardData extends BoxScoreStatsCardData {

	public HockeyStatsCardData(String id, Application application, GameStatsCache.GameStatsListener listener, String leagueParam) {
		super(id, application, listener, leagueParam);
	}
}
