/*
 * Shows an injury report for one or two teams, parsed from loaded XML and drawn either in a
 * scrollable ListView or as row views stacked in a LinearLayout. createFragment stores report
 * type, id and scroll mode as arguments that onCreate reads back; initLoaders builds a loader
 * whose path depends on the report type, loadWithNode parses its XML into mInjuryData, and
 * populate turns that into home, away and combined row lists. sortTable reorders one team's list
 * when a column header is tapped and redraws through the same adapter. populate does nothing
 * unless the views are bound, between onCreateView and onDestroyView.
 */
package com.belravel.nba.mobile.injury;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belravel.nba.jazz.R;
import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.fragment.LoadingSupportFragment;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements the item click listener so that taps on rows in the scrollable list reach
 * onItemClick.
 */
public class InjuryFragment extends LoadingSupportFragment implements AdapterView.OnItemClickListener {

    /**
     * Argument keys written by createFragment and read in onCreate; both sides use these
     * constants, so only the constants need to stay in step.
     */
    public static final String TAG = "InjuryFragment";
    public static final String ARG_ID = "ARG_ID";
    public static final String ARG_SCROLLABLE = "ARG_CARD_VIEW";
    public static final String ARG_REPORT_TYPE = "ARG_REPORT_TYPE";

    /**
     * Request type given to the loader and matched in loadWithNode; any other request type is
     * ignored there.
     */
    private static final int TYPE_INJURY_DATA = 1;

    /**
     * Created in initLoaders; isLoading and dispatchLoadersRefresh call it directly, so both need
     * initLoaders to have run first.
     */
    protected DataSupportLoader mInjuryLoader;

    protected String mId;
    /**
     * Set by loadWithNode and read by populate and sortTable; it stays null until the first load
     * has been parsed.
     */
    protected InjuryData mInjuryData;
    private InjuryAdapter listAdapter;

    private boolean mScrollable;

    /**
     * Defaults to 1, but onCreate replaces it with the argument value, which Bundle.getInt returns
     * as 0 when the key is absent.
     */
    protected int mReportType = 1;

    /**
     * Non-null only between onCreateView and onDestroyView; populate uses it to tell whether the
     * bound views exist.
     */
    protected Unbinder mUnbinder;
    @BindView(R.id.list)
    ListView list;
    /**
     * Container for rows in non-scrollable mode; populate and sortTable fill it with one inflated
     * view per row.
     */
    @BindView(com.selrorel.sdk.R.id.layout)
    LinearLayout layout;

