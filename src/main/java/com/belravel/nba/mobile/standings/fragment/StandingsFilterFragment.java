/*
 * Shows one standings list, loaded through RxLoadingFragment, with optional year and season
 * dropdown filters and inline ads mixed into the list. Each load result arrives in
 * onDataAvailable, which rebuilds the filter lists and picks one category of groups. It then
 * either hands that list straight to the adapter or, when ad data is already known, first runs
 * populateInlineAds. Ads can also arrive later through setAdData from a parent fragment or
 * activity registered in onAttach, and populatedAds keeps them from being inserted twice into the
 * same data. Picking a dropdown option stores the selection and calls loadData, and the current
 * selections are supplied as year and season request parameters.
 */
package com.belravel.nba.mobile.standings.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.fragment.InlineAdConsumer;
import com.belravel.nba.mobile.home.fragment.InlineAdsProvider;
import com.belravel.nba.mobile.standings.StandingsFilterStatsGroupsAdapter;
import com.belravel.nba.mobile.standings.data.StandingsData;
import com.belravel.nba.mobile.statistics.player.data.FilterData;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Implements InlineAdConsumer so an ad provider can push ad data into this fragment through
 * setAdData.
 */
public class StandingsFilterFragment extends RxLoadingFragment<StandingsData> implements InlineAdConsumer
{
    // types of standings
    public enum Type {
        DIVISION,
        CONFERENCE,
        PLAYOFFS,
        LEAGUE,
        COMPETITIONS
    }

    public enum StandingsTableType{
        TAB,
        FILTER
    }

    private RecyclerView recyclerView;
    private StandingsFilterStatsGroupsAdapter statsGroupsAdapter;
    private ArrayList<StatsGroups> statsGroups;
    /**
     * Names for the groups in statsGroups, copied from whichever StandingsData name map matches
     * the chosen category and passed to the adapter together with the list.
     */
    private HashMap<StatsGroups, String> groupNameMap;
    /**
     * Null until a provider calls setAdData; while it is null, onDataAvailable shows the groups
     * without ads.
     */
    private AdsData.InlineAds inlineAds;
    /**
     * True once ads are merged into the current statsGroups. Each onDataAvailable resets it so a
     * new result gets its own ads, and setAdData checks it so a late ad delivery doesn't insert
     * them a second time.
     */
    private boolean populatedAds;

    private ViewGroup yearFiltersDropDownContainer;
    private ViewGroup seasonFiltersDropDownContainer;
    private ViewGroup yearFilterContainer;
    private ViewGroup selectedYearFilterContainer;
    private ViewGroup selectedSeasonFilterContainer;
    private TextView selectedYearFilter;
    private TextView selectedSeasonFilter;
    /**
     * Track which dropdown is open; the click handlers use them to keep at most one dropdown open
     * at a time.
     */
    private boolean isSeasonFilterDropdownVisible;
    private boolean isYearFilterDropdownVisible;
    List<FilterData.FilterItem> yearFilters = new ArrayList<>();
    List<FilterData.FilterItem> seasonFilters = new ArrayList<>();
    /**
     * Current choices, null until a result carries a filter item whose id matches its
     * currentSelectionId; once set they are sent as request parameters.
     */
    private FilterData.FilterItem selectedYear;
    private FilterData.FilterItem selectedSeason;

    /**
     * Taken from the activity in onAttach; while it is null the option builders return null and
     * the dropdowns show no options.
     */
    private LayoutInflater inflater;

    public static StandingsFilterFragment newInstance(){
        return new StandingsFilterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_standings_filter, container, false);

        ((YinzMenuActivity)getActivity()).showSpinner();

        // Set up the recycler view
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        statsGroupsAdapter = new StandingsFilterStatsGroupsAdapter();
        recyclerView.setAdapter(statsGroupsAdapter);

        yearFilterContainer = view.findViewById(R.id.year_filter);

        yearFiltersDropDownContainer = view.findViewById(R.id.yearFilterDropdownContainer);
        selectedYearFilter = view.findViewById(R.id.selected_year_filter);
        selectedYearFilterContainer = view.findViewById(R.id.selected_year_filter_container);
        seasonFiltersDropDownContainer = view.findViewById(R.id.seasonFilterDropdownContainer);
        selectedSeasonFilter = view.findViewById(R.id.selected_season_filter);
        selectedSeasonFilterContainer = view.findViewById(R.id.selected_season_filter_container);

