/*
 * Shows a league's game scores in a vertical RecyclerView, with inline ads mixed in when a
 * provider supplies them. The base loader fetches a Node tree from the scores loading path and
 * calls onDataAvailable, which flattens every Game under every Day into ScoresGame items. Ads
 * arrive separately through setAdData from a parent fragment or activity that implements
 * InlineAdsProvider. Data and ads can arrive in either order, and whichever comes second runs
 * populateInlineAds. populatedAds stops ads from being spliced into the same list twice.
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
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;
import com.belravel.nba.mobile.home.recycler.ScoresRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;

public class HomeScoreFragment extends RxLoadingFragment<Node> implements InlineAdConsumer {

    private static final String MAJOR = "score fragment major resource";
    private static final String INLINE_DISABLED = "score fragment inline ads disabled";

    RecyclerView list;
    ScoresRecyclerViewAdapter adapter;

    private String major;

    private ScoresRecyclerViewAdapter.Item[] scoresData;

    private AdsData.InlineAds inlineAds;
    private boolean inlineAdsDisabled;
    private boolean populatedAds;

    /**
     * onCreate reads these arguments without a null check, so the fragment needs them set, as this
     * factory does.
     */
    public static HomeScoreFragment newInstance(String major, boolean disableInlineAds){
        HomeScoreFragment fragment = new HomeScoreFragment();
        Bundle args = new Bundle();
        args.putString(MAJOR, major);
        args.putBoolean(INLINE_DISABLED, disableInlineAds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle args)
    {
        super.onCreate(args);
        major = getArguments().getString(MAJOR);
        inlineAdsDisabled = getArguments().getBoolean(INLINE_DISABLED);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // The adapter only exists once onCreateView has run, so a fragment destroyed before it got
        // a view has nothing to release.
        if(adapter != null){
            adapter.removeSubscriptions();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_recycler_fragment, container, false);

        list = view.findViewById(R.id.home_screen_recycler);

        adapter = new ScoresRecyclerViewAdapter(getContext(), getActivity(), major, leagueParam);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);

        return view;
    }

    @Override
    protected Observable<String> getLoadingPathObservable(){
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.LOADING_PATH_SCORES);
            }
        });
    }

    @Override
    protected void onDataAvailable(Node node) {
        ArrayList<Node> days = node.getChildrenWithName("Day");

        // Games are counted first so the array can be sized exactly. For example, two days with 3
        // and 5 games give 8 slots, which the loop below fills in day order.
        int days_size = 0;
        for ( int i = 0; i < days.size(); i++ ) {
            days_size += days.get(i).countChildrenWithName("Game");
        }

        scoresData = new ScoresGame[days_size];

        // A fresh list has no ads in it yet, so the flag is cleared to let a later setAdData
        // splice ads in again.
        populatedAds = false;

        int k=0;
        for ( int i = 0; i < days.size(); i++ ) {
            Node day = days.get(i);
            ArrayList<Node> games = day.getChildrenWithName("Game");

            for( Node game : games ){
                scoresData[k++] = new ScoresGame(game);
            }
        }

        if(scoresData.length > 1) {
            ScoresGame[] temp = new ScoresGame[scoresData.length];
            System.arraycopy(scoresData, 0, temp, 0, temp.length);
            scoresData = temp;
        }

        // If ads were delivered before the data, they are merged now and populateInlineAds also
        // updates the adapter. Otherwise the plain games are shown and the ads wait for setAdData.
        if(inlineAds != null){
            populateInlineAds();
        } else {
            adapter.setGames(scoresData);
            if(getActivity() != null) {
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
    public void onAttach(Context context){
        super.onAttach(context);
        // The parent fragment and the activity are checked separately, so if both provide ads this
        // fragment registers with each. onDetach undoes the same two registrations.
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
        if(getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider){
            ((InlineAdsProvider) getParentFragment()).unregisterInlineAdsConsumer(this);
        }
        if(getActivity() != null && getActivity() instanceof InlineAdsProvider){
            ((InlineAdsProvider) getActivity()).unregisterInlineAdsConsumer(this);
        }
    }

    @Override
    public void setAdData(AdsData.InlineAds data) {
        this.inlineAds = data;
        // If data has not arrived yet, the ads are only stored for onDataAvailable to use. An ad
        // set received after a merge is stored but not applied until the next load.
        if(scoresData != null && !populatedAds){
            populateInlineAds();
        }
    }

    private void populateInlineAds() {
        // When ads are disabled nothing is inserted and populatedAds stays false, so each
        // setAdData call only refreshes the adapter.
        if(!inlineAdsDisabled) {
            DLog.v("INLINE", "In populateScoresInlineAds");
            ArrayList<ScoresRecyclerViewAdapter.Item> listItems = new ArrayList<>();
            int adsIndex = 0;
            // Positions refer to the original game index, not the growing list. With
            // starting_index 2, frequency 3 and 8 games, ads go before games 2, 3 and 6. Frequency
            // 0 leaves only the first ad, and a starting_index past the end inserts none.
            for (int i = 0; i < scoresData.length; i++) {
                if (i == inlineAds.starting_index) {
                    // Ads are reused in a cycle through the modulo, so ads must hold at least one
                    // entry whenever a slot is reached.
                    listItems.add(new ScoresRecyclerViewAdapter.AdItem(inlineAds.ads[adsIndex % inlineAds.ads.length]));
                    adsIndex++;
                } else if (i > inlineAds.starting_index && inlineAds.frequency != 0 && i % inlineAds.frequency == 0) {
                    listItems.add(new ScoresRecyclerViewAdapter.AdItem(inlineAds.ads[adsIndex % inlineAds.ads.length]));
                    adsIndex++;
                }

                listItems.add(scoresData[i]);
            }

            // The merged array replaces scoresData, which is why populatedAds must block a second
            // pass.
            scoresData = listItems.toArray(new ScoresRecyclerViewAdapter.Item[listItems.size()]);

            populatedAds = true;
        }
        adapter.setGames(scoresData);

        // Runs even when ads are disabled, so the adapter is still refreshed with the current
        // games.
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
