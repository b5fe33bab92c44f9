/*
 * Loads one game's box score and drive stats as two separate requests and tells the listener once
 * both have arrived. initLoaders builds the two loaders, which share the game id and league
 * parameter, so it must run before dispatchLoaders. Each load callback stores its parsed data,
 * sets its own flag, and notifies only when allLoaded sees both flags. refresh clears both flags
 * and dispatches again.
 */
package com.belravel.nba.mobile.gamestats.football;

import android.app.Application;

import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.drive.data.DriveStatsData;

public class FootballStatsCardData extends GameStatsCardData {

	public FootballStatsCardData(String id, Application application, GameStatsCache.GameStatsListener listener) {
		super(id, application, listener, "NFL");
	}
	
	/**
	 * Loader type ids keep the two requests apart: 1 for drives, 2 for the box score.
	 */
	private int LOADING_TYPE_DRIVE = 1;

	private DataSupportLoader driveStatsLoader;
	public DriveStatsData driveStatsData;
	private boolean driveDataLoaded;
	

	private int LOADING_TYPE_BOX = 2;
	private DataSupportLoader boxScoreLoader;
	private boolean boxDataLoaded;

	@Override
	protected void initLoaders() {
		boxScoreLoader = new DataSupportLoader(LOADING_TYPE_BOX, application) {

			@Override
			protected int getLoadingPath() {
				return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
			}

			@Override
			protected String getLoadingUrl() {
				return null;
			}

			@Override
			protected String getLoadingId() {
				return FootballStatsCardData.this.id;
			}
		};
		boxScoreLoader.setLeagueParam(leagueParam);
		boxScoreLoader.reportLocationParameters(true);
		
        driveStatsLoader = new DataSupportLoader(LOADING_TYPE_DRIVE, application) {
			
			@Override
			protected int getLoadingPath() {
				return R.string.LOADING_PATH_GAMESTATS_DRIVE;
			}

			@Override
			protected String getLoadingId() {
				return FootballStatsCardData.this.id;
			}
        };
        driveStatsLoader.setLeagueParam(leagueParam);
        driveStatsLoader.reportLocationParameters(true);
	}

	@Override
	protected void dispatchLoaders() {
		boxScoreLoader.dispatchLoad(new DataSupportLoader.LoadFunctionWrapper() {
			@Override
			public void loadJSONCallback(String jsonString) {
			}

			// Whichever response lands second fires the listener: if the box score arrives first,
			// flags are box true, drive false and nothing happens; when drives arrive both are
			// true and onGameStatsLoaded runs once.
			@Override
			public void loadCallback(Node rootNode) {
				boxScoreData = new BoxScoreData(rootNode, id);
				boxDataLoaded = true;
				if (allLoaded()) {
					listener.onGameStatsLoaded(id, FootballStatsCardData.this);
				}
			}

			@Override
			public void populateCallback() {
			}
		}, false);
		
		driveStatsLoader.dispatchLoad(new DataSupportLoader.LoadFunctionWrapper() {
			@Override
			public void loadJSONCallback(String jsonString) {
			}

			@Override
			public void loadCallback(Node rootNode) {
				driveStatsData = new DriveStatsData(rootNode, id);
				driveDataLoaded = true;
				if (allLoaded()) {
					listener.onGameStatsLoaded(id, FootballStatsCardData.this);
				}
			}

			@Override
			public void populateCallback() {
			}
		}, false);
	}

	
	@Override
	public boolean allLoaded() {
		return boxDataLoaded && driveDataLoaded;
	}

	/**
	 * Flags are reset before dispatching so the listener waits for both new responses; the
	 * previous data objects stay in their fields until replaced.
	 */
	@Override
	public void refresh() {
		boxDataLoaded = false;
		driveDataLoaded = false;
		dispatchLoaders();
	}

}
