/*
 * Shows a game's play-by-play list with an All/Scoring toggle and one jump button per period. A
 * DataSupportLoader registered in initLoaders delivers a Node to loadWithNode, which parses it
 * into mPlaysData; populate then calls loadPlayByPlay to fill the header, the adapter and the
 * buttons. populatePlayMaps turns the parsed plays into id-keyed row maps, id-to-position maps and
 * per-period bookmark maps. The period buttons, the scroll listener and selectList all read and
 * write these maps and the shared selection and mUpdateButtons state. Analytics fire through
 * reportIfConditionsMet once the fragment has been both seen and loaded.
 */
package com.belravel.nba.mobile.gamestats.plays;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.fragment.LoadingSupportFragment;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam;
import com.belravel.nba.mobile.gamestats.plays.data.Play;
import com.belravel.nba.mobile.gamestats.plays.data.Plays;
import com.belravel.nba.mobile.gamestats.plays.data.PlaysData;
import com.belravel.nba.mobile.gamestats.plays.list.PlayRecyclerViewAdapter;
import com.belravel.nba.mobile.gamestats.plays.list.PlayRow;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as its own LoadListener, so the loader callbacks onLoadBegin and onLoadComplete drive the
 * activity spinner and the enabling of the controls.
 */
public class PlayByPlayFragment extends LoadingSupportFragment implements LoadingSupportFragment.LoadListener {

    public static final String TAG = "PlayByPlayFragment";

    public static final String ARG_GAME_ID = "ARG_GAME_ID";
    /**
     * Bundle key for the BoxScoreData.BoxState; onCreate reads it back and needs it to be
     * non-null.
     */
    protected static final String ARG_GAME_STATE = "game state variable";

    private Context mContext;

    /**
     * Loader type id, passed to the DataSupportLoader and checked in populate and loadWithNode so
     * that only play data is handled there.
     */
    private static final short TYPE_PLAYS_DATA = 2;
    /**
     * isSeen and isLoaded are the two gates of reportIfConditionsMet; each is only ever set to
     * true.
     */
    private boolean isSeen;
    private boolean isLoaded;

    private enum ListSelection { ALL, SCORES }

    private String mGameId;
    /**
     * Set to true by populatePlayMaps when any play has period OT or ET1, and nothing in the class
     * sets it back to false; it controls the visibility and enabled state of the OT button.
     */
    private boolean mHasOvertime;
    private boolean mHasSecondOvertime;

