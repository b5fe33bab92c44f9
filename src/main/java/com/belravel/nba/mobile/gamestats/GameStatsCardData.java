package com.belravel.nba.mobile.gamestats;

import android.app.Application;

import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

/**
 * The stats of one game that a home card shows. A sport's subclass sets up its loaders, which
 * start as soon as the card is made, and tells the listener when its documents arrive.
 */
public abstract class GameStatsCardData {

	public String id;
	public BoxScoreData boxScoreData;

	protected Application application;
	protected GameStatsCache.GameStatsListener listener;
	protected String leagueParam;

	public GameStatsCardData(String id, Application application, GameStatsCache.GameStatsListener listener, String leagueParam) {
		this.id = id;
		this.application = application;
		this.listener = listener;
		this.leagueParam = leagueParam;

		initLoaders();
		dispatchLoaders();
	}

	protected abstract void initLoaders();

	protected abstract void dispatchLoaders();

	/** @return whether every document of the card has arrived since the last refresh */
	public abstract boolean allLoaded();

	/** Loads the card's documents again. */
	public abstract void refresh();
}
