/*
 * Shows a team's players as one flat list with section header rows, which can be re-sorted by
 * name, number or position through tabs. getInstance stores the team id, card preset and tab flag
 * in arguments, onCreate reads them and builds the adapter, and onCreateView wires the tabs and
 * chooses a list or grid layout. When the Rx base class delivers SortRosterData, onDataAvailable
 * flattens the sections into the adapter and applies the name sort. Each sort change goes through
 * selectList, which also closes the previous analytics tab view and opens a new one.
 */
package com.belravel.nba.mobile.roster;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.personalization.data.FavoritePlayer;
import com.belravel.nba.mobile.roster.adapter.RosterRecyclerViewAdapter;
import com.belravel.nba.mobile.roster.data.SortRosterData;
import com.belravel.nba.mobile.roster.data.SortRosterSection;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;

import rx.Observable;

public class RedesignSortRosterFragment extends RxLoadingFragment<SortRosterData> implements TabLayout.OnTabSelectedListener {
    public static final String EXTRA_TEAM_ID = "sort roster activity extra team id";
    public static final String PLAYER_CARD_PRESET = "player card preset";
    public static final String EXTRA_SHOW_SORT_BUTTONS = "show sort buttons";

    private String teamId;
    /**
     * Defaults to "" when the argument is absent; the adapter uses it, and "NFL_F1" also shows the
     * column header row.
     */
    private String playerCardPreset;
    ArrayList<FavoritePlayer> teamPlayers;

    private boolean showSortButtons;

    private SortRosterData dataRoster;

    /**
     * Key of the analytics tab view now open; it is ended before the next one starts.
     */
    private String analyticsKeyTabView;

    private ViewGroup playerInfoHeader;

    private RosterRecyclerViewAdapter adapter;

    private RecyclerView.LayoutManager layoutManager;

    private View rootView;

    public RedesignSortRosterFragment() {
    }

    /**
     * Creates a roster fragment for the given team id.
     * @param input the team id
     * @return the new fragment
     */
    public static RedesignSortRosterFragment getInstance(String input, String preset, boolean showSortButtons) {
        RedesignSortRosterFragment fragment = new RedesignSortRosterFragment();
        Bundle bundle = new Bundle();

        // The team id is not applied to the path; getLoadingIdObservable passes it to the base
        // class.
        bundle.putString(EXTRA_TEAM_ID, input);
        bundle.putString(PLAYER_CARD_PRESET, preset);
        bundle.putBoolean(EXTRA_SHOW_SORT_BUTTONS, showSortButtons);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            teamId = getArguments().getString(EXTRA_TEAM_ID);
            // Read before the adapter is built so the preset is set on it from the start.
            playerCardPreset = getArguments().getString(PLAYER_CARD_PRESET, "");
            showSortButtons = getArguments().getBoolean(EXTRA_SHOW_SORT_BUTTONS);
        }

        // The adapter is only created when a Context exists, and onCreateView and onDataAvailable
        // use it.
        if (getContext() != null) {
            adapter = new RosterRecyclerViewAdapter(getContext());
            adapter.setPlayerCardPreset(playerCardPreset);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.roster_activity, container, false);

        rootView = view.findViewById(R.id.root);

        playerInfoHeader = view.findViewById(R.id.roster_player_info_header);

        TabLayout rosterToggleLayout = view.findViewById(R.id.sort_roster_activity_tab_layout);
        if (rosterToggleLayout != null) {
            // Hidden by default and shown only when showSortButtons is set, but always given its
            // tabs and listener.
            rosterToggleLayout.setVisibility(View.GONE);
            rosterToggleLayout.setOnTabSelectedListener(this);

            TabLayout.Tab nameTab = rosterToggleLayout.newTab();
            nameTab.setText("Name");
            TabLayout.Tab numberTab = rosterToggleLayout.newTab();
            numberTab.setText("Number");
            TabLayout.Tab positionTab = rosterToggleLayout.newTab();
            positionTab.setText("Position");

            // Tab order matters: onTabSelected turns the tab position directly into a
            // SortSelection index.
            rosterToggleLayout.addTab(nameTab);
            rosterToggleLayout.addTab(numberTab);
            rosterToggleLayout.addTab(positionTab);
            if (showSortButtons) {
                rosterToggleLayout.setVisibility(View.VISIBLE);
            }
        }

