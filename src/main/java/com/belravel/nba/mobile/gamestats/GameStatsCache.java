package com.belravel.nba.mobile.gamestats;

import android.app.Application;

/**
 * The game stats that the home cards and the game screens share, by game id.
 */
public class GameStatsCache
{
	Application application;

	public GameStatsCache(Application application)
	{
		this.application = application;
	}
}
