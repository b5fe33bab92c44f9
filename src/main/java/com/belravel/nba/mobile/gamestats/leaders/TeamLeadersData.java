/*
 * Loads and holds a team's list of leaders. Each constructor stores its arguments, builds a
 * DataSupportLoader, and dispatches a load straight away. When XML arrives, the callback parses
 * every Leader under the Leaders child and reports this object to the listener, keyed by path
 * followed by id. leaders stays null until that callback runs.
 */
package com.belravel.nba.mobile.gamestats.leaders;

import android.app.Application;

import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.GameStatsCache;

import java.util.ArrayList;

public class TeamLeadersData {

	private DataSupportLoader loader;
	
	public String id;
	public String path;

	Application application;
	GameStatsCache.TeamLeadersListener listener;
	
	public ArrayList<Leader> leaders;
	
	/**
	 * This constructor leaves path unset, which makes getLoadingUrl return null.
	 */
	public TeamLeadersData(String id, Application application, GameStatsCache.TeamLeadersListener leadersListener)
	{
		this.id = id;
		this.application = application;
		this.listener = leadersListener;

		// initLoaders must come before dispatchLoaders, which calls dispatchLoad on the loader it
		// creates.
		initLoaders();
		dispatchLoaders();
	}
	
	public TeamLeadersData(String id, String path, Application application, GameStatsCache.TeamLeadersListener leadersListener)
	{
		this.id = id;
		this.path = path;
		this.application = application;
		this.listener = leadersListener;

		initLoaders();
		dispatchLoaders();
	}
	
	private void initLoaders()
	{
		loader = new DataSupportLoader(1, application) {
			
			@Override
			protected String getLoadingId() 
			{
				return TeamLeadersData.this.id;
			}
			
			@Override
			protected boolean loadRequired() 
			{
				// Returns true only while no leader list has been parsed.
				return TeamLeadersData.this.leaders == null;
			}
			
			@Override
			protected String getLoadingUrl() 
			{
				// Concatenates base URL, path and id; for example, path "/leaders/" and id "42"
				// give the base URL followed by "/leaders/42".
				if (TeamLeadersData.this.path != null)
					return BaseConfig.getBaseUrl() + TeamLeadersData.this.path + TeamLeadersData.this.id;

				return null;
			}
			
			@Override
			protected int getLoadingPath() 
			{
				return R.string.LOADING_PATH_TEAM_GAME_LEADERS;
			}
		};		
	}
	
	private void dispatchLoaders()
	{
		loader.dispatchLoad(new DataSupportLoader.LoadFunctionWrapper()
		{
			
			@Override
			public void loadCallback(Node node) 
			{
				// Replaces any earlier list, then fills it in document order before notifying the
				// listener, so the listener sees the complete list.
				leaders = new ArrayList<Leader>(node.getChildWithName("Leaders").countChildrenWithName("Leader"));
				for (Node node2 : node.getChildWithName("Leaders").getChildrenWithName("Leader"))
				{
					leaders.add(new Leader(node2));
				}
				
				listener.onTeamLeadersLoaded(path + id, TeamLeadersData.this);
			}
			
			@Override
			public void loadJSONCallback(String json_str) {}
			
			@Override
			public void populateCallback() {}
			
		}, false);
	}
}
