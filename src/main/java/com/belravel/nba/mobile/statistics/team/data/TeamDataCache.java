/*
 * Loads team statistics and hands the parsed TeamData to registered listeners. There are two
 * separate sources. The one-argument registration loads from a fixed loading-path resource into
 * teamData. The Card-based registration loads from the base URL plus the card's path into
 * teamDataFromPath. Each registration adds the listener at most once, then delivers the cached
 * result at once if there is one, or else starts a DataSupportLoader. That loader's loadCallback
 * builds TeamData from the XML root and notifies every listener in the shared list. Both loaders
 * are stored in the single loader field, so a new load replaces the reference to the previous one.
 */
package com.belravel.nba.mobile.statistics.team.data;

import android.app.Application;
import android.content.Context;

import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;

public class TeamDataCache
{	
	
	public interface TeamDataListener
	{
		public void onTeamDataReceived(TeamData teamData);
	}
	
	/**
	 * Result of the fixed-path load. It stays null until loadCallback runs, and while it is null
	 * each registration starts a load.
	 */
	TeamData teamData;
	/**
	 * Result of the card-path load, kept in its own field so the two sources do not overwrite each
	 * other.
	 */
	TeamData teamDataFromPath;
	
	Application application;
	
	public TeamDataCache(Application application)
	{
		this.application = application;
	}
	
	/**
	 * Shared by both registration methods, so a finished load of either kind notifies every
	 * listener registered through either method.
	 */
	ArrayList<TeamDataListener> listeners = new ArrayList<TeamDataListener>();
	public void clearListeners()
	{
		listeners.clear();
	}
	
	public void registerForTeamDataCallback(TeamDataListener listener)
	{
		// A listener that is already in the list is not added again, but it still gets the cached
		// data immediately if there is any.
		if(!listeners.contains(listener))
			listeners.add(listener);
		
		// While teamData is null, each call builds and dispatches a new loader, even if an earlier
		// one has not finished yet.
		if(teamData!=null)
			listener.onTeamDataReceived(teamData);
		else
			loadTeamData();
	}
	
	DataSupportLoader loader;
	
	private void loadTeamData()
	{	
		loader = new DataSupportLoader(1, application) {

			@Override
			protected boolean loadRequired()
			{
				// Tells the loader whether a load is still needed; this is true only while
				// teamData is null.
				return teamData==null;
			}
			
			@Override
			protected int getLoadingPath()
			{
				return R.string.LOADING_PATH_TEAM_STATS;
			}
		};
		loader.dispatchLoad(new DataSupportLoader.LoadFunctionWrapper()
		{

			@Override
			public void populateCallback()
			{
			}

			@Override
			public void loadCallback(Node rootNode)
			{
				// Replaces the cached value and notifies listeners in registration order. Nothing
				// here sets teamData back to null.
				teamData = new TeamData(rootNode);
				for(int i=0;i<listeners.size();i++)
					listeners.get(i).onTeamDataReceived(teamData);
			}

			@Override
			public void loadJSONCallback(String json)
			{
			}
		}, false);
	}
	
	
	public void registerForTeamDataCallback(TeamDataListener listener, final Context context, final Card card)
	{
		if(!listeners.contains(listener))
			listeners.add(listener);
		
		if(teamDataFromPath!=null)
			listener.onTeamDataReceived(teamDataFromPath);
		else
			loadTeamData(context, card);
	}
	
	private void loadTeamData(final Context context, final Card card)
	{		
		loader = new DataSupportLoader(1, application) {

			@Override
			protected boolean loadRequired()
			{
				return teamDataFromPath==null;
			}
			
			@Override
			protected String getLoadingUrl()
			{
				// The card must be non-null and have parameters when the loader asks for this URL,
				// because it is read from the captured final argument.
				return Config.getBaseUrl() + card.getParameters().getPath();		
			}
		};
		loader.dispatchLoad(new DataSupportLoader.LoadFunctionWrapper()
		{

			@Override
			public void populateCallback()
			{
			}

			@Override
			public void loadCallback(Node rootNode)
			{
				teamDataFromPath = new TeamData(rootNode);
				for(int i=0;i<listeners.size();i++)
					listeners.get(i).onTeamDataReceived(teamDataFromPath);
			}

			@Override
			public void loadJSONCallback(String json)
			{
			}
		}, false);
	}
}