    /**
     * Packs the three values into arguments; for example createFragment(2, id, true) later loads
     * from the plain injury path and shows rows in the ListView, while any type other than 2 uses
     * the team injury path.
     */
    public static InjuryFragment createFragment(int type, String id, boolean scrollable) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ID, id);
        bundle.putInt(ARG_REPORT_TYPE, type);
        bundle.putBoolean(ARG_SCROLLABLE, scrollable);

        InjuryFragment fragment = new InjuryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Analytics report the injury resource together with mId as the minor string.
     */
    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_injury;
    }

    @Override
    public String getAnalyticsMinorString() {
        return mId;
    }

    @Override
    public boolean isLoading() {
        // Delegates to the loader, so it depends on initLoaders having created mInjuryLoader.
        return mInjuryLoader.isLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here so mId, mScrollable and mReportType are set before onCreateView
        // chooses between the list and the layout.
        Bundle arguments = getArguments();
        mId = arguments.getString(ARG_ID);
        mScrollable = arguments.getBoolean(ARG_SCROLLABLE);
        mReportType = arguments.getInt(ARG_REPORT_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.injury_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, v);
        listAdapter = new InjuryAdapter(getContext(), this);

        // Only one of the two containers is shown: in scrollable mode the adapter is attached to
        // the ListView and taps reach onItemClick, while in the other mode populate adds row views
        // to the layout itself and no item click listener is set.
        if (mScrollable) {
            list.setAdapter(listAdapter);
            list.setOnItemClickListener(this);
            list.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE); // hide the linear layout used in non-scrollable mode
        } else {
            list.setVisibility(View.GONE); // hide the list view used in scrollable mode
            layout.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's items, which populate and sortTable set to the combined
        // rows list.
        InjuryRow row = listAdapter.itemAtIndex(position);
        switch (row.type) {
            case PLAYER: {
                // getContext() is null when the fragment is not attached, so the player screen is
                // started only while attached; rows of any other type ignore taps.
                if (getContext() != null) {
                    Intent intent = PlayerActivity.getIntent(getContext(), row.player.id);
                    startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void loadWithNode(int request_type, Node xml) {
        // Only TYPE_INJURY_DATA is handled; each call replaces mInjuryData with a fresh parse of
        // the node, so earlier data is not merged in.
        switch (request_type) {
            case TYPE_INJURY_DATA: {
                mInjuryData = new InjuryData(xml);
            }
        }
    }

    @Override
    protected void initLoaders() {
        super.initLoaders();

        mInjuryLoader = new DataSupportLoader(TYPE_INJURY_DATA, this) {
            @Override
            protected int getLoadingPath() {
                // Report type 2 selects the plain injury path; every other value, including the
                // default 1 and the 0 from missing arguments, selects the team injury path.
                if (mReportType != 2)
                    return R.string.LOADING_PATH_TEAM_INJURY;
                return R.string.LOADING_PATH_INJURY;
            }

            @Override
            protected String getLoadingId() {
                // The id from the arguments is the loader's id, the same value reported as the
                // analytics minor string.
                return mId;
            }

            @Override
            protected boolean cannedEnabled() {
                // Fixed answers to the base loader: canned data is turned off and a load is always
                // reported as required.
                return false;
            }

            @Override
            protected boolean loadRequired() {
                return true;
            }
        };
    }

    /**
     * Combined rows shown by the adapter: all home rows followed by all away rows. populate
     * rebuilds all three lists from mInjuryData, and sortTable sorts one team's list then rebuilds
     * rows from both, so a sort lasts until the next populate.
     */
    ArrayList<InjuryRow> rows;
    ArrayList<InjuryRow> homeTeamrows;
    ArrayList<InjuryRow> awayTeamrows;

    public ArrayList<InjuryRow> injuryPlayersList;
    public ArrayList<InjuryRow> injuryPlayersListunSorted;
    public ArrayList<InjuryRow> injuryPlayersListSorted;

    /**
     * Sort direction per column, starting true; sortTable flips a flag before sorting, so the
     * first tap on a column gives descending order and the second ascending. The flags are shared
     * by both teams and populate does not reset them.
     */
    boolean localAscWed = true;
    boolean localAscThu = true;
    boolean localAscFri = true;

    boolean localAscName = true;



    @Override
    protected void populate(int request_type) {
        // Returns early when the view is not bound, either not yet created or already destroyed,
        // since list and layout are missing then.
        if (mUnbinder == null) return;

        rows = new ArrayList<>();
        homeTeamrows = new ArrayList<>();
        awayTeamrows = new ArrayList<>();
        // Two teams fill the home and away lists separately, one team fills only the home list,
        // and any other count leaves both empty apart from the updated row added below. Each team
        // contributes a header row, then a NO_PLAYERS row when it has no players, then one row per
        // player.
        if (mInjuryData.size() == 2) {

            InjuryTeam team = mInjuryData.get(0);
            homeTeamrows.add(new InjuryRow(team));
            if (team.isEmpty()) {
                homeTeamrows.add(new InjuryRow(InjuryRow.Type.NO_PLAYERS));
            }
            for (InjuryPlayer player : team) {
                homeTeamrows.add(new InjuryRow(player));
            }

            InjuryTeam team1 = mInjuryData.get(1);
            awayTeamrows.add(new InjuryRow(team1));
            if (team1.isEmpty()) {
                awayTeamrows.add(new InjuryRow(InjuryRow.Type.NO_PLAYERS));
            }
            for (InjuryPlayer player : team1) {
                awayTeamrows.add(new InjuryRow(player));
            }
        } else if (mInjuryData.size() == 1) {
            InjuryTeam team = mInjuryData.get(0);
            homeTeamrows.add(new InjuryRow(team));
            if (team.isEmpty()) {
                homeTeamrows.add(new InjuryRow(InjuryRow.Type.NO_PLAYERS));
            }
            for (InjuryPlayer player : team) {
                homeTeamrows.add(new InjuryRow(player));
            }
        }

        // The updated row goes at the end of the away list so it lands last in rows. For example,
        // two teams with 3 and 0 players give home = header + 3 players = 4 rows and away = header
        // + NO_PLAYERS + updated = 3 rows, 7 in all.
        awayTeamrows.add(new InjuryRow(mInjuryData.updated));
        rows.addAll(homeTeamrows);
        rows.addAll(awayTeamrows);

        listAdapter.setItems(rows);
        // The layout is emptied on every populate so a refresh does not append a second copy of
        // the rows; it is emptied in scrollable mode too, where it is hidden.
        if (layout != null)
            layout.removeAllViews();
        if (mScrollable) {
            // The ListView already holds the adapter, so redrawing the visible rows is enough.
            list.invalidateViews();
        } else {
            // Without a ListView each row is inflated through the adapter with no recycled view
            // and added in order, so every row exists as its own view.
            for (int i = 0; i < rows.size(); i++) {
                View listItem = listAdapter.getView(i, null, layout);
                if (layout != null)
                    layout.addView(listItem);
            }
        }
    }

    @Override
    protected void dispatchLoadersRefresh(boolean shouldClear) {

        // The only loader; shouldClear is passed through unchanged.
        mInjuryLoader.dispatchLoad(shouldClear);
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // After unbind the bound fields are null and mUnbinder is cleared, which makes later
        // populate calls return early.
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    // Sorts the rows of the team whose name matches by the tapped column header, toggling the order, and redraws the table.
    public void sortTable(View viewPost, View v, String sortType) {

        // hide all sort order images for all cells
        viewPost.findViewById(R.id.desc_image).setVisibility(View.GONE);
        viewPost.findViewById(R.id.desc_image_thu).setVisibility(View.GONE);
        viewPost.findViewById(R.id.desc_image_fri).setVisibility(View.GONE);
        viewPost.findViewById(R.id.desc_image_wed).setVisibility(View.GONE);

        viewPost.findViewById(R.id.asc_image).setVisibility(View.GONE);
        viewPost.findViewById(R.id.asc_image_thu).setVisibility(View.GONE);
        viewPost.findViewById(R.id.asc_image_fri).setVisibility(View.GONE);
        viewPost.findViewById(R.id.asc_image_wed).setVisibility(View.GONE);

        // Each of the four headers (wed, thu, fri, team) follows the same steps: require data,
        // flip that column's flag, pick the team list by comparing sortType with the first team's
        // name ignoring case, show the matching icon, sort when the list holds a PLAYER row, then
        // rebuild rows and redraw. It relies on populate having built homeTeamrows, awayTeamrows
        // and rows.
        if (v.getId() == R.id.injury_row_header_wed) {

            // With no teams nothing is sorted and every icon stays hidden after the reset above.
            if (mInjuryData.size() > 0) {

                final InjuryTeam team = mInjuryData.get(0);
                // The flag flips before the team is chosen, so taps for different teams share it:
                // a tap for the home team turns true into false and shows descending, and a
                // following tap for the away team turns it back to true and shows ascending.
                localAscWed = !localAscWed;
                // A sortType matching the first team's name sorts the home list; any other value,
                // including the second team's name, sorts the away list.
                if (sortType.equalsIgnoreCase(team.name)) {
                    if (localAscWed) {
                        // The icon pair is changed only when both views are found inside viewPost.
                        if (viewPost.findViewById(R.id.asc_image_wed) != null && viewPost.findViewById(R.id.desc_image_wed) != null) {
                            viewPost.findViewById(R.id.asc_image_wed).setVisibility(View.VISIBLE);
                            viewPost.findViewById(R.id.desc_image_wed).setVisibility(View.GONE);
                        }

                        // Sorting is skipped when the list has no PLAYER row, such as a team with
                        // only its header and NO_PLAYERS placeholder, so such a list keeps its
                        // order.
                        boolean hasPlayerRow = false;
                        for (InjuryRow row : homeTeamrows) {
                            if (row.type == InjuryRow.Type.PLAYER) {
                                hasPlayerRow = true;
                                break;
                            }
                        }

                        if (hasPlayerRow) {

                            WedCompareAsc compareWedAsc = new WedCompareAsc();

                            Collections.sort(homeTeamrows, compareWedAsc);
                        }

                    } else {

                        if (viewPost.findViewById(R.id.asc_image_wed) != null && viewPost.findViewById(R.id.desc_image_wed) != null) {
                            viewPost.findViewById(R.id.asc_image_wed).setVisibility(View.GONE);
                            viewPost.findViewById(R.id.desc_image_wed).setVisibility(View.VISIBLE);
                        }

                        boolean hasPlayerRow = false;
                        for (InjuryRow row : homeTeamrows) {
                            if (row.type == InjuryRow.Type.PLAYER) {
                                hasPlayerRow = true;
                                break;
                            }
                        }

                        if (hasPlayerRow) {

                            WedCompareDesc compareWedDesc = new WedCompareDesc();
                            Collections.sort(homeTeamrows, compareWedDesc);
                        }

                    }

                    // The reconstruction of the list adapter
                    rows.clear();
                    rows.addAll(homeTeamrows);
                    rows.addAll(awayTeamrows);

                    // The adapter gets the rebuilt list, and the redraw mirrors populate: the
                    // layout is emptied, then either the ListView is invalidated or each row view
                    // is inflated into the layout again.
                    listAdapter.setItems(rows);
                    if (layout != null)
                        layout.removeAllViews();
                    if (mScrollable) {
                        list.invalidateViews();
                    } else {
                        for (int i = 0; i < rows.size(); i++) {
                            View listItem = listAdapter.getView(i, null, layout);
                            if (layout != null)
                                layout.addView(listItem);
                        }
                    }

                } else {
                    // Away path: the same icon and sort steps applied to awayTeamrows, which also
                    // contains the updated row.
                    if (localAscWed) {

                        viewPost.findViewById(R.id.asc_image_wed).setVisibility(View.VISIBLE);
                        viewPost.findViewById(R.id.desc_image_wed).setVisibility(View.GONE);

                        boolean hasPlayerRow = false;
                        for (InjuryRow row : awayTeamrows) {
                            if (row.type == InjuryRow.Type.PLAYER) {
                                hasPlayerRow = true;
                                break;
                            }
                        }

                        if (hasPlayerRow) {

                            WedCompareAsc compareWedAsc = new WedCompareAsc();

                            Collections.sort(awayTeamrows, compareWedAsc);
                        }

                    } else {

                        viewPost.findViewById(R.id.asc_image_wed).setVisibility(View.GONE);
                        viewPost.findViewById(R.id.desc_image_wed).setVisibility(View.VISIBLE);

                        boolean hasPlayerRow = false;
                        for (InjuryRow row : awayTeamrows) {
                            if (row.type == InjuryRow.Type.PLAYER) {
                                hasPlayerRow = true;
                                break;
                            }
                        }

                        if (hasPlayerRow) {
                            WedCompareDesc compareWedDesc = new WedCompareDesc();
                            Collections.sort(awayTeamrows, compareWedDesc);
                        }
                    }
                    // The reconstruction of the list adapter
                    rows.clear();
                    rows.addAll(homeTeamrows);
                    rows.addAll(awayTeamrows);

                    listAdapter.setItems(rows);
                    if (layout != null)
                        layout.removeAllViews();
                    if (mScrollable) {
                        list.invalidateViews();
                    } else {
                        for (int i = 0; i < rows.size(); i++) {
                            View listItem = listAdapter.getView(i, null, layout);
                            layout.addView(listItem);
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.injury_row_header_thu) {

            if (mInjuryData.size() > 0) {

                final InjuryTeam team = mInjuryData.get(0);
                localAscThu = !localAscThu;
                if (sortType.equalsIgnoreCase(team.name)) {
                    if (localAscThu) {

                        viewPost.findViewById(R.id.asc_image_thu).setVisibility(View.VISIBLE);
                        viewPost.findViewById(R.id.desc_image_thu).setVisibility(View.GONE);

                        boolean hasPlayerRow = false;
                        for (InjuryRow row : homeTeamrows) {
                            if (row.type == InjuryRow.Type.PLAYER) {
                                hasPlayerRow = true;
                                break;
                            }
                        }

                        if (hasPlayerRow) {
                            ThuCompareAsc compareThuAsc = new ThuCompareAsc();

                            Collections.sort(homeTeamrows, compareThuAsc);
                        }

                    } else {
                        viewPost.findViewById(R.id.asc_image_thu).setVisibility(View.GONE);
                        viewPost.findViewById(R.id.desc_image_thu).setVisibility(View.VISIBLE);

                        boolean hasPlayerRow = false;
                        for (InjuryRow row : homeTeamrows) {
                            if (row.type == InjuryRow.Type.PLAYER) {
                                hasPlayerRow = true;
                                break;
                            }
                        }
                        if (hasPlayerRow) {
                            ThuCompareDesc compareThuDesc = new ThuCompareDesc();
                            Collections.sort(homeTeamrows, compareThuDesc);
                        }

                    }
                    // The reconstruction of the list adapter
                    rows.clear();
                    rows.addAll(homeTeamrows);
                    rows.addAll(awayTeamrows);

                    listAdapter.setItems(rows);
                    if (layout != null)
                        layout.removeAllViews();
                    if (mScrollable) {
                        list.invalidateViews();
                    } else {
                        for (int i = 0; i < rows.size(); i++) {
                            View listItem = listAdapter.getView(i, null, layout);
                            layout.addView(listItem);
                        }
                    }
                } else {
                    if (localAscThu) {

                        viewPost.findViewById(R.id.asc_image_thu).setVisibility(View.VISIBLE);
                        viewPost.findViewById(R.id.desc_image_thu).setVisibility(View.GONE);

                        boolean hasPlayerRow = false;
                        for (InjuryRow row : awayTeamrows) {
                            if (row.type == InjuryRow.Type.PLAYER) {
                                hasPlayerRow = true;
                                break;
                            }
                        }
                        if (hasPlayerRow) {

                            ThuCompareAsc compareThuAsc = new ThuCompareAsc();

                            Collections.sort(awayTeamrows, compareThuAsc);
                        }

                    } else {

                        viewPost.findViewById(R.id.asc_image_thu).setVisibility(View.GONE);
                        viewPost.findViewById(R.id.desc_image_thu).setVisibility(View.VISIBLE);

                        boolean hasPlayerRow = false;
                        for (InjuryRow row : awayTeamrows) {
                            if (row.type == InjuryRow.Type.PLAYER) {
                                hasPlayerRow = true;
                                break;
                            }
                        }
                        if (hasPlayerRow) {

                            ThuCompareDesc compareThuDesc = new ThuCompareDesc();

                            Collections.sort(awayTeamrows, compareThuDesc);
                        }
                    }
                    // The reconstruction of the list adapter
                    rows.clear();
                    rows.addAll(homeTeamrows);
                    rows.addAll(awayTeamrows);

                    listAdapter.setItems(rows);
                    if (layout != null)
                        layout.removeAllViews();
                    if (mScrollable) {
                        list.invalidateViews();
                    } else {
                        for (int i = 0; i < rows.size(); i++) {
                            View listItem = listAdapter.getView(i, null, layout);
                            layout.addView(listItem);
                        }
                    }
                }
            }

        } else if (v.getId() == R.id.injury_row_header_fri) {

            if (mInjuryData.size() > 0) {

                final InjuryTeam team = mInjuryData.get(0);
                localAscFri = !localAscFri;
                if (sortType.equalsIgnoreCase(team.name)) {
                    if (localAscFri) {

                        viewPost.findViewById(R.id.asc_image_fri).setVisibility(View.VISIBLE);
                        viewPost.findViewById(R.id.desc_image_fri).setVisibility(View.GONE);

                        boolean hasPlayerRow = false;
                        for (InjuryRow row : homeTeamrows) {
                            if (row.type == InjuryRow.Type.PLAYER) {
                                hasPlayerRow = true;
                                break;
                            }
                        }
                        if (hasPlayerRow) {

                            FriCompareAsc compareFriAsc = new FriCompareAsc();

                            Collections.sort(homeTeamrows, compareFriAsc);
                        }

                    } else {

                        viewPost.findViewById(R.id.asc_image_fri).setVisibility(View.GONE);
                        viewPost.findViewById(R.id.desc_image_fri).setVisibility(View.VISIBLE);

                        boolean hasPlayerRow = false;
                        for (InjuryRow row : homeTeamrows) {
                            if (row.type == InjuryRow.Type.PLAYER) {
                                hasPlayerRow = true;
                                break;
                            }
                        }
                        if (hasPlayerRow) {
                            FriCompareDesc compareFriDesc = new FriCompareDesc();
                            Collections.sort(homeTeamrows, compareFriDesc);

                        }
                    }

                    // The reconstruction of the list adapter
                    rows.clear();
                    rows.addAll(homeTeamrows);
                    rows.addAll(awayTeamrows);

                    listAdapter.setItems(rows);
                    if (layout != null)
                        layout.removeAllViews();
                    if (mScrollable) {
                        list.invalidateViews();
                    } else {
                        for (int i = 0; i < rows.size(); i++) {
                            View listItem = listAdapter.getView(i, null, layout);
                            layout.addView(listItem);
                        }
                    }
                } else {
                    if (localAscFri) {

                        viewPost.findViewById(R.id.asc_image_fri).setVisibility(View.VISIBLE);
                        viewPost.findViewById(R.id.desc_image_fri).setVisibility(View.GONE);

                        boolean hasPlayerRow = false;
                        for (InjuryRow row : awayTeamrows) {
                            if (row.type == InjuryRow.Type.PLAYER) {
                                hasPlayerRow = true;
                                break;
                            }
                        }
                        if (hasPlayerRow) {

                            FriCompareAsc compareFriAsc = new FriCompareAsc();

                            Collections.sort(awayTeamrows, compareFriAsc);
                        }

                    } else {

                        viewPost.findViewById(R.id.asc_image_fri).setVisibility(View.GONE);
                        viewPost.findViewById(R.id.desc_image_fri).setVisibility(View.VISIBLE);

                        boolean hasPlayerRow = false;
                        for (InjuryRow row : awayTeamrows) {
                            if (row.type == InjuryRow.Type.PLAYER) {
                                hasPlayerRow = true;
                                break;
                            }
                        }
                        if (hasPlayerRow) {

                            FriCompareDesc compareFriDesc = new FriCompareDesc();

                            Collections.sort(awayTeamrows, compareFriDesc);
                        }
                    }
                    // The reconstruction of the list adapter
                    rows.clear();
                    rows.addAll(homeTeamrows);
                    rows.addAll(awayTeamrows);

                    listAdapter.setItems(rows);
                    if (layout != null)
                        layout.removeAllViews();
                    if (mScrollable) {
                        list.invalidateViews();
                    } else {
                        for (int i = 0; i < rows.size(); i++) {
                            View listItem = listAdapter.getView(i, null, layout);
                            layout.addView(listItem);
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.injury_team) {

            if (mInjuryData.size() > 0) {

                final InjuryTeam team = mInjuryData.get(0);
                localAscName = !localAscName;
                if (sortType.equalsIgnoreCase(team.name)) {
                    if (localAscName) {

                        viewPost.findViewById(R.id.asc_image).setVisibility(View.VISIBLE);
                        viewPost.findViewById(R.id.desc_image).setVisibility(View.GONE);

                        boolean hasPlayerRow = false;
                        for (InjuryRow row : homeTeamrows) {
                            if (row.type == InjuryRow.Type.PLAYER) {
                                hasPlayerRow = true;
                                break;
                            }
                        }
                        if (hasPlayerRow) {

                            NameCompareAsc compareTeamAsc = new NameCompareAsc();
                            Collections.sort(homeTeamrows, compareTeamAsc);

                        }

                    } else {

                        viewPost.findViewById(R.id.asc_image).setVisibility(View.GONE);
                        viewPost.findViewById(R.id.desc_image).setVisibility(View.VISIBLE);

                        boolean hasPlayerRow = false;
                        for (InjuryRow row : homeTeamrows) {
                            if (row.type == InjuryRow.Type.PLAYER) {
                                hasPlayerRow = true;
                                break;
                            }
                        }

                        if (hasPlayerRow) {

                            NameCompareDesc compareTeamDesc = new NameCompareDesc();
                            Collections.sort(homeTeamrows, compareTeamDesc);
                        }
                    }
                    // The reconstruction of the list adapter
                    rows.clear();
                    rows.addAll(homeTeamrows);
                    rows.addAll(awayTeamrows);

                    listAdapter.setItems(rows);
                    if (layout != null)
                        layout.removeAllViews();
                    if (mScrollable) {
                        list.invalidateViews();
                    } else {
                        for (int i = 0; i < rows.size(); i++) {
                            View listItem = listAdapter.getView(i, null, layout);
                            layout.addView(listItem);
                        }
                    }
                } else {
                    if (localAscName) {

                        viewPost.findViewById(R.id.asc_image).setVisibility(View.VISIBLE);
                        viewPost.findViewById(R.id.desc_image).setVisibility(View.GONE);

                        boolean hasPlayerRow = false;
                        for (InjuryRow row : awayTeamrows) {
                            if (row.type == InjuryRow.Type.PLAYER) {
                                hasPlayerRow = true;
                                break;
                            }
                        }
                        if (hasPlayerRow) {

                            NameCompareAsc compareTeamAsc = new NameCompareAsc();
                            Collections.sort(awayTeamrows, compareTeamAsc);

                        }

                    } else {

                        viewPost.findViewById(R.id.asc_image).setVisibility(View.GONE);
                        viewPost.findViewById(R.id.desc_image).setVisibility(View.VISIBLE);

                        boolean hasPlayerRow = false;
                        for (InjuryRow row : awayTeamrows) {
                            if (row.type == InjuryRow.Type.PLAYER) {
                                hasPlayerRow = true;
                                break;
                            }
                        }

                        if (hasPlayerRow) {

                            NameCompareDesc compareTeamDesc = new NameCompareDesc();
                            Collections.sort(awayTeamrows, compareTeamDesc);
                        }
                    }
                    // The reconstruction of the list adapter
                    rows.clear();
                    rows.addAll(homeTeamrows);
                    rows.addAll(awayTeamrows);

                    listAdapter.setItems(rows);
                    if (layout != null)
                        layout.removeAllViews();
                    if (mScrollable) {
                        list.invalidateViews();
                    } else {
                        for (int i = 0; i < rows.size(); i++) {
                            View listItem = listAdapter.getView(i, null, layout);
                            layout.addView(listItem);
                        }
                    }
                }
            }
        }
    }

}