        // Toggles the year dropdown, then closes the season dropdown if it is open, so opening one
        // list leaves the other hidden.
        selectedYearFilterContainer.setOnClickListener(v -> {
            if (isYearFilterDropdownVisible) {
                hideYearFiltersDropdown();
                isYearFilterDropdownVisible = false;
            } else {
                isYearFilterDropdownVisible = true;
                showYearFiltersDropdown();
            }
            if(isSeasonFilterDropdownVisible){
                hideSeasonFiltersDropdown();
                isSeasonFilterDropdownVisible = false;
            }
        });

        // Mirror of the year handler with the roles swapped.
        selectedSeasonFilterContainer.setOnClickListener(v -> {
            if(isSeasonFilterDropdownVisible){
                hideSeasonFiltersDropdown();
                isSeasonFilterDropdownVisible = false;
            }else{
                isSeasonFilterDropdownVisible = true;
                showSeasonFiltersDropdown();
            }
            if (isYearFilterDropdownVisible) {
                hideYearFiltersDropdown();
                isYearFilterDropdownVisible = false;
            }
        });

        return view;
    }

    @Override
    protected void onDataAvailable(StandingsData standingsData) {
        ((YinzMenuActivity)getActivity()).hideSpinner();
        // Cleared before statsGroups is rebuilt, so the new list is open to ad insertion whether
        // the ads are already known or arrive later through setAdData.
        this.populatedAds = false;

        // The year row is shown only when the response has at least one year item; otherwise it is
        // hidden and selectedYear keeps whatever value it had before.
        if (standingsData.yearFilter != null && standingsData.yearFilter.filterItems != null && !standingsData.yearFilter.filterItems.isEmpty()) {
            yearFilterContainer.setVisibility(View.VISIBLE);
            setUpYearFilters(standingsData.yearFilter);
            // Relies on setUpYearFilters having found an item whose id equals currentSelectionId;
            // if none matches on the first result, selectedYear is still null here.
            selectedYearFilter.setText(selectedYear.name);
        } else {
            yearFilterContainer.setVisibility(View.GONE);
        }

        if (standingsData.seasonFilter != null && standingsData.seasonFilter.filterItems != null && !standingsData.seasonFilter.filterItems.isEmpty()) {
            // For the season, the selector container itself is hidden rather than a wrapping row
            // as for the year.
            selectedSeasonFilterContainer.setVisibility(View.VISIBLE);
            setUpSeasonFilters(standingsData.seasonFilter);
            selectedSeasonFilter.setText(selectedSeason.name);
        } else {
            selectedSeasonFilterContainer.setVisibility(View.GONE);
        }

        // Fresh collections on every result, so groups from an earlier year or season never carry
        // over.
        statsGroups = new ArrayList<>();
        groupNameMap = new HashMap<>();
        // Only the first non-empty category is shown. NBA builds try conferences, divisions,
        // leagues and playoffs in that order; other builds try divisions first, then conferences.
        // For example, with empty conferences and six divisions, both builds show the six
        // divisions. Competitions are never picked here.
        if (Config.isNBAApp()) {
            if (standingsData.conferences != null && !standingsData.conferences.isEmpty()) {
                this.statsGroups.addAll(standingsData.conferences);
                this.groupNameMap.putAll(standingsData.confGroupNameMap);
            } else if (standingsData.divisions != null && !standingsData.divisions.isEmpty()) {
                this.statsGroups.addAll(standingsData.divisions);
                this.groupNameMap.putAll(standingsData.divGroupNameMap);
            } else if (standingsData.leagues != null && !standingsData.leagues.isEmpty()) {
                this.statsGroups.addAll(standingsData.leagues);
                this.groupNameMap.putAll(standingsData.leagueGroupNameMap);
            } else if (standingsData.playoffs != null && !standingsData.playoffs.isEmpty()) {
                this.statsGroups.addAll(standingsData.playoffs);
                this.groupNameMap.putAll(standingsData.playoffGroupNameMap);
            }
        }
        else{
            // showing division first by default
            if (standingsData.divisions != null && !standingsData.divisions.isEmpty()) {
                this.statsGroups.addAll(standingsData.divisions);
                this.groupNameMap.putAll(standingsData.divGroupNameMap);
            } else if (standingsData.conferences != null && !standingsData.conferences.isEmpty()) {
                this.statsGroups.addAll(standingsData.conferences);
                this.groupNameMap.putAll(standingsData.confGroupNameMap);
            }  else if (standingsData.leagues != null && !standingsData.leagues.isEmpty()) {
                this.statsGroups.addAll(standingsData.leagues);
                this.groupNameMap.putAll(standingsData.leagueGroupNameMap);
            } else if (standingsData.playoffs != null && !standingsData.playoffs.isEmpty()) {
                this.statsGroups.addAll(standingsData.playoffs);
                this.groupNameMap.putAll(standingsData.playoffGroupNameMap);
            }
        }

        // When ads are already known they are merged first, and populateInlineAds hands the list
        // to the adapter itself; otherwise the plain list is shown and setAdData merges the ads
        // when they arrive.
        if(this.inlineAds != null){
            populateInlineAds();
        }else {
            statsGroupsAdapter.setStatsGroupsList(statsGroups, groupNameMap);
        }
    }

    @Override
    protected Class<StandingsData> getClazz() {
        return StandingsData.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        // fromCallable defers the resource lookup until subscription, so getResources is read only
        // when loading actually runs.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getResources().getString(R.string.LOADING_PATH_STANDINGS);
            }
        });
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        // The map is built at subscription time, so each load sends the selections current at that
        // moment; before any selection exists the map is empty and no year or season key is sent.
        return Observable.fromCallable(() -> {
            Map<String, String> parameters = new HashMap<>();

            if (this.selectedYear != null) {
                parameters.put("year", this.selectedYear.id);
            }

            if (this.selectedSeason != null) {
                parameters.put("season", this.selectedSeason.id);
            }

            return parameters;
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A parent fragment and the activity can both be providers; each one that implements
        // InlineAdsProvider registers this fragment, and onDetach undoes the same registrations.
        if(getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider){
            ((InlineAdsProvider) getParentFragment()).registerInlineAdsConsumer(this);
        }
        if(getActivity() != null && getActivity() instanceof InlineAdsProvider){
            ((InlineAdsProvider) getActivity()).registerInlineAdsConsumer(this);
        }

        if (getActivity() != null) {
            this.inflater =  (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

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
        // Merges now only if a result has been loaded and not yet merged; otherwise the ads are
        // kept and onDataAvailable merges them into the next result.
        if(statsGroups != null && !this.populatedAds){
            populateInlineAds();
        }
    }

    /**
     * Builds a new list with ad entries inserted before some groups, then swaps it into
     * statsGroups in place. An ad goes before the group at starting_index and before each later
     * index that is a multiple of frequency; a frequency of 0 leaves only the starting ad. Ads are
     * taken round-robin from ads, so that array must not be empty when an insertion point is
     * reached.
     */
    private void populateInlineAds(){
        // format the data
        ArrayList<StatsGroups> newScheduleData = new ArrayList<>();

        int adIndex = 0; // Index of ad for board
        int i;
        // Example with starting_index 2, frequency 3, two ads and eight groups: g0, g1, ads[0],
        // g2, ads[0], g3, g4, g5, ads[1], g6, g7. The starting-index ad does not advance adIndex,
        // so the next ad uses the same entry. If starting_index is at or beyond the group count,
        // no ad is inserted.
        for (i = 0; i < statsGroups.size(); ) {
            if (i == inlineAds.starting_index) {
                adIndex = adIndex % inlineAds.ads.length;
                // This local is scoped to its branch, so statsGroups below still refers to the
                // field list being copied.
                StatsGroups statsGroups = new StatsGroups(inlineAds.ads[adIndex]);
                newScheduleData.add(statsGroups);
            } else if (i > inlineAds.starting_index && inlineAds.frequency != 0 && (i % inlineAds.frequency) == 0) {
                adIndex = adIndex % inlineAds.ads.length;
                StatsGroups statsGroups = new StatsGroups(inlineAds.ads[adIndex]);
                newScheduleData.add(statsGroups);
                adIndex++;
            }
            newScheduleData.add(statsGroups.get(i));
            i++;
        }

        // Replaces the contents in place, so the list object the adapter may already hold now
        // contains the ads as well.
        statsGroups.clear();
        statsGroups.addAll(newScheduleData);
        this.populatedAds = true;

        // The adapter update is posted with runOnUiThread so it runs on the main thread whatever
        // thread setAdData was called from; with no activity, the merged list is stored but not
        // shown.
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    statsGroupsAdapter.setStatsGroupsList(statsGroups, groupNameMap);
                }
            });
        }
    }

    /**
     * Copies the items into yearFilters and marks as selectedYear the item whose id equals
     * currentSelectionId. With duplicate ids the last match wins, and with no match the earlier
     * selection stays; each item id must be non-null.
     */
    private void setUpYearFilters(FilterData.Filter yearFilter) {
        this.yearFilters.clear();
        for (int i = 0; i < yearFilter.filterItems.size(); i++) {
            FilterData.FilterItem filterItem = yearFilter.filterItems.get(i);
            if (filterItem.id.equals(yearFilter.currentSelectionId)) {
                this.selectedYear = filterItem;
            }
            this.yearFilters.add(filterItem);
        }
    }

    /**
     * Same as setUpYearFilters, for the season list and selectedSeason.
     */
    private void setUpSeasonFilters(FilterData.Filter seasonFilter) {
        this.seasonFilters.clear();
        for (int i = 0; i < seasonFilter.filterItems.size(); i++) {
            FilterData.FilterItem filterItem = seasonFilter.filterItems.get(i);
            if (filterItem.id.equals(seasonFilter.currentSelectionId)) {
                this.selectedSeason = filterItem;
            }
            this.seasonFilters.add(filterItem);
        }
    }

    /**
     * Rebuilds the options on every opening and leaves out the current year, so the list offers
     * only other choices; options whose view could not be built are skipped.
     */
    private void showYearFiltersDropdown() {
        this.yearFiltersDropDownContainer.removeAllViews();
        for (FilterData.FilterItem filterBy : yearFilters) {
            if (!filterBy.id.equals(selectedYear.id)) {
                View filterOption = getYearFilterView(yearFiltersDropDownContainer, filterBy);
                if (filterOption != null) {
                    this.yearFiltersDropDownContainer.addView(filterOption);
                }
            }
        }
        yearFiltersDropDownContainer.setVisibility(View.VISIBLE);
    }

    private void showSeasonFiltersDropdown() {
        this.seasonFiltersDropDownContainer.removeAllViews();
        for (FilterData.FilterItem filterBy : seasonFilters) {
            if (!filterBy.id.equals(selectedSeason.id)) {
                View filterOption = getSeasonFilterView(seasonFiltersDropDownContainer, filterBy);
                if (filterOption != null) {
                    this.seasonFiltersDropDownContainer.addView(filterOption);
                }
            }
        }
        this.seasonFiltersDropDownContainer.setVisibility(View.VISIBLE);
    }

    private void hideYearFiltersDropdown() {
        this.yearFiltersDropDownContainer.setVisibility(View.GONE);
    }

    private void hideSeasonFiltersDropdown() {
        this.seasonFiltersDropDownContainer.setVisibility(View.GONE);
    }

    /**
     * Each option's click stores the item as the selection, updates the label, calls loadData so
     * the new year is sent as a parameter, and closes the dropdown. Returns null while no inflater
     * is available.
     */
    private View getYearFilterView(ViewGroup container, FilterData.FilterItem category) {
        if (inflater != null) {
            View view = inflater.inflate(R.layout.activity_redesign_injuries_dropdown_filter_category, container, false);
            TextView name = view.findViewById(R.id.roster_carousel_filter_category_name);
            name.setText(category.name);
            view.setOnClickListener(v -> {
                this.selectedYear = category;
                this.selectedYearFilter.setText(category.name);
                this.loadData();
                hideYearFiltersDropdown();
                isYearFilterDropdownVisible = false;
            });
            return view;
        }
        return null;
    }

    /**
     * Season counterpart of getYearFilterView.
     */
    private View getSeasonFilterView(ViewGroup container, FilterData.FilterItem category) {
        if (inflater != null) {
            View view = inflater.inflate(R.layout.activity_redesign_injuries_dropdown_filter_category, container, false);
            TextView name = view.findViewById(R.id.roster_carousel_filter_category_name);
            name.setText(category.name);
            view.setOnClickListener(v -> {
                this.selectedSeason = category;
                this.selectedSeasonFilter.setText(category.name);
                this.loadData();
                hideSeasonFiltersDropdown();
                isSeasonFilterDropdownVisible = false;
            });
            return view;
        }
        return null;
    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_standings;
    }

    /**
     * Auto update is off; data is reloaded when a filter selection changes.
     */
    @Override
    public boolean shouldAutoUpdate() {
        return false;
    }
}
