package com.belravel.nba.mobile.fantasy.search;

import com.belravel.nba.mobile.fantasy.search.data.FantasySearchData;
import com.belravel.nba.mobile.fantasy.search.data.FantasySearchPlayer;

/**
 * Told the player picked on the search screen, and the search data once it is loaded.
 */
public interface FantasySearchListener
{
	void onPlayerSelected(FantasySearchPlayer player);

	void onSearchDataLoaded(FantasySearchData data);
}
