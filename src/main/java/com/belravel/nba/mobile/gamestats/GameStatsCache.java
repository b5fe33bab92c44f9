package com.belravel.nba.mobile.gamestats;

import android.app.Application;

import com.belravel.nba.mobile.gamestats.basketball.BasketballStatsCardData;
import com.belravel.nba.mobile.gamestats.football.FootballStatsCardData;
import com.belravel.nba.mobile.gamestats.hockey.HockeyStatsCardData;
import com.belravel.nba.mobile.gamestats.leaders.TeamLeadersData;
import com.belravel.nba.mobile.gamestats.soccer.SoccerStatsCardData;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game stats that the home cards and the game screens share, by game id. The first listener
 * of a game starts its loads; a listener that comes later is told at once when the game's stats
 * are all in, and every listener of a game is told whenever its stats arrive.
 */
public class GameStatsCache
{
	public interface GameStatsListener
	{
		void onGameStatsLoaded(String id, GameStatsCardData gameStatsCardData);
	}

	public interface TeamLeadersListener
	{
		void onTeamLeadersLoaded(String refreshKey, TeamLeadersData data);
	}

	Application application;

	private final Map<String, GameStatsCardData> gameStats = new HashMap<>();
	private final Map<String, List<GameStatsListener>> gameStatsListeners = new HashMap<>();
	private final Map<String, TeamLeadersData> teamLeaders = new HashMap<>();
	private final Map<String, List<TeamLeadersListener>> teamLeadersListeners = new HashMap<>();

	private final GameStatsListener gameStatsRelay = new GameStatsListener()
	{
		@Override
		public void onGameStatsLoaded(String id, GameStatsCardData data)
		{
			for (GameStatsListener listener : listenersOf(gameStatsListeners, id))
			{
				listener.onGameStatsLoaded(id, data);
			}
		}
	};

	private final TeamLeadersListener teamLeadersRelay = new TeamLeadersListener()
	{
		@Override
		public void onTeamLeadersLoaded(String refreshKey, TeamLeadersData data)
		{
			for (TeamLeadersListener listener : listenersOf(teamLeadersListeners, refreshKey))
			{
				listener.onTeamLeadersLoaded(refreshKey, data);
			}
		}
	};

	public GameStatsCache(Application application)
	{
		this.application = application;
	}

	public synchronized void registerForGameStatsCallback(String id, GameStatsListener listener)
	{
		addListener(gameStatsListeners, id, listener);
		GameStatsCardData data = gameStats.get(id);
		if (data == null)
		{
			gameStats.put(id, newCardData(id));
		}
		else if (data.allLoaded())
		{
			listener.onGameStatsLoaded(id, data);
		}
	}

	public synchronized void unregisterGameStatsListener(GameStatsListener listener)
	{
		for (List<GameStatsListener> listeners : gameStatsListeners.values())
		{
			listeners.remove(listener);
		}
	}

	/**
	 * @param path the leaders' path; the refresh key the listener is told is the path followed by
	 *             the id
	 */
	public synchronized void registerForTeamLeadersCallback(String id, String path, TeamLeadersListener listener)
	{
		String key = path + id;
		addListener(teamLeadersListeners, key, listener);
		TeamLeadersData data = teamLeaders.get(key);
		if (data == null)
		{
			teamLeaders.put(key, new TeamLeadersData(id, path, application, teamLeadersRelay));
		}
		else if (data.leaders != null)
		{
			listener.onTeamLeadersLoaded(key, data);
		}
	}

	public synchronized void unregisterTeamLeadersListener(TeamLeadersListener listener)
	{
		for (List<TeamLeadersListener> listeners : teamLeadersListeners.values())
		{
			listeners.remove(listener);
		}
	}

	public synchronized void clearListeners()
	{
		gameStatsListeners.clear();
		teamLeadersListeners.clear();
	}

	/** Loads every cached game's stats again. */
	public synchronized void refreshAll()
	{
		for (GameStatsCardData data : gameStats.values())
		{
			data.refresh();
		}
	}

	/** The sport's card data for this app's league (as NBAHomeFragment picks it). */
	private GameStatsCardData newCardData(String id)
	{
		if (Config.isNFLApp())
		{
			return new FootballStatsCardData(id, application, gameStatsRelay);
		}
		else if (Config.isNHLApp() || Config.isAHLApp())
		{
			return new HockeyStatsCardData(id, application, gameStatsRelay, Config.isNHLApp() ? "NHL" : "AHL");
		}
		else if (Config.isMLSApp())
		{
			return new SoccerStatsCardData(id, application, gameStatsRelay);
		}
		return new BasketballStatsCardData(id, application, gameStatsRelay);
	}

	private static <L> void addListener(Map<String, List<L>> map, String key, L listener)
	{
		List<L> listeners = map.get(key);
		if (listeners == null)
		{
			listeners = new ArrayList<>();
			map.put(key, listeners);
		}
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	private synchronized <L> List<L> listenersOf(Map<String, List<L>> map, String key)
	{
		List<L> listeners = map.get(key);
		return listeners == null ? new ArrayList<L>() : new ArrayList<>(listeners);
	}
}
