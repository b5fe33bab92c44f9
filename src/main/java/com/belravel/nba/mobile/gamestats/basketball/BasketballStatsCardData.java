/*
 * Fetches three kinds of game statistics (shot tracker, game flow, box score) for one game id and
 * tells the listener once all three have arrived. initLoaders creates one loader per kind, and
 * dispatchLoaders starts all three loads, so it depends on initLoaders having run first. Each load
 * callback parses the returned XML root into its data object, sets that kind's loaded flag and
 * checks allLoaded, so whichever load finishes last sends the notification. refresh clears the
 * flags and dispatches all three loads again.
 */
package com.belravel.nba.mobile.gamestats.basketball;

import android.app.Application;

import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData;

public class BasketballStatsCardData extends GameStatsCardData{


    //load related fields
    private int LOADING_TYPE_SHOTS = 1;
    private int LOADING_TYPE_FLOW = 2;
    private int LOADING_TYPE_BOX = 3;

    private DataSupportLoader shotTrackerLoader;
    private DataSupportLoader gameFlowLoader;
    private DataSupportLoader boxScoreLoader;

    /**
     * Each flag is set only in its own load callback and cleared only by refresh; allLoaded needs
     * all three to be true.
     */
    private  boolean shotTrackerLoaded;
    private  boolean boxLoaded;
    private  boolean gameLoaded;

    /**
     * These fields stay null until their first load callback runs, and a refresh keeps the old
     * objects until new ones replace them.
     */
    public ShotTrackerData shotTrackerData;
    public GameFlowData gameFlowData;

    public BasketballStatsCardData(String id,  Application application, GameStatsCache.GameStatsListener listener) {
        super(id,application,listener,"NBA");

    }

    @Override
    protected void initLoaders() {
        (shotTrackerLoader = new DataSupportLoader(LOADING_TYPE_SHOTS, application) {
            protected String getLoadingId() {
                return BasketballStatsCardData.this.id;
            }
            protected int getLoadingPath() {
                return R.string.LOADING_PATH_GAMESTATS_TRACKER;
            }
        }).setLeagueParam(leagueParam);
        shotTrackerLoader.reportLocationParameters(true);

        (gameFlowLoader = new DataSupportLoader(LOADING_TYPE_FLOW, application) {
            protected String getLoadingId() {
                return BasketballStatsCardData.this.id;
            }
            protected int getLoadingPath() {
                return R.string.LOADING_PATH_GAMESTATS_FLOW;
            }
        }).setLeagueParam(leagueParam);
        gameFlowLoader.reportLocationParameters(true);

        (boxScoreLoader = new DataSupportLoader(LOADING_TYPE_BOX, application) {
            protected String getLoadingId() {
                return BasketballStatsCardData.this.id;
            }
            protected int getLoadingPath() {
                return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
            }
        }).setLeagueParam(leagueParam);
        boxScoreLoader.reportLocationParameters(true);
    }

    @Override
    protected void dispatchLoaders() {
        // Each callback assigns its data before setting its flag, so the listener never receives
        // this card while that data is unset. Once all flags are true, any further load callback
        // notifies the listener again. Only the XML loadCallback is handled; the JSON and populate
        // callbacks do nothing.
        shotTrackerLoader.dispatchLoad(new DataSupportLoader.LoadFunctionWrapper() {

            @Override
            public void loadCallback(Node root) {
                shotTrackerData = new ShotTrackerData(root,id);
                shotTrackerLoaded = true;
                if (allLoaded())
                    listener.onGameStatsLoaded(id,BasketballStatsCardData.this);
            }

            @Override
            public void loadJSONCallback(String json) {

            }
            @Override
            public void populateCallback() {

            }

        }, false);

        gameFlowLoader.dispatchLoad(new DataSupportLoader.LoadFunctionWrapper() {
            @Override
            public void loadCallback(Node root) {
                gameFlowData = new GameFlowData(root);
                gameLoaded = true;
                if (allLoaded())
                    listener.onGameStatsLoaded(id,BasketballStatsCardData.this);
            }

            @Override
            public void loadJSONCallback(String json) {

            }

            @Override
            public void populateCallback() {

            }

        }, false);

        boxScoreLoader.dispatchLoad(new DataSupportLoader.LoadFunctionWrapper() {
            @Override
            public void loadCallback(Node root) {
                boxScoreData = new BoxScoreData(root,id);
                boxLoaded = true;
                // Like the other two callbacks, this one notifies the listener only once
                // allLoaded() holds, so shot tracker and game flow data exist by then.
                if (allLoaded())
                    listener.onGameStatsLoaded(id,BasketballStatsCardData.this);

            }

            @Override
            public void loadJSONCallback(String json) {

            }
            @Override
            public void populateCallback() {

            }

        }, false);
    }

    @Override
    public boolean allLoaded() {
        // All three loads must have completed since the last refresh.
        return boxLoaded && gameLoaded && shotTrackerLoaded;
    }

    @Override
    public void refresh() {

        // Clearing the flags first means allLoaded stays false until all three new loads complete.
        // For example, if shots and flow return first, nothing is sent until the box score
        // callback sets the last flag.
        boxLoaded = false;
        gameLoaded = false;
        shotTrackerLoaded = false;

        dispatchLoaders();
    }


}
