package com.belravel.nba.mobile.gamestats;

import java.io.Serializable;

/**
 * Base of a game's parsed stats documents: the id of the game they belong to.
 */
public class GameStatsData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String gameId;

	public GameStatsData(String gameId) {
		this.gameId = gameId;
	}
}
