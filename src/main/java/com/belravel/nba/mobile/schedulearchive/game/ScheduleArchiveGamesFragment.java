/*
 * Shows the full archived game list with ad rows mixed in. Ad settings arrive through setAdData
 * from a parent fragment or activity that implements InlineAdsProvider. It registers in onAttach
 * and unregisters in onDetach. Games and ads may arrive in either order: onDataAvailable copies
 * the games and merges ads if they are already known, while setAdData merges only if games are
 * loaded and not yet merged. populateInlineAds rewrites, in place, the list handed to the adapter
 * and then notifies the adapter on the UI thread.
 */
package com.belravel.nba.mobile.schedulearchive.game;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.fragment.InlineAdConsumer;
import com.belravel.nba.mobile.home.fragment.InlineAdsProvider;
import com.belravel.nba.mobile.schedulearchive.ScheduleArchiveGamesAdapter;
import com.belravel.nba.mobile.schedulearchive.model.GamesData;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Fragment that displays the archive version of the schedule fragment
 */
public class ScheduleArchiveGamesFragment extends RxLoadingFragment<GamesData> implements InlineAdConsumer {

    private RecyclerView mRecyclerView;

    private ScheduleArchiveGamesAdapter mGamesAdapter;


    /**
     * Ad settings from the provider, null until setAdData is called.
     */
    private AdsData.InlineAds inlineAds;
    /**
     * Copy of the loaded games that becomes the merged list of game and ad rows once ads are
     * inserted; null until the first load.
     */
    private ArrayList<GamesData.Game> games;
    /**
     * Stops ads from being inserted twice into the same list. It is reset on each load, because
     * each load makes a fresh list.
     */
    private boolean populatedAds;

    public ScheduleArchiveGamesFragment() {
        // Required empty public constructor
    }

    public static ScheduleArchiveGamesFragment newInstance() {
        return new ScheduleArchiveGamesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_schedulearchive_games, container, false);
        ((YinzMenuActivity) getActivity()).showSpinner();

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        mGamesAdapter = new ScheduleArchiveGamesAdapter();
        mRecyclerView.setAdapter(mGamesAdapter);

        return view;
    }

    @Override
    protected void onDataAvailable(GamesData data) {
        ((YinzMenuActivity) getActivity()).hideSpinner();

        mGamesAdapter.setHomeTeam(data.homeTeam);
        populatedAds = false;
        // A new list is made so ad rows go into this fragment's copy, not into data.gamesList.
        games = new ArrayList<>();
        games.addAll(data.gamesList);

        mGamesAdapter.setGamesList(games);
        if(inlineAds != null){
            populateInlineAds();
        }
    }

    @Override
    protected Class<GamesData> getClazz() {
        return GamesData.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.LOADING_PATH_CUSTOM_SCHEDULE);
            }
        });
    }

    @Override
    public void onAttach(Context c){
        super.onAttach(c);
        // Registers with the parent fragment and with the activity, if either provides ads, so
        // both may deliver setAdData.
        if(getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider){
            ((InlineAdsProvider) getParentFragment()).registerInlineAdsConsumer(this);
        }
        if(getActivity() != null && getActivity() instanceof InlineAdsProvider){
            ((InlineAdsProvider) getActivity()).registerInlineAdsConsumer(this);
        }
    }

    @Override
    public void onDetach(){
        super.onDetach();
        // Mirrors onAttach so neither provider keeps this fragment registered after detach.
        if(getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider){
            ((InlineAdsProvider) getParentFragment()).unregisterInlineAdsConsumer(this);
        }
        if(getActivity() != null && getActivity() instanceof InlineAdsProvider){
            ((InlineAdsProvider) getActivity()).unregisterInlineAdsConsumer(this);
        }
    }

    @Override
    public void setAdData(AdsData.InlineAds inlineAds) {
        this.inlineAds = inlineAds;
        // If games have not loaded yet, onDataAvailable merges these ads when they arrive.
        if(games != null && !populatedAds){
            populateInlineAds();
        }
    }

    /**
     * Builds a new sequence with an ad row before game i at starting_index and at later multiples
     * of frequency, then copies it back into games. Example with starting_index 2, frequency 3 and
     * 8 games: g0, g1, ad0, g2, ad0, g3, g4, g5, ad1, g6, g7, because adNum advances only on the
     * frequency branch. A frequency of 0 leaves only the starting ad.
     */
    private void populateInlineAds(){
        ArrayList<GamesData.Game> allItems = new ArrayList<>();
        int adNum = 0;

        for(int i = 0; i < games.size(); i++){
            if(i == inlineAds.starting_index){
                allItems.add(new GamesData.Game(inlineAds.ads[adNum % inlineAds.ads.length]));
            } else if(i > inlineAds.starting_index && inlineAds.frequency != 0 && i % inlineAds.frequency == 0){
                allItems.add(new GamesData.Game(inlineAds.ads[adNum % inlineAds.ads.length]));
                adNum++;
            }
            allItems.add(games.get(i));
        }

        // Writing back into games, rather than making a new list, keeps the list already passed to
        // setGamesList in step with the merge.
        games.clear();
        games.addAll(allItems);
        populatedAds = true;

        // The refresh is posted to the UI thread because populateInlineAds can run from setAdData
        // on the provider's thread. With no activity, the list changes but the adapter is not
        // notified.
        if(getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGamesAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        return "SCHED_T";
    }
}