        if (getContext() != null) {
            RecyclerView mRecyclerView = view.findViewById(R.id.roster_frame);
            if (mRecyclerView != null) {
                mRecyclerView.setAdapter(adapter);

                // Phones get one column; tablets get a grid with 2 columns in portrait and 3 in
                // landscape.
                if (!Config.isTABLET) {
                    layoutManager = new LinearLayoutManager(getContext());
                    mRecyclerView.setLayoutManager(layoutManager);
                } else {
                    if (isPortraitOrientation()) {
                        layoutManager = new GridLayoutManager(getContext(), 2);
                        ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // Section headers take both columns and players one, so in
                                // portrait a header followed by three players uses one full row,
                                // then two players, then one.
                                return adapter.getItemViewType(position) == R.layout.roster_section_header ? 2 : 1;
                            }
                        });
                        mRecyclerView.setLayoutManager(layoutManager);
                    } else {
                        layoutManager = new GridLayoutManager(getContext(), 3);
                        ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // In landscape a header fills all three cells; a header followed
                                // by four players uses one header row, a row of three and a row of
                                // one.
                                return adapter.getItemViewType(position) == R.layout.roster_section_header ? 3 : 1;
                            }
                        });
                        mRecyclerView.setLayoutManager(layoutManager);
                    }
                }

                // Promises the adapter's changes won't resize the RecyclerView itself.
                mRecyclerView.setHasFixedSize(true);
            }
        }

        View segmentButtonFrame = view.findViewById(R.id.roster_seg_buttons);
        // The segment buttons in this layout are not used; sorting goes through the tabs.
        segmentButtonFrame.setVisibility(View.GONE);

        if (playerCardPreset.equals("NFL_F1")) {
            playerInfoHeader.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    protected void onDataAvailable(SortRosterData sortRosterData) {
        dataRoster = sortRosterData;
        // Sections are flattened into one list in which header rows are StatisticsPlayer entries
        // flagged as headers.
        ArrayList<StatisticsPlayer> players = new ArrayList<>();
        int order = 0;
        for (SortRosterSection section : dataRoster.sections) {
            // Sections with an empty heading get no header row, but their players are still added.
            if (!TextUtils.isEmpty(section.heading)) {
                StatisticsPlayer heading = new StatisticsPlayer(section.heading, order);
                players.add(heading);
                heading.setHeader(true);

            }

            for(StatisticsPlayer player : section.players){
                // Each player gets its section's index, so the sorts can keep players grouped by
                // section.
                player.sectionOrder = order;
                players.add(player);
                player.setHeader(false);
            }

            // Counts every section, headed or not: sections "Guards" with two players and "" with
            // one give header(0), p(0), p(0), p(1).
            order++;
        }
        adapter.updatePlayers(players);
        // Each delivery of data resets the sort to name and logs a NAME tab view.
        selectList(SortRosterActivity.SortSelection.NAME);
    }

    private void selectList(SortRosterActivity.SortSelection type) {
        // Logged before the list changes, using the enum constant's name as the minor value.
        registerTabChange(type.name());
        adapter.updateSort(type);
        // A full refresh is needed because sorting can move every row.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected Class<SortRosterData> getClazz() {
        return SortRosterData.class;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        return Observable.just(getResources().getString(R.string.LOADING_PATH_SORT_ROSTER));
    }

    @Override
    protected Observable<String> getLoadingIdObservable() {
        // A missing team id is sent as an empty string instead of null.
        return teamId == null ? Observable.just("") : Observable.just(teamId);
    }

    public void onTabSelected(TabLayout.Tab tab) {
        // Position maps straight to SortSelection.values(); in the NRL app it is shifted by one,
        // so the Name tab (0) selects values()[1].
        if (! Config.isNRLApp()) {
            selectList(SortRosterActivity.SortSelection.values()[tab.getPosition()]);
        } else {
            selectList(SortRosterActivity.SortSelection.values()[tab.getPosition() + 1]);
        }
    }

    public void onTabUnselected(TabLayout.Tab tab) {
    }

    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void registerTabChange(String minorValue) {
        if (analyticsKeyTabView != null) {
            // The previous tab view is closed first so only one is open at a time.
            AnalyticsManager.endTabView(analyticsKeyTabView);
        }

        analyticsKeyTabView = AnalyticsManager.startTabView(getAnalyticsMajorString(), getAnalyticsMinorString(), minorValue);
        // The same tab change is reported to both analytics services with identical arguments.
        AdobeManager.trackTabView(getAnalyticsMajorString(), getAnalyticsMinorString(), minorValue);
    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_player_cards;
    }

    @Override
    public boolean shouldAutoUpdate() {
        // Unlike the coach fragment, this list does not request automatic updates.
        return false;
    }
}
