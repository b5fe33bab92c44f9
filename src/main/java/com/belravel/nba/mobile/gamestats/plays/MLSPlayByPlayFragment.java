/*
 * Shows one game's play list along with the home and away team names and logos. newInstance stores
 * the game id in the arguments, and onCreate reads it back and sets exactly one of the firstLoad
 * or restoringState flags. initLoaders builds a loader whose callbacks read those flags, the id
 * and the current data. After a load, loadWithNode parses the node into data. populate then binds
 * the views from that data, so it relies on loadWithNode having run first. The root view stays
 * invisible until populate finishes.
 */
package com.belravel.nba.mobile.gamestats.plays;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.fragment.GameStatsTabFragment;
import com.belravel.nba.mobile.gamestats.plays.data.SoccerPlaysData;
import com.belravel.nba.mobile.gamestats.plays.recycler.MLSPlaysRecyclerViewAdapter;
import com.belravel.nba.mobile.util.LogoFactory;

public class MLSPlayByPlayFragment extends GameStatsTabFragment {
    @Override
    public int getType() {
        return 4;
    }

    /**
     * Passed to the loader as its type id; it has the same value that getType returns.
     */
    private static int LOADER_TYPE_MLS_PLAYS = 4;

    private boolean firstLoad;
    private boolean restoringState;
    private String gameId;
    private SoccerPlaysData data;

    private static final String ARG_ID = "MLSPlayByPlayFragment Arg ID";
    private View rootView;
    private RecyclerView recyclerView;
    private MLSPlaysRecyclerViewAdapter recyclerViewAdapter;

    public MLSPlayByPlayFragment() {
    }

    public static Fragment newInstance(String gameId) {
        Bundle args = new Bundle();
        // The String is stored as a Serializable and read back with getString, which returns the
        // same stored String.
        args.putSerializable(ARG_ID, gameId);
        Fragment fragment = new MLSPlayByPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved-state bundle means the fragment is being recreated, so only restoringState is
        // set; a fresh creation sets only firstLoad.
        if (savedInstanceState != null) {
            restoringState = true;
        } else {
            firstLoad = true;
        }
        gameId = getArguments().getString(ARG_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mls_play_by_play_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.play_by_play_plays_list);
        // Kept hidden so that empty labels and an empty list are never shown before populate fills
        // them.
        rootView.setVisibility(View.INVISIBLE);
        return rootView;
    }

    @Override
    protected void populate(int type) {
        super.populate(type);
        // If the fragment is no longer attached to an activity, return before touching any views.
        if (getActivity() == null)
            return;

        {
            TextView homeLabel = rootView.findViewById(R.id.play_by_play_home_team);
            homeLabel.setText(data.homeTeamName);
        }
        ((TextView)rootView.findViewById(R.id.play_by_play_away_team)).setText(data.awayTeamName);
        // Picasso fetches each logo URL asynchronously and sets it on the ImageView once the image
        // arrives.
        Picasso.get().load(LogoFactory.logoUrl(data.homeTeamTriCode, LogoFactory.BackgroundType.LIGHT)).into((ImageView)rootView.findViewById(R.id.play_by_play_home_logo));
        Picasso.get().load(LogoFactory.logoUrl(data.awayTeamTriCode, LogoFactory.BackgroundType.LIGHT)).into((ImageView)rootView.findViewById(R.id.play_by_play_away_logo));


        // With no plays, the list is hidden and the data's unavailableText is shown in its place.
        if (data.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            ((TextView)rootView.findViewById(R.id.play_by_play_unavailable)).setText(data.unavailableText);
            rootView.findViewById(R.id.play_by_play_unavailable).setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.play_by_play_unavailable).setVisibility(View.GONE);
            // A new adapter and layout manager are created on every populate, so refreshed data
            // replaces the old list wholesale.
            recyclerViewAdapter = new MLSPlaysRecyclerViewAdapter();
            recyclerViewAdapter.setData(data);
            recyclerView.setAdapter(recyclerViewAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initLoaders() {
        super.initLoaders();
        playsLoader = new DataSupportLoader(LOADER_TYPE_MLS_PLAYS, this) {
            @Override
            protected String getLoadingId() {
                DLog.v("Loader game id: " + gameId);
                return gameId;
            }

            @Override
            protected boolean loadRequired() {
                // If data is null this always returns true. Once data is loaded it returns false
                // whenever either flag is set. For example, with firstLoad true, restoringState
                // false and data present, it evaluates (false || false) && (true || false), which
                // is false. Because onCreate sets one flag or the other, a fragment that already
                // holds data does not reload here.
                return (!firstLoad || data == null) && (!restoringState || data == null);
            }

            @Override
            protected boolean cannedEnabled() {
                return false;
            }

            @Override
            protected int getLoadingPath() {
                // This is the same plays loading path that the play-by-play activity uses.
                return R.string.LOADING_PATH_GAMESTATS_PLAYS;
            }

            @Override
            protected String getLoadingUrl() {
                return null;
            }
        };
    }

    @Override
    protected void dispatchLoaders() {
        super.dispatchLoaders();
        playsLoader.dispatchLoad(true);
    }

    @Override
    protected void dispatchLoadersRefresh(boolean showPopup) {
        super.dispatchLoadersRefresh(showPopup);
        // Covers a refresh that arrives before initLoaders has created the loader; in that case
        // only a log line is written.
        if(playsLoader != null) {
            playsLoader.refresh(showPopup);
        }
        else {
            DLog.v("Couldn't refresh plays because loader was null");
        }
    }

    private DataSupportLoader playsLoader;

    @Override
    public boolean isLoading() {
        return playsLoader.isLoading();
    }

    @Override
    protected void loadWithNode(int type, Node node) {
        DLog.v("Loading Fragment player data with node:");
        // Each load replaces the previous data with a freshly parsed object; the type argument is
        // not used.
        data = new SoccerPlaysData(node);
    }
}
