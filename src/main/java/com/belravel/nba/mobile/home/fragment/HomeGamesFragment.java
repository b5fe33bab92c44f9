/*
 * Shows a team's game schedule as a vertical list and splices rotating inline ads into it.
 * onDataAvailable turns the loaded Node into ScheduleData, copies the client team's details onto
 * each game and builds gamesData with one GameItem per game. Ads reach the fragment through
 * setAdData from a host that implements InlineAdsProvider; the fragment registers with that host
 * in onAttach and unregisters in onDetach. Data and ads can arrive in either order, so both paths
 * end in populateInlineAds, and populatedAds keeps ads from being inserted into an array that
 * already holds them.
 */
package com.belravel.nba.mobile.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.schedule.data.GameSection;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleData;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.home.recycler.ScoresRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Fragment which wraps the list of games.
 * Uses {@link ScoresRecyclerViewAdapter} to display the information in a RecyclerView.
 * Configurable through the static method {@link #newInstance(String, boolean)}.
 * To display the inline ads, the Fragment host must implement {@link InlineAdsProvider}.
 */

public class HomeGamesFragment extends RxLoadingFragment<Node> implements InlineAdConsumer
{
    /**
     * Bundle keys written by newInstance and read back in onCreate. onCreate calls getArguments()
     * without a null check, so instances are expected to come from newInstance.
     */
    private static final String MAJOR = "games fragment major resource";
    private static final String INLINE_DISABLED = "games fragment inline ads disabled";

    RecyclerView list;
    ScoresRecyclerViewAdapter adapter;
    private String major;
    private boolean inlineAdsDisabled;

    /**
     * The last ads received from the host, kept so that data loaded later can still be merged with
     * them.
     */
    private AdsData.InlineAds ads;
    /**
     * True once gamesData holds ad items; onDataAvailable resets it on every load so the fresh
     * array gets its ads.
     */
    private boolean populatedAds;
    /**
     * The games as adapter items; populateInlineAds replaces this with the merged array of games
     * and ads.
     */
    private ScoresRecyclerViewAdapter.Item[] gamesData;

    public static HomeGamesFragment newInstance(String major, boolean disableInlineAds) {
        HomeGamesFragment fragment = new HomeGamesFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MAJOR, major);
        bundle.putBoolean(INLINE_DISABLED, disableInlineAds);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        major = getArguments().getString(MAJOR);
        inlineAdsDisabled = getArguments().getBoolean(INLINE_DISABLED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is only created in onCreateView, so it is null if the view was never built.
        if (adapter != null)
            adapter.removeSubscriptions();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_recycler_fragment, container, false);

        list = ((RecyclerView)v.findViewById(R.id.home_screen_recycler));

        adapter = new ScoresRecyclerViewAdapter(getContext(), getActivity(), major, leagueParam);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both the parent fragment and the activity are checked, so the fragment registers with
        // each host that provides ads; onDetach undoes both registrations.
        if (getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getParentFragment()).registerInlineAdsConsumer(this);
        }

        if (getActivity() != null && getActivity() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getActivity()).registerInlineAdsConsumer(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getParentFragment()).unregisterInlineAdsConsumer(this);
        }
        if (getActivity() != null && getActivity() instanceof InlineAdsProvider) {
            ((InlineAdsProvider) getActivity()).unregisterInlineAdsConsumer(this);
        }
    }

    @Override
    protected void onDataAvailable(Node node) {
        ScheduleData data = new ScheduleData(node);
        // The first pass counts the games so the item array can be sized exactly. It also
        // overwrites each game's team triCode, names, record and ladder with the client's values,
        // and skips games that have no team.
        int length = 0;
        //Fill in the client team info and count games
        for (GameSection day : data) {
            for (ScheduleGame game : day) {
                if(game.team != null){
                    game.team.triCode = data.client.triCode;
                    game.team.name = data.client.name;
                    game.team.fullName = data.client.fullName;
                    game.team.record = data.client.record;
                    game.team.ladder = data.client.ladder;
                }
                length++;
            }
        }

        populatedAds = false;
        gamesData = new ScoresRecyclerViewAdapter.Item[length];
        int i = 0;
        for (GameSection day : data) {
            for (ScheduleGame game : day) {
                gamesData[i] = new ScoresRecyclerViewAdapter.GameItem(game);
                i++;
            }
        }

        // When ads are already known, populateInlineAds fills the adapter. Otherwise the plain
        // list is shown now and the ads are added when setAdData arrives.
        if (ads != null && !inlineAdsDisabled) {
            populateInlineAds();
        } else {
            adapter.setGames(gamesData);
            if (getActivity() != null) {
                // The change notification is posted to the UI thread and skipped when the fragment
                // has no activity.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        // fromCallable defers the getString lookup until the observable is subscribed.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.LOADING_PATH_GAME_HOME_LIST);
            }
        });
    }

    @Override
    public void setAdData(AdsData.InlineAds ads) {
        this.ads = ads;
        // The ads are merged only when games are loaded and not yet merged; otherwise they are
        // kept and applied by the next onDataAvailable.
        if (gamesData != null && !populatedAds) {
            populateInlineAds();
        }
    }

    /**
     * Positions count within the games-only array: one ad goes before the game at starting_index,
     * then one before each later game whose index is a multiple of frequency, and a frequency of 0
     * leaves only the first ad. Example: starting_index 2, frequency 5 and 12 games put ads before
     * games 2, 5 and 10. The counter a cycles through ads.ads, so two ads alternate.
     */
    private void populateInlineAds() {
        // When inline ads are disabled the list is left as it is and populatedAds stays false, but
        // the adapter is still notified below.
        if (!inlineAdsDisabled) {
            DLog.v("INLINE", "In populateInlineAds");
            ArrayList<ScoresRecyclerViewAdapter.Item> dataList = new ArrayList<>();
            int a = 0;
            for (int i = 0; i < gamesData.length; i++) {
                if (i == ads.starting_index) {
                    dataList.add(new ScoresRecyclerViewAdapter.AdItem(ads.ads[a % ads.ads.length]));
                    a++;
                } else if (i > ads.starting_index && ads.frequency != 0 && i % ads.frequency == 0) {
                    dataList.add(new ScoresRecyclerViewAdapter.AdItem(ads.ads[a % ads.ads.length]));
                    a++;
                }
                dataList.add(gamesData[i]);
            }

            gamesData = dataList.toArray(new ScoresRecyclerViewAdapter.Item[dataList.size()]);
            adapter.setGames(gamesData);
            populatedAds = true;
        }

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