    private BoxScoreData.BoxState state;

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            // Source-retained StringDef: it only lets lint check the String arguments annotated
            // with @Quarter, and these values double as button tags and bookmark-map keys.
            Quarter.Q1, Quarter.Q2, Quarter.Q3,
            Quarter.Q4, Quarter.OT, Quarter.OT2
    })
    public @interface Quarter {
        String Q1 = "1";
        String Q2 = "2";
        String Q3 = "3";
        String Q4 = "4";
        String OT = "OT";
        String OT2 = "OT2";
    }

    /**
     * Quarter remembered by selectList; onClickAll and onClickScores pass it back when switching
     * lists.
     */
    private String currentQuarter;
    @Nullable
    @BindView(R.id.play_by_play_activity_list)
    protected RecyclerView mPlayByPlayRecylerView;
    @BindView(R.id.play_by_play_activity_button_all_plays)
    FontButton mAllButton;
    @BindView(R.id.play_by_play_activity_button_scoring_plays)
    FontButton mButtonScores;
    @BindView(R.id.play_by_play_activity_button_1st)
    FontButton mButton1st;
    @BindView(R.id.play_by_play_activity_button_2nd)
    FontButton mButton2nd;
    @BindView(R.id.play_by_play_activity_button_3rd)
    FontButton mButton3rd;
    @BindView(R.id.play_by_play_activity_button_4th)
    FontButton mButton4th;
    @BindView(R.id.play_by_play_activity_button_ot)
    FontButton mButtonOT;
    @BindView(R.id.play_by_play_activity_button_ot_2)
    FontButton mButtonOT2;
    /**
     * Fixed order Q1, Q2, Q3, Q4, OT, OT2, built in onCreateView once the views are bound;
     * selectList walks it to match each button's tag against currentQuarter.
     */
    private List<FontButton> mQuarterButtons;

    @BindView(R.id.related_media_button)
    View relatedMediaButton;

    private Unbinder unbinder;

    private boolean mIsNcaaBasketBall;

    private PlaysData mPlaysData;
    private List<DataSupportLoader> mLoaders;
    private ImageView logoAway, logoHome;
    private TextView awayLabel;
    private TextView homeLabel;

    PlayRecyclerViewAdapter mPlayRecyclerViewAdapter;

    /**
     * Period key to the adapter position of the first play of that period, one map per list;
     * scrollToPeriod reads these to jump. Both are cleared and rebuilt on every populatePlayMaps
     * pass.
     */
    private Map<String, Integer> mScorePeriodBookmarkMap;
    private Map<String, Integer> mAllPeriodBookmarkMap;

    /**
     * Play id to row; the key order sets the list order. onCreate picks a reverse comparator for
     * live games, so the highest id comes first.
     */
    private TreeMap<Integer, PlayRow> mScoringPlaysMap;
    private TreeMap<Integer, PlayRow> mAllPlaysMap;

    /**
     * Play id to position within the matching list, used by findListPosition.
     */
    private Map<Integer, Integer> mScoringIndexMap;
    private Map<Integer, Integer> mAllIndexMap;

    private ListSelection selection = ListSelection.ALL;

    private LinearLayoutManager mLayoutManager;

    /**
     * While false, scrolling does not move the period highlight. A period tap sets it false, and
     * the scroll listener sets it back to true when scrolling stops.
     */
    private boolean mUpdateButtons = true;

    /**
     * Keeps the period buttons in step with the row at the top of the list, both during scrolling
     * and when scrolling settles.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        // Previous scroll state, so the code below can spot the change from moving to idle.
        int scrollState;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            Log.d(TAG, "Scrolled");
            // Runs on every scroll step; the highlight only changes while mUpdateButtons is true.
            updateScrollPositions();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                onScrollStateIdle();
            }

            Log.d(TAG, "Current scroll state: " + scrollState + "new state: " + newState);

            // Only a change from moving to idle counts as a stop; repeated idle callbacks do
            // nothing. The stop re-enables highlighting and then syncs it to the first fully
            // visible row.
            if (scrollState != RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
                Log.d(TAG, "Scrolling stopped");
                mUpdateButtons = true;

                // Returns -1 (no position) when no row is fully visible, for example when one row
                // is taller than the list, so the check below is needed.
                int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (position >= 0) {
                    PlayRow row = mPlayRecyclerViewAdapter.getPlay(position);

                    if (row != null) {
                        updatePositions(row.play);
                    }
                }
            }

            scrollState = newState;
        }
    };


    /**
     * Empty hook that subclasses can override; it is called on every idle state, before the stop
     * check below.
     */
    protected void onScrollStateIdle() {
    }

    /**
     * higherKey follows the map's comparator. With keys 10, 20 and 30, point 20 gives 30 in
     * natural order, but 10 in the reverse order used for live games. It returns null when no
     * later key exists.
     */
    @Nullable
    protected Integer getNextScoringPlay(int point) {
        return mScoringPlaysMap.higherKey(point);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * Same lookup as the stop handler in the listener, minus the reset of mUpdateButtons.
     */
    private void updateScrollPositions() {

        int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (position >= 0) {
            PlayRow row = mPlayRecyclerViewAdapter.getPlay(position);

            if (row != null) {
                updatePositions(row.play);
            }
        }
    }

    /**
     * A hook subclasses can override; the base version only moves the period highlight, and only
     * while mUpdateButtons allows it.
     */
    protected void updatePositions(@NonNull Play play) {
        Log.d(TAG, "Found row: " + play.id);

        if (mUpdateButtons) {
            selectQuarter(play.period);
        }
    }

    /**
     * Selects at most one button, or none when the period matches no known value.
     */
    protected void selectQuarter(String period) {
        Log.d(TAG, "Setting selection to period:" + period);
        mButton1st.setSelected(Quarter.Q1.equals(period));
        mButton2nd.setSelected(Quarter.Q2.equals(period));
        mButton3rd.setSelected(Quarter.Q3.equals(period));
        mButton4th.setSelected(Quarter.Q4.equals(period));
        // ET1 and ET2 periods light the OT and OT2 buttons, matching how bookmarkPeriod files
        // those periods.
        mButtonOT.setSelected(Quarter.OT.equals(period) || "ET1".equals(period));
        mButtonOT2.setSelected(Quarter.OT2.equals(period) || "ET2".equals(period));
    }

    /*
     * Get the list position of a play in the currently selected list
     * Used for getting the list position when scrolling to a specific point in a contained list
     */
    @Nullable
    protected Integer findListPosition(int pointId) {
        // Returns null when the play id is not in the selected list, for example a non-scoring
        // play while the Scoring list is shown.
        if (selection == ListSelection.ALL) {
            return mAllIndexMap.get(pointId);
        } else {
            return mScoringIndexMap.get(pointId);
        }
    }

    /**
     * Reads gameId and box_state from the box score and stores them as fragment arguments.
     */
    public static Fragment newInstance(BoxScoreData mBoxScoreData) {
        return newInstance(mBoxScoreData.gameId, mBoxScoreData.box_state);
    }

    /**
     * Arguments go in a Bundle so they are restored when the system rebuilds the fragment.
     */
    public static Fragment newInstance(String gameId, BoxScoreData.BoxState state) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_GAME_ID, gameId);
        args.putSerializable(ARG_GAME_STATE, state);

        PlayByPlayFragment fragment = new PlayByPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here because addLoader, isLoading and dispatchLoaders all need the list.
        mLoaders = new ArrayList<>();

        Bundle args = getArguments();
        mGameId = args.getString(ARG_GAME_ID);
        state = (BoxScoreData.BoxState) args.getSerializable(ARG_GAME_STATE);
        // A live game orders rows by descending id, so the newest play is at the top; any other
        // state uses ascending id, so plays run in game order.
        if (state.equals(BoxScoreData.BoxState.CURRENT)) {
            mAllPlaysMap = new TreeMap<>(Collections.reverseOrder());
            mScoringPlaysMap = new TreeMap<>(Collections.reverseOrder());
        } else {
            mAllPlaysMap = new TreeMap<>();
            mScoringPlaysMap = new TreeMap<>();
        }
        mAllIndexMap = new HashMap<>();
        mScoringIndexMap = new HashMap<>();
        mAllPeriodBookmarkMap = new HashMap<>();
        mScorePeriodBookmarkMap = new HashMap<>();

        // Read from the host activity's intent, so the activity must already exist; a missing
        // extra means not NCAA, which keeps the 3rd and 4th buttons.
        mIsNcaaBasketBall = getActivity().getIntent().getBooleanExtra("play by play activity is ncaa basketball", false);
    }

    /**
     * Marks the fragment as seen the first time it becomes visible; a hidden call leaves isSeen
     * unchanged.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibileToUser) {
        super.setUserVisibleHint(isVisibileToUser);

        if (isVisibileToUser) {
            isSeen = true;
            reportIfConditionsMet();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.play_by_play_fragment, container, false);
        // The Unbinder doubles as the "views exist" flag checked by populateRefresh.
        unbinder = ButterKnife.bind(this, v);

        // Custom manager so that a period jump lands the target row at the top, with a capped
        // duration.
        mLayoutManager = new SmoothScrollToTopLinearLayoutManager(getContext());
        mPlayByPlayRecylerView.setLayoutManager(mLayoutManager);

        // All the toggle and period buttons stay hidden until loadPlayByPlay knows which ones the
        // game needs. The tags set here are what selectList compares against currentQuarter.
        mAllButton.setVisibility(View.GONE);
        mButtonScores.setVisibility(View.GONE);
        mButton1st.setTag(Quarter.Q1);
        mButton1st.setVisibility(View.GONE);
        mButton2nd.setTag(Quarter.Q2);
        mButton2nd.setVisibility(View.GONE);
        mButton3rd.setTag(Quarter.Q3);
        mButton3rd.setVisibility(View.GONE);
        mButton4th.setTag(Quarter.Q4);
        mButton4th.setVisibility(View.GONE);
        mButtonOT.setTag(Quarter.OT);
        mButtonOT.setVisibility(View.GONE);
        mButtonOT2.setTag(Quarter.OT2);
        mButtonOT2.setVisibility(View.GONE);

        mQuarterButtons = Arrays.asList(mButton1st, mButton2nd, mButton3rd, mButton4th, mButtonOT, mButtonOT2);

        // The NBL branch binds each away view id to the home field and the reverse. loadPlayByPlay
        // swaps its team locals too, so the layout ids decide which team each slot ends up with.
        if(Config.isNBLApp()) {
            //for NBL, we swap the labels from Away/Home to Home/Away
            logoHome = (ImageView) v.findViewById(R.id.pbp_activity_away_logo);
            logoHome.setContentDescription(getString(R.string.acc_play_by_play_away_logo));
            logoAway = (ImageView) v.findViewById(R.id.pbp_activity_home_logo);
            logoAway.setContentDescription(getString(R.string.acc_play_by_play_home_logo));
            homeLabel = (TextView) v.findViewById(R.id.pbp_activity_away_label);
            awayLabel = (TextView) v.findViewById(R.id.pbp_activity_home_label);
        }
        else {
            logoAway = (ImageView) v.findViewById(R.id.pbp_activity_away_logo);
            logoAway.setContentDescription(getString(R.string.acc_play_by_play_away_logo));
            logoHome = (ImageView) v.findViewById(R.id.pbp_activity_home_logo);
            logoHome.setContentDescription(getString(R.string.acc_play_by_play_home_logo));
            awayLabel = (TextView) v.findViewById(R.id.pbp_activity_away_label);
            homeLabel = (TextView) v.findViewById(R.id.pbp_activity_home_label);
        }


        // Removed again in onDestroyView, so a recreated view does not keep the old listener on
        // the old list.
        mPlayByPlayRecylerView.addOnScrollListener(mOnScrollListener);

        // The list and buttons stay disabled until onLoadComplete, so no tap can reach maps that
        // are still empty.
        mPlayByPlayRecylerView.setEnabled(false);
        mButton1st.setEnabled(false);
        mButton2nd.setEnabled(false);
        mButton3rd.setEnabled(false);
        mButton4th.setEnabled(false);
        mButtonOT.setEnabled(false);
        mButtonOT2.setEnabled(false);
        mAllButton.setEnabled(false);
        mButtonScores.setEnabled(false);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding and nulling the Unbinder makes populateRefresh skip work until a new view is
        // bound.
        if (mPlayByPlayRecylerView != null && mOnScrollListener != null)
            mPlayByPlayRecylerView.removeOnScrollListener(mOnScrollListener);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Highlights the tapped period first, then freezes updates from scrolling so the smooth scroll
     * does not move the highlight on each step.
     */
    private void scrollToPeriod(String period){
        selectQuarter(period);

        mUpdateButtons = false;

        int position = -1;
        // Uses the All bookmark when the All list is selected and has the period; otherwise it
        // tries the Scoring bookmark. When neither has the period, position stays -1 and nothing
        // scrolls.
        if (selection == ListSelection.ALL && mAllPeriodBookmarkMap.containsKey(period)) {
            position = mAllPeriodBookmarkMap.get(period);
        } else if (mScorePeriodBookmarkMap.containsKey(period)) {
            position = mScorePeriodBookmarkMap.get(period);
        }

        if (position != -1) {
            Log.d(TAG, "scrolling to position" + position );
            // Goes through SmoothScrollToTopLinearLayoutManager below, so the bookmarked row snaps
            // to the top.
            mPlayByPlayRecylerView.smoothScrollToPosition(position);
            mUpdateButtons = false;
        }
    }

    @OnClick(R.id.play_by_play_activity_button_all_plays)
    void onClickAll() {
        // Tapping the list that is already shown does nothing, which avoids rebuilding the
        // adapter.
        if (selection != ListSelection.ALL)
        selectList(ListSelection.ALL, currentQuarter);
    }

    @OnClick(R.id.play_by_play_activity_button_scoring_plays)
    void onClickScores() {
        if (selection != ListSelection.SCORES)
            selectList(ListSelection.SCORES, currentQuarter);
    }

    @OnClick(R.id.related_media_button)
    void onClickRelatedMediaButton() {
        Intent intent = new Intent(getActivity(), MediaActivity.class);
        // The media path is the loading-path string with the game id appended.
        intent.putExtra("Media Activity extra path", getResources().getString(R.string.LOADING_PATH_MATCH_MEDIA) + mGameId);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.play_by_play_activity_button_1st)
    void onClickQ1() {
        scrollToPeriod(Quarter.Q1);
    }

    @OnClick(R.id.play_by_play_activity_button_2nd)
    void onClickQ2() {
        scrollToPeriod(Quarter.Q2);
    }

    @OnClick(R.id.play_by_play_activity_button_3rd)
    void onClickQ3() {
        scrollToPeriod(Quarter.Q3);
    }

    @OnClick(R.id.play_by_play_activity_button_4th)
    void onClickQ4() {
        scrollToPeriod(Quarter.Q4);
    }

    @OnClick(R.id.play_by_play_activity_button_ot)
    void onClickOt() {
        scrollToPeriod(Quarter.OT);
    }

    @OnClick(R.id.play_by_play_activity_button_ot_2)
    void onClickOt2() {
        scrollToPeriod(Quarter.OT2);
    }

    /*
     * Set the current selected list state, attempt to persist the period
     */
    private void selectList(ListSelection s, @Quarter String qtr) {
        // Stores the new list and quarter, swaps the adapter items to a fresh copy of the matching
        // map's rows, and sets the two toggle buttons.
        selection = s;
        currentQuarter = qtr;

        switch (selection) {
            case ALL:
                mAllButton.setSelected(true);
                mButtonScores.setSelected(false);
                // Copies values() into a new list instead of handing the adapter the live map
                // view.
                List<PlayRow> playRowList = new ArrayList<>();
                playRowList.addAll(mAllPlaysMap.values());
                mPlayRecyclerViewAdapter.setItems(playRowList);
                break;
            case SCORES:
                mAllButton.setSelected(false);
                mButtonScores.setSelected(true);
                playRowList = new ArrayList<>();
                playRowList.addAll(mScoringPlaysMap.values());
                mPlayRecyclerViewAdapter.setItems(playRowList);
                break;
        }

        // For each of the six buttons, this sets the selected state from its tag, sends an
        // ACTION_CANCEL to the list to end any touch in progress, and refreshes the adapter. The
        // Q1 selection that follows the loop then replaces this highlight.
        for (FontButton button: mQuarterButtons) {
            button.setSelected(currentQuarter.equals(button.getTag()));

            //cancel any touch in progress on the list
            MotionEvent touchEvent = MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_CANCEL,
                    0,
                    0,
                    0
            );
            mPlayByPlayRecylerView.dispatchTouchEvent(touchEvent);
            // The MotionEvent came from MotionEvent.obtain, so recycle returns it to the pool once
            // it has been dispatched.
            touchEvent.recycle();

            mPlayRecyclerViewAdapter.notifyDataSetChanged();
        }

        //select Q1
        selectQuarter(Quarter.Q1);
    }

    /*
     * Populate events
     */
    @Override
    protected void populate(int type) {
        // The fragment may already be detached when loaded data arrives; in that case nothing is
        // touched.
        if (getActivity() == null)
            return;

        if (type == TYPE_PLAYS_DATA) {
            loadPlayByPlay();
        }

        // Only after every loader has finished does the fragment enable the controls and hide the
        // spinner.
        if (!isLoading())
            onLoadComplete();
    }

    @Override
    protected void populateRefresh(int type) {
        // unbinder is null before onCreateView and after onDestroyView, so a refresh with no bound
        // views is dropped.
        if (unbinder == null)
            return;

        Log.d(TAG, "Refreshing background data");
        // Rebuilds the maps from the latest parsed data. Rows are keyed by play id, so existing
        // rows are replaced and new ones are added.
        populatePlayMaps(mPlaysData);

        // Keeps the current list selection; unlike selectList, it does not touch the period
        // highlight.
        switch (selection) {
            case ALL:
                List<PlayRow> playRowList = new ArrayList<>();
                playRowList.addAll(mAllPlaysMap.values());
                mPlayRecyclerViewAdapter.setItems(playRowList);
                break;
            case SCORES:
                playRowList = new ArrayList<>();
                playRowList.addAll(mScoringPlaysMap.values());
                mPlayRecyclerViewAdapter.setItems(playRowList);
                break;
        }
        mPlayRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Populate objects when we get the data from the server
     */
    private void loadPlayByPlay() {
        // Requires mPlaysData to have been set by loadWithNode for this type before populate runs.
        final Activity activity = getActivity();
        if (activity == null)
            return;

        // An empty or null title leaves the activity title as it was.
        if (!TextUtils.isEmpty(mPlaysData.title))
            activity.setTitle(mPlaysData.title);

        BoxScoreTeam awayTeam;
        BoxScoreTeam homeTeam;

        // Traced through both branches with the view binding in onCreateView: the away-id logo and
        // label get mPlaysData.awayTeam, and the home-id views get mPlaysData.homeTeam. For AFL,
        // the label shows scoreDetail followed by the score in parentheses. The adapter gets the
        // two locals in the order of this branch.
        if (Config.isNBLApp()) {
            awayTeam = mPlaysData.awayTeam;
            homeTeam = mPlaysData.homeTeam;
        }
        else{
            awayTeam = mPlaysData.homeTeam;
            homeTeam = mPlaysData.awayTeam;
        }

        Picasso.get()
                .load(LogoFactory.logoUrl(homeTeam.triCode, LogoFactory.BackgroundType.LIGHT))
                .into(logoAway);

        Picasso.get()
                .load(LogoFactory.logoUrl(awayTeam.triCode, LogoFactory.BackgroundType.LIGHT))
                .into(logoHome);

        if(Config.isAFLApp()) {
            awayLabel.setText(homeTeam.scoreDetail + " (" + homeTeam.score + ")");
            homeLabel.setText(awayTeam.scoreDetail + " (" + awayTeam.score + ")");
        }
        else {
            awayLabel.setText(homeTeam.name);
            homeLabel.setText(awayTeam.name);
        }

        // Must run before the OT buttons below are set up, because it sets mHasOvertime and
        // mHasSecondOvertime.
        populatePlayMaps(mPlaysData);

        // A new adapter on each full load; it gets the ordered rows of the All list.
        mPlayRecyclerViewAdapter = new PlayRecyclerViewAdapter(awayTeam, homeTeam, mAllPlaysMap.values());

        List<PlayRow> playRowList = new ArrayList<>();
        playRowList.addAll(mAllPlaysMap.values());
        mPlayRecyclerViewAdapter.setItems(playRowList);

        mPlayByPlayRecylerView.setAdapter(mPlayRecyclerViewAdapter);

        mAllButton.setVisibility(View.VISIBLE);
        mButtonScores.setVisibility(View.VISIBLE);

        mButton1st.setVisibility(View.VISIBLE);
        mButton2nd.setVisibility(View.VISIBLE);

        // NCAA games show only the first two period buttons; the 3rd and 4th stay hidden from
        // onCreateView.
        if (!mIsNcaaBasketBall) {
            mButton3rd.setVisibility(View.VISIBLE);
            mButton4th.setVisibility(View.VISIBLE);
        }

        // AFL shows each overtime button only when such a period exists. Other apps always show
        // OT, enabled only when there was overtime, and always hide OT2.
        if(Config.isAFLApp()) {
            mButtonOT.setVisibility(mHasOvertime ? View.VISIBLE : View.GONE);
            mButtonOT2.setVisibility(mHasSecondOvertime ? View.VISIBLE : View.GONE);

            mButtonOT.setEnabled(mHasOvertime);
            mButtonOT2.setEnabled(mHasSecondOvertime);
        } else {
            mButtonOT2.setVisibility(View.GONE);
            mButtonOT.setVisibility(View.VISIBLE);
            mButtonOT.setEnabled(mHasOvertime);
        }

        // Reapplies the remembered list with the server's defaultTab as the quarter, which also
        // refreshes the toggle and quarter buttons.
        selectList(selection, mPlaysData.defaultTab);
    }

    /**
     * Populate the maps.
     */
    private void populatePlayMaps(@NonNull PlaysData mPlaysData) {
        // Running positions within the All list and the Scoring list; a play's index is its
        // position in the order it is read here.
        int indA = 0;
        int indS = 0;
        mAllPeriodBookmarkMap.clear();
        mScorePeriodBookmarkMap.clear();

        for (Plays plays : mPlaysData) {
            for (Play play : plays) {

                PlayRow playRow;
                // Neutral plays get a row with no side; the others are flagged home when the type
                // is HOME.
                if (play.type == Play.PlayType.NEUTRAL) {
                    playRow = new PlayRow(play);
                } else {
                    playRow = new PlayRow(play, play.type == Play.PlayType.HOME);
                }

                // Called before indA is incremented, so the first play of each period is
                // bookmarked at its own position.
                bookmarkPeriod(mAllPeriodBookmarkMap, indA, play);
                // Plays are keyed by id, so a refresh that repeats an id replaces the row instead
                // of adding a duplicate. The index map is never cleared, so a refresh overwrites
                // index entries with the new counters; the bookmark maps are rebuilt on each
                // pass.
                mAllPlaysMap.put(play.id, playRow);
                mAllIndexMap.put(play.id, indA);
                indA++;

                // A scoring play goes into both lists with the same PlayRow, but gets a separate
                // index in each.
                if (play.scoring) {
                    mScoringPlaysMap.put(play.id, playRow);

                    bookmarkPeriod(mScorePeriodBookmarkMap, indS, play);

                    mScoringIndexMap.put(play.id, indS);
                    indS++;

                }

                // ET1 counts as the first overtime and ET2 as the second.
                if (Quarter.OT.equals(play.period) || "ET1".equals(play.period))
                    mHasOvertime = true;
                if ("ET2".equals(play.period))
                    mHasSecondOvertime = true;
            }
        }
    }

    /**
     * Records only the first index seen for each period, because later plays fail the containsKey
     * check. For periods 1, 1, 2, the map becomes Q1 to 0 and Q2 to 2. Any period outside these
     * six values adds nothing.
     */
    private void bookmarkPeriod(@NonNull Map<String, Integer> map, int index, @NonNull Play play){
        if (!map.containsKey(Quarter.Q1) && Quarter.Q1.equals(play.period))
            map.put(Quarter.Q1, index);

        if (!map.containsKey(Quarter.Q2) && Quarter.Q2.equals(play.period))
            map.put(Quarter.Q2, index);

        if (!map.containsKey(Quarter.Q3) && Quarter.Q3.equals(play.period))
            map.put(Quarter.Q3, index);

        if (!map.containsKey(Quarter.Q4) && Quarter.Q4.equals(play.period))
            map.put(Quarter.Q4, index);

        // ET1 and ET2 are stored under the OT and OT2 keys, so their buttons find them.
        if (!map.containsKey(Quarter.OT) && (Quarter.OT.equals(play.period) || "ET1".equals(play.period)))
            map.put(Quarter.OT, index);

        if (!map.containsKey(Quarter.OT2) && ("OT2".equals(play.period) || "ET2".equals(play.period)))
            map.put(Quarter.OT2, index);
    }

    /*
     * Load events
     */


    @Override
    protected void loadRefreshWithNode(int type, Node node) {
        // A refresh is parsed the same way as the first load.
        loadWithNode(type, node);
    }

    @Override
    protected void loadWithNode(int type, Node node) {
        if (type == TYPE_PLAYS_DATA) {
            Log.d(TAG, "Loading PlaysData");
            // Replaces the whole parsed data set; the maps are only rebuilt later, in populate or
            // populateRefresh.
            this.mPlaysData = new PlaysData(node);
            // Being loaded is the second gate for analytics, so the report is tried here as well
            // as when the fragment becomes visible.
            isLoaded = true;
            reportIfConditionsMet();
        }
    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gt_pbp;
    }

    @Override
    public String getAnalyticsMinorString() {
        return mGameId;
    }


    /*
     * Loader implementation
     */

    @Override
    protected void initLoaders() {
        // The single loader fetches the game's plays by mGameId, with canned data turned off and
        // loading always required.
        super.initLoaders();

        // Load all data
        addLoader(new DataSupportLoader(TYPE_PLAYS_DATA, this){

            @Override
            protected String getLoadingId() {
                // mGameId is set in onCreate, so the loader has to be used after that.
                return mGameId;
            }

            @Override
            protected boolean cannedEnabled() {
                return false;
            }

            @Override
            protected int getLoadingPath() {
                return R.string.LOADING_PATH_GAMESTATS_PLAYS;
            }

            @Override
            protected boolean loadRequired() {
                return true;
            }

            @Override
            protected boolean usesSimpleRefresh() {
                return false;
            }

        });
    }

    /**
     * Refreshes every loader with refresh(false), whatever pullToRefresh was.
     */
    @Override
    protected void dispatchLoadersRefresh(boolean pullToRefresh) {
        super.dispatchLoadersRefresh(pullToRefresh);

        if (mLoaders != null) {
            for (DataSupportLoader loader: mLoaders) {
                loader.refresh(false);
            }
        }

    }

    @Override
    public boolean shouldAutoupdate() {
        return true;
    }

    @Override
    protected boolean shouldRefreshOnResume()
    {
        return true;
    }

    /**
     * Starts each registered loader; mLoaders has to exist, which onCreate ensures.
     */
    @Override
    protected void dispatchLoaders() {
        super.dispatchLoaders();
        for (DataSupportLoader loader: mLoaders) {
            loader.dispatchLoad(true);
        }
    }

    /**
     * Busy while any loader is loading; an empty list counts as not loading.
     */
    @Override
    public boolean isLoading() {
        for (DataSupportLoader loader: mLoaders) {
            if (loader.isLoading())
                return true;
        }
        return false;
    }

    protected void addLoader(DataSupportLoader loader) {
        mLoaders.add(loader);
    }

    @Override
    public void onLoadBegin() {
        FragmentActivity activity = getActivity();
        // The cast assumes the host activity is a YinzMenuActivity.
        if (activity != null) {
            ((YinzMenuActivity) activity).postShowSpinner();
        }
    }

    /**
     * Enables the list and the main buttons, and enables each overtime button only if that period
     * exists.
     */
    @Override
    public void onLoadComplete() {
        FragmentActivity activity = getActivity();
        mPlayByPlayRecylerView.setEnabled(true);
        mButton1st.setEnabled(true);
        mButton2nd.setEnabled(true);
        mButton3rd.setEnabled(true);
        mButton4th.setEnabled(true);
        mButtonOT.setEnabled(mHasOvertime);
        mButtonOT2.setEnabled(mHasSecondOvertime);
        mAllButton.setEnabled(true);
        mButtonScores.setEnabled(true);
        // The related-media button appears only for a live game.
        relatedMediaButton.setVisibility(state == BoxScoreData.BoxState.CURRENT ? View.VISIBLE : View.GONE);

        if (activity != null) {
            ((YinzMenuActivity) activity).postHideSpinner();
        }
    }

    protected String getGameId() {
        return mGameId;
    }

    /**
     * Always reads from the All map, whatever list is shown, and returns null for an unknown id.
     */
    protected PlayRow getPlay(int point) {
        return mAllPlaysMap.get(point);
    }


    /**
     * Both flags must be true and the application context must implement
     * ThirdPartyAnalyticsInterface. States other than CURRENT and FINAL send nothing. It can fire
     * again when either trigger runs again.
     */
    private void reportIfConditionsMet(){
        if (isSeen && isLoaded) {
            if (mContext != null && mContext.getApplicationContext() instanceof ThirdPartyAnalyticsInterface) {
                if (state != null) {
                    switch (state) {
                        case CURRENT:
                            ((ThirdPartyAnalyticsInterface) mContext.getApplicationContext()).trackEvent("match centre:live match:commentary");
                            break;
                        case FINAL:
                            ((ThirdPartyAnalyticsInterface) mContext.getApplicationContext()).trackEvent("match centre:post match:commentary");
                            break;
                    }
                }
            }
        }
    }


    /**
     * Used by smoothScrollToPosition calls on the list, such as the period jumps in
     * scrollToPeriod.
     */
    public class SmoothScrollToTopLinearLayoutManager extends LinearLayoutManager {

        private Context mContext;

        public SmoothScrollToTopLinearLayoutManager(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // A new scroller per call, targeting the position given.
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {

                @Nullable
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return SmoothScrollToTopLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Milliseconds per pixel. At densityDpi 160 this gives 0.05 ms per pixel, so
                    // 1000 px take about 50 ms before the cap below.
                    return 8f / displayMetrics.densityDpi;
                }

                @Override
                protected int getVerticalSnapPreference() {
                    // SNAP_TO_START lines the target row's top up with the list's top instead of
                    // scrolling the least distance.
                    return SNAP_TO_START;
                }

                @Override
                protected int calculateTimeForScrolling(int dx) {
                    // Cap the scroll duration at 150ms
                    int time = super.calculateTimeForScrolling(dx);
                    // Long jumps keep the same short duration. At 160 dpi, 4000 px would need 200
                    // ms, which is cut to 150.
                    if (time > 150) {
                        time = 150;
                    }
                    return time;
                }
            };

            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

}
