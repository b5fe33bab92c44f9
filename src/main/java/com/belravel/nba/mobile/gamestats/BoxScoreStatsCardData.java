package com.belravel.nba.mobile.gamestats;

import android.app.Application;

import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;

/**
 * Card data of a game whose card shows only its box score: it reports to the listener once the box score has loaded.
 */
public abstract class BoxScoreStatsCardData extends GameStatsCardData {

	private static final int LOADING_TYPE_BOX = 1;

	private DataSupportLoader boxScoreLoader;
	private boolean boxDataLoaded;

	protected BoxScoreStatsCardData(String id, Application application, GameStatsCache.GameStatsListener listener, String leagueParam) {
		super(id, application, listener, leagueParam);
	}

	@Override
	protected void initLoaders() {
		boxScoreLoader = new DataSupportLoader(LOADING_TYPE_BOX, application) {
			@Override
			protected int getLoadingPath() {
				return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
			}

			@Override
			protected String getLoadingId() {
				return BoxScoreStatsCardData.this.id;
			}
		};
		boxScoreLoader.setLeagueParam(leagueParam);
		boxScoreLoader.reportLocationParameters(true);
	}

	@Override
	protected void dispatchLoaders() {
		boxScoreLoader.dispatchLoad(new DataSupportLoader.LoadFunctionWrapper() {
			@Override
			public void loadJSONCallback(String jsonString) {
			}

			@Override
			public void loadCallback(Node rootNode) {
				boxScoreData = new BoxScoreData(rootNode, id);
				boxDataLoaded = true;
				listener.onGameStatsLoaded(id, BoxScoreStatsCardData.this);
			}

			@Override
			public void populateCallback() {
			}
		}, false);
	}

	@Override
	public boolean allLoaded() {
		return boxDataLoaded;
	}

	@Override
	public void refresh() {
		boxDataLoaded = false;
		dispatchLoaders();
	}
}
