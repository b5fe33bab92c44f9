/*
 * Shows one game's play-by-play as a scrolling list that can be filtered to scoring plays and
 * jumped by period. A single loader fetches the feed from the base URL plus the URL argument;
 * loadWithNode parses it into mPlaysData, then populate calls loadPlayByPlay, which fills logos
 * and labels, builds the play maps and hands a list to the adapter. populatePlayMaps keeps rows
 * keyed by play id, feed-order positions, and per-period bookmarks that the period buttons scroll
 * to. The scroll listener maps the top visible row back to its period to highlight a button, and
 * mUpdateButtons, shared by both paths, stops a button-driven scroll from relighting buttons until
 * it settles.
 */
package com.belravel.nba.mobile.gamestats.plays;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.fragment.LoadingSupportFragment;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam;
import com.belravel.nba.mobile.gamestats.plays.data.Play;
import com.belravel.nba.mobile.gamestats.plays.data.Plays;
import com.belravel.nba.mobile.gamestats.plays.data.PlaysData;
import com.belravel.nba.mobile.gamestats.plays.list.PlayRecyclerViewAdapter;
import com.belravel.nba.mobile.gamestats.plays.list.PlayRow;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as its own load listener: onLoadBegin shows the host spinner, and onLoadComplete enables
 * the controls and hides the spinner once no loader is still running.
 */
public class RedesignPlayByPlayFragment extends LoadingSupportFragment implements LoadingSupportFragment.LoadListener {

    public static final String TAG = "RedesignPlayByPlayFragment";

    	/**
    	 * Key under which newInstance stores the feed path; onCreate reads it back and the loader
    	 * appends it to the base_url string.
    	 */
    	public static final String ARG_GAME_PLAYS_URL = "ARG_GAME_PLAYS_URL";

    /**
     * Loader type id; loadWithNode and populate act only when they are passed this value.
     */
    private static final short TYPE_PLAYS_DATA = 0x2;

    //--------------------------------------------------------------------------------
    // UI Elements
    //--------------------------------------------------------------------------------

    @BindView(R.id.play_by_play_activity_button_all_plays)
    FontButton mAllButton;

    @BindView(R.id.play_by_play_activity_button_scoring_plays)
    FontButton mButtonScores;

    /**
     * The six period buttons get tags in onCreateView equal to the Quarter constants, and
     * selectList compares those tags with the current quarter.
     */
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
     * Hidden in onLoadComplete after every load.
     */
    @BindView(R.id.related_media_button)
    View relatedMediaButton;

    /**
     * Set in onCreateView and nulled in onDestroyView; populateRefresh treats null as having no
     * view to update.
     */
    private Unbinder unbinder;


    /**
     * Which layout view each logo and label field points at depends on Config.isNBLApp() in
     * onCreateView. loadPlayByPlay swaps the teams on the same test, so in both cases the
     * away-logo view ends up showing mPlaysData.awayTeam.
     */
    private ImageView logoHome;
    private ImageView logoAway;
    private TextView awayLabel;
    private TextView homeLabel;

    @BindView(R.id.play_by_play_activity_list)
    protected RecyclerView mPlayByPlayRecylerView;

    //--------------------------------------------------------------------------------
    // End UI Elements
    //--------------------------------------------------------------------------------

    //--------------------------------------------------------------------------------
    // Object members
    //--------------------------------------------------------------------------------
    private Context mContext;
    /**
     * Set by populatePlayMaps when any play has period "OT" or "ET1", and never cleared; it gates
     * the OT button's enabled state.
     */
    private boolean mHasOvertime;
    /**
     * Set only when a play has period "ET2"; it gates the OT2 button.
     */
    private boolean mHasSecondOvertime;
    /**
     * Rows keyed by play id. Because this is a TreeMap, values() yields rows in ascending id
     * order, and that is the order handed to the adapter.
     */
    private TreeMap<Integer, PlayRow> mAllPlaysMap;
    private TreeMap<Integer, PlayRow> mScoringPlaysMap;
    /**
     * Play id to its position in feed order; findListPosition reads this map when the ALL list is
     * shown.
     */
    private Map<Integer, Integer> mAllIndexMap;
    private Map<Integer, Integer> mScoringIndexMap;
	/**
	 * Period key to the list position of the first play in that period, rebuilt on each
	 * populatePlayMaps; scrollToPeriod reads it.
	 */
	private Map<String, Integer> mAllPeriodBookmarkMap;
	private Map<String, Integer> mScorePeriodBookmarkMap;
	/**
	 * Set by selectList; onClickAll and onClickScores pass it back, so switching lists keeps the
	 * same quarter value.
	 */
	private String currentQuarter;
    private boolean isLoaded;
    private boolean isSeen;
    private LinearLayoutManager mLayoutManager;
    /**
     * Read from the host activity's intent, defaulting to false; when true, the 3rd and 4th
     * buttons stay hidden.
     */
    private boolean mIsNcaaBasketBall;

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
    //--------------------------------------------------------------------------------
    // End Object members
    //--------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    // Fragment specific
    //----------------------------------------------------------------------------------------------
    PlayRecyclerViewAdapter mPlayRecyclerViewAdapter;
    /**
     * Cleared by scrollToPeriod so the scroll it starts does not relight buttons for each period
     * it passes; set back to true when a scroll settles to idle.
     */
    private boolean mUpdateButtons = true;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Last state reported to this listener; it starts at 0, which is
        // RecyclerView.SCROLL_STATE_IDLE.
        int scrollState;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            Log.d(TAG, "Scrolled");
            // Each scroll step re-derives the period of the top row, but buttons change only while
            // mUpdateButtons is true.
            updateScrollPositions();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The hook runs on every idle report, including repeated ones, before the
            // moving-to-idle check below.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                onScrollStateIdle();
            }

            Log.d(TAG, "Current scroll state: " + scrollState + "new state: " + newState);
            // Only a change from moving to idle counts. It turns button updates back on and syncs
            // them to the row now at the top, so after a period-button scroll ends, the highlight
            // matches where the list actually landed.
            if (scrollState != RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
                Log.d(TAG, "Scrolling stopped");
                mUpdateButtons = true;
                final int firstCompleteItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstCompleteItemPosition >= 0) {
                    final PlayRow row = mPlayRecyclerViewAdapter.getPlay(firstCompleteItemPosition);
                    if (row != null) {
                        updatePositions(row.play);
                    }
                }
            }
            scrollState = newState;
        }
    };


	/**
	 * Empty hook that subclasses can override to react whenever the list reports idle.
	 */
	protected void onScrollStateIdle() {}

    /**
     * findFirstCompletelyVisibleItemPosition returns -1 (NO_POSITION) when no row is fully
     * visible, for example on an empty list; nothing changes then.
     */
    private void updateScrollPositions() {
        final int firstCompleteItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstCompleteItemPosition >= 0) {
            final PlayRow row = mPlayRecyclerViewAdapter.getPlay(firstCompleteItemPosition);
            if (row != null) {
                updatePositions(row.play);
            }
        }
    }

    /**
     * Highlights the button for the play's period unless a button-driven scroll is in progress.
     */
    protected void updatePositions(Play row) {
        Log.d(TAG, "Found row: " + row.id);
        if (mUpdateButtons) {
            selectQuarter(row.period);
        }
    }

    /**
     * Each button is set independently, so a period matching none of the strings clears every
     * highlight. The alternate labels "ET1" and "ET2" light the OT and OT2 buttons, the same way
     * bookmarkPeriod files them.
     */
    protected void selectQuarter(String period) {
        Log.d(TAG, "Setting selection to period:" + period);
        mButton1st.setSelected("1".equals(period));
        mButton2nd.setSelected("2".equals(period));
        mButton3rd.setSelected("3".equals(period));
        mButton4th.setSelected("4".equals(period));
        mButtonOT.setSelected("OT".equals(period) || "ET1".equals(period));
        mButtonOT2.setSelected("OT2".equals(period) || "ET2".equals(period));
    }

	/**
	 * Returns the smallest scoring play id strictly greater than cur, or null when there is none.
	 */
	protected Integer getNextScoringPlay(int cur) {
		return mScoringPlaysMap.higherKey(cur);
	}

    /**
     * Looks a row up by play id, not by list position.
     */
    protected PlayRow getPlay(int index) {
        return mAllPlaysMap.get(index);
    }

    /**
     * Returns the position of a play id in the list currently shown, or null when that list lacks
     * the id, such as a non-scoring play while SCORES is selected.
     */
    protected Integer findListPosition(final int playid) {
        if (selection == ListSelection.ALL) {
            return mAllIndexMap.get(playid);
        } else {
            return mScoringIndexMap.get(playid);
        }
    }
    /**
     * onCreate reads the URL from the arguments, so instances should be created through this
     * method.
     */
    public static Fragment newInstance(final String url) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_GAME_PLAYS_URL, url);
        Fragment fragment = new RedesignPlayByPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader list must exist before addLoader, dispatchLoaders or isLoading run; the
        // latter two iterate it directly.
        mLoaders = new ArrayList<>();
        mGamePlaysUrl = getArguments().getString(ARG_GAME_PLAYS_URL);
        mAllPlaysMap = new TreeMap<>();
        mScoringPlaysMap = new TreeMap<>();
        mAllIndexMap = new HashMap<>();
        mScoringIndexMap = new HashMap<>();
		mAllPeriodBookmarkMap = new HashMap<>();
		mScorePeriodBookmarkMap = new HashMap<>();

		mIsNcaaBasketBall = getActivity().getIntent().getBooleanExtra("play by play activity is ncaa basketball",false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);

        // isSeen is set the first time the page becomes visible and is not reset when it is
        // hidden.
        if (isVisibleToUser){
            isSeen = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_by_play_fragment, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Custom manager so that smoothScrollToPosition lands the target row at the top of the
        // list.
        mLayoutManager = new SmoothScrollToTopLinearLayoutManager(getContext());
        mPlayByPlayRecylerView.setLayoutManager(mLayoutManager);

        // Every filter button starts hidden and disabled; loadPlayByPlay shows them and
        // onLoadComplete enables them once data exists.
        mAllButton.setVisibility(View.GONE);
        mButtonScores.setVisibility(View.GONE);
        mButton1st.setTag("1");
        mButton1st.setVisibility(View.GONE);
        mButton2nd.setTag("2");
        mButton2nd.setVisibility(View.GONE);
        mButton3rd.setTag("3");
        mButton3rd.setVisibility(View.GONE);
        mButton4th.setTag("4");
        mButton4th.setVisibility(View.GONE);
        mButtonOT.setTag("OT");
        mButtonOT.setVisibility(View.GONE);
        mButtonOT2.setTag("OT2");
        mButtonOT2.setVisibility(View.GONE);
        // selectList walks this fixed list to mark the button whose tag matches the current
        // quarter.
        mQuarterButtons = Arrays.asList(mButton1st,mButton2nd,mButton3rd,mButton4th,mButtonOT,mButtonOT2);

        // The NBL branch binds the home fields to the away views and the reverse.
        if (Config.isNBLApp()) {
            logoHome = (ImageView) view.findViewById(R.id.pbp_activity_away_logo);
            logoHome.setContentDescription(getString(R.string.acc_play_by_play_away_logo));
            logoAway = (ImageView) view.findViewById(R.id.pbp_activity_home_logo);
            logoAway.setContentDescription(getString(R.string.acc_play_by_play_home_logo));
            homeLabel = (TextView) view.findViewById(R.id.pbp_activity_away_label);
            awayLabel = (TextView) view.findViewById(R.id.pbp_activity_home_label);
        } else {
            logoAway = (ImageView) view.findViewById(R.id.pbp_activity_away_logo);
            logoAway.setContentDescription(getString(R.string.acc_play_by_play_away_logo));
            logoHome = (ImageView) view.findViewById(R.id.pbp_activity_home_logo);
            logoHome.setContentDescription(getString(R.string.acc_play_by_play_home_logo));
            awayLabel = (TextView) view.findViewById(R.id.pbp_activity_away_label);
            homeLabel = (TextView) view.findViewById(R.id.pbp_activity_home_label);
        }

        // Removed again in onDestroyView.
        mPlayByPlayRecylerView.addOnScrollListener(mOnScrollListener);

        mPlayByPlayRecylerView.setEnabled(false);
        mButton1st.setEnabled(false);
        mButton2nd.setEnabled(false);
        mButton3rd.setEnabled(false);
        mButton4th.setEnabled(false);
        mButtonOT.setEnabled(false);
        mButtonOT2.setEnabled(false);
        mAllButton.setEnabled(false);
        mButtonScores.setEnabled(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the scroll listener and releases the ButterKnife bindings; nulling unbinder
        // tells populateRefresh the view is gone.
        if (mPlayByPlayRecylerView != null && mOnScrollListener != null) {
           mPlayByPlayRecylerView.removeOnScrollListener(mOnScrollListener);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

    }

    private List<FontButton> mQuarterButtons;

    /**
     * Highlights the tapped period at once and blocks listener updates. The target is that
     * period's first row in the list shown, for example plays in periods 1, 1, 2 give Q2 position
     * 2. When no bookmark exists, such as OT in a game without overtime, updatePosition stays -1
     * and nothing scrolls.
     */
    private void scrollToPeriod(@Quarter final String period) {
        selectQuarter(period);
        mUpdateButtons = false;
        int updatePosition = -1;

        if (selection == ListSelection.ALL && mAllPeriodBookmarkMap.containsKey(period)) {
            updatePosition = mAllPeriodBookmarkMap.get(period);
        } else if (mScorePeriodBookmarkMap.containsKey(period)){
            updatePosition = mScorePeriodBookmarkMap.get(period);
        }

        if (updatePosition != -1) {
            Log.d(TAG, "scrolling to position" + updatePosition);
            mPlayByPlayRecylerView.smoothScrollToPosition(updatePosition);
            mUpdateButtons = false;
        }

    }


    @OnClick(R.id.play_by_play_activity_button_all_plays)
    void onClickAll() {
        // Tapping the list that is already active does nothing.
        if (selection != ListSelection.ALL) {
            selectList(ListSelection.ALL, currentQuarter);
        }
    }

    @OnClick(R.id.play_by_play_activity_button_scoring_plays)
    void onClickScores() {
        if (selection != ListSelection.SCORES) {
            selectList(ListSelection.SCORES, currentQuarter);
        }
    }

    /**
     * Each period button passes its matching Quarter constant, the same string used as its tag and
     * bookmark key.
     */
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

    /**
     * Replaces the adapter's items with a new list copied from the chosen map's values, so later
     * map updates reach the adapter only when setItems is called again. qtr must be non-null
     * because it is compared with each tag.
     */
    private void selectList(ListSelection selected, String qtr) {
        selection = selected;
        currentQuarter = qtr;

        switch (selection) {
            case ALL:
                mAllButton.setSelected(true);
                mButtonScores.setSelected(false);
                {
                    List<PlayRow> items = new ArrayList<>();
                    items.addAll(mAllPlaysMap.values());
                    mPlayRecyclerViewAdapter.setItems(items);
                }
                break;
            case SCORES:
                mAllButton.setSelected(false);
                mButtonScores.setSelected(true);
                {
                    List<PlayRow> items = new ArrayList<>();
                    items.addAll(mScoringPlaysMap.values());
                    mPlayRecyclerViewAdapter.setItems(items);
                }
                break;
        }

        for(final View v : mQuarterButtons) {
            v.setSelected(currentQuarter.equals(v.getTag()));


            // A synthetic ACTION_CANCEL ends any touch gesture in progress on the list before its
            // items change underneath it.
            final MotionEvent e = MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_CANCEL, 0, 0, 0);
            mPlayByPlayRecylerView.dispatchTouchEvent(e);
            e.recycle();
            mPlayRecyclerViewAdapter.notifyDataSetChanged();
        }
        // This final call resets the highlight to the first period, whatever the loop selected.
        selectQuarter("1");
    }

    @Override
    protected void populate(int t) {

        if (getActivity() == null) {
            return;
        }

        if (t == TYPE_PLAYS_DATA) {
            loadPlayByPlay();
        }

        if (!isLoading())
            onLoadComplete();
    }

    @Override
    protected void populateRefresh(int t) {

        if (unbinder == null) {
            return;
        }

        Log.d(TAG, "Refreshing background data");
        // populatePlayMaps never clears the play maps. A refresh overwrites rows by play id and adds
        // new ids, but rows whose ids disappeared from the feed stay. Bookmarks are rebuilt.
        populatePlayMaps(mPlaysData);
        switch (selection) {
            case ALL:
                {
                    List<PlayRow> items = new ArrayList<>();
                    items.addAll(mAllPlaysMap.values());
                    mPlayRecyclerViewAdapter.setItems(items);
                }
                break;
            case SCORES:
                {
                    List<PlayRow> items = new ArrayList<>();
                    items.addAll(mScoringPlaysMap.values());
                    mPlayRecyclerViewAdapter.setItems(items);
                }
                break;
        }

        mPlayRecyclerViewAdapter.notifyDataSetChanged();
    }

    private String mGamePlaysUrl;
    private PlaysData mPlaysData;

    private enum ListSelection {ALL, SCORES}
    private ListSelection selection = ListSelection.ALL;


    /**
     * Requires mPlaysData set by loadWithNode. Trace for non-NBL apps: the local awayTeam is
     * mPlaysData.homeTeam, logoAway loads the local homeTeam, which is mPlaysData.awayTeam, and
     * awayLabel shows the same team.
     */
    private void loadPlayByPlay() {
        if (getActivity() == null) {
            return;
        }

        BoxScoreTeam awayTeam, homeTeam;
        if (Config.isNBLApp()) {
            awayTeam = mPlaysData.awayTeam;
            homeTeam = mPlaysData.homeTeam;
        } else {
            awayTeam = mPlaysData.homeTeam;
            homeTeam = mPlaysData.awayTeam;
        }

        Picasso.get()
                .load(LogoFactory.logoUrl(homeTeam.triCode, LogoFactory.BackgroundType.LIGHT))
                .into(logoAway);
        Picasso.get()
                .load(LogoFactory.logoUrl(awayTeam.triCode, LogoFactory.BackgroundType.LIGHT))
                .into(logoHome);

        // AFL labels combine detail and total, for example scoreDetail "10.8" with score 68 gives
        // "10.8 (68)"; other apps show the team name.
        if (Config.isAFLApp()) {
            awayLabel.setText(homeTeam.scoreDetail + " (" + homeTeam.score + ")");
            homeLabel.setText(awayTeam.scoreDetail + " (" + awayTeam.score + ")");
        } else {
            awayLabel.setText(homeTeam.name);
            homeLabel.setText(awayTeam.name);
        }

        populatePlayMaps(mPlaysData);

        // The adapter gets the local team order, which is mPlaysData's (away, home) in NBL apps
        // and (home, away) otherwise.
        mPlayRecyclerViewAdapter = new PlayRecyclerViewAdapter(awayTeam, homeTeam, mAllPlaysMap.values());
        List<PlayRow> items = new ArrayList<>();
        items.addAll(mAllPlaysMap.values());
        mPlayRecyclerViewAdapter.setItems(items);

        mPlayByPlayRecylerView.setAdapter(mPlayRecyclerViewAdapter);

        mAllButton.setVisibility(View.VISIBLE);
        mButtonScores.setVisibility(View.VISIBLE);
        mButton1st.setVisibility(View.VISIBLE);
        mButton2nd.setVisibility(View.VISIBLE);
        if (!mIsNcaaBasketBall) {
            mButton3rd.setVisibility(View.VISIBLE);
            mButton4th.setVisibility(View.VISIBLE);
        }

        // AFL shows each overtime button only when the feed has plays for it. Other apps hide OT2
        // and show OT, enabling it only when overtime exists.
        if (Config.isAFLApp()) {
            mButtonOT.setVisibility(mHasOvertime ? View.VISIBLE : View.GONE);
            mButtonOT2.setVisibility(mHasSecondOvertime ? View.VISIBLE : View.GONE);
            mButtonOT.setEnabled(mHasOvertime);
            mButtonOT2.setEnabled(mHasSecondOvertime);
        } else {
            mButtonOT2.setVisibility(View.GONE);
            mButtonOT.setVisibility(View.VISIBLE);
            mButtonOT.setEnabled(mHasOvertime);
        }

        // Opens the remembered list, ALL on first load, at the feed's defaultTab quarter.
        selectList(selection, mPlaysData.defaultTab);
    }

	@StringDef ({Quarter.Q1, Quarter.Q2, Quarter.Q3, Quarter.Q4, Quarter.OT, Quarter.OT2})
	public @interface Quarter {
		String Q1 = "1";
		String Q2 = "2";
		String Q3 = "3";
		String Q4 = "4";
		String OT = "OT";
		String OT2 = "OT2";
	}

    /**
     * Walks periods and their plays in feed order, with one counter per list giving each row its
     * position. Example: A (period 1, non-scoring), B (period 1, scoring), C (period 2, scoring)
     * give ALL positions 0, 1, 2 and scoring positions B 0, C 1. All bookmarks become Q1 0 and Q2
     * 2, and scoring bookmarks Q1 0 and Q2 1.
     */
    private void populatePlayMaps(final PlaysData playsData) {
        int allListIndex = 0;
        int scoreListIndex = 0;
        mAllPeriodBookmarkMap.clear();
        mScorePeriodBookmarkMap.clear();
        final Iterator<Plays> periodIterator = playsData.iterator();
        while (periodIterator.hasNext()) {
            for (final Play play : periodIterator.next()) {
                PlayRow p;
                // Neutral plays use the single-argument row; others pass whether the play is the
                // home side's.
                if (play.type == Play.PlayType.NEUTRAL) {
                    p = new PlayRow(play);
                } else {
                    p = new PlayRow(play, play.type == Play.PlayType.HOME);
                }
                // The bookmark is taken before the counter advances, so it records this play's own
                // position.
                bookmarkPeriod(mAllPeriodBookmarkMap, allListIndex, play);

                mAllPlaysMap.put(play.id, p);
                mAllIndexMap.put(play.id, allListIndex);
                allListIndex++;

                if (play.scoring) {
                    mScoringPlaysMap.put(play.id, p);
					bookmarkPeriod(mScorePeriodBookmarkMap, scoreListIndex, play);
                    mScoringIndexMap.put(play.id, scoreListIndex);
                    scoreListIndex++;
                }

                if ("OT".equals(play.period) || "ET1".equals(play.period)) {
                    mHasOvertime = true;
                }
                if ("ET2".equals(play.period)) {
                    mHasSecondOvertime = true;
                }
            }
        }
    }

	/**
	 * The first index seen for a period wins because of the containsKey checks; "ET1" is filed
	 * under OT and "ET2" under OT2, and other period strings are ignored.
	 */
	private void bookmarkPeriod(Map<String, Integer> map, final int index, final Play play) {
		if (!map.containsKey(Quarter.Q1) && Quarter.Q1.equals(play.period)) {
			map.put(Quarter.Q1, index);
		}
		if (!map.containsKey(Quarter.Q2) && Quarter.Q2.equals(play.period)) {
			map.put(Quarter.Q2, index);
		}
		if (!map.containsKey(Quarter.Q3) && Quarter.Q3.equals(play.period)) {
			map.put(Quarter.Q3, index);
		}
		if (!map.containsKey(Quarter.Q4) && Quarter.Q4.equals(play.period)) {
			map.put(Quarter.Q4, index);
		}
		if (!map.containsKey(Quarter.OT) && ("OT".equals(play.period) || "ET1".equals(play.period))) {
			map.put(Quarter.OT, index);
		}
		if (!map.containsKey(Quarter.OT2) && ("OT2".equals(play.period) || "ET2".equals(play.period))) {
			map.put(Quarter.OT2, index);
		}
	}

    @Override
    protected void loadRefreshWithNode(int type, Node node) {
        loadWithNode(type, node);
    }

    @Override
    protected void loadWithNode(int type, final Node node) {
        if (type == TYPE_PLAYS_DATA) {
            Log.d(TAG, "Loading PlaysData");

            // Replaces any earlier data; populate and populateRefresh read this field afterward.
            mPlaysData = new PlaysData(node);
            isLoaded = true;
        }
    }

    @Override
    protected void initLoaders() {
        super.initLoaders();
        addLoader(new DataSupportLoader(TYPE_PLAYS_DATA, RedesignPlayByPlayFragment.this) {
            @Override
            protected String getLoadingUrl() {
                // The feed URL is the base_url resource string with the path from the arguments
                // appended.
                return RedesignPlayByPlayFragment.this.getString(R.string.base_url) + mGamePlaysUrl;
            }

            @Override
            protected boolean cannedEnabled() {
                return false;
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

    //----------------------------------------------------------------------------------------------
    // BEGIN: Loading Support
    //----------------------------------------------------------------------------------------------
    private List<DataSupportLoader> mLoaders;

    @Override
    protected void dispatchLoadersRefresh(boolean showLoader) {
        super.dispatchLoadersRefresh(showLoader);
        // Skips dispatch if onCreate has not yet created the loader list.
        if (mLoaders != null)
            for (final DataSupportLoader loader: mLoaders) {
                loader.refresh(false);
            }
    }

    @Override
    protected void dispatchLoaders() {
        super.dispatchLoaders();
        // Starts each registered loader, passing true to dispatchLoad.
        for (final DataSupportLoader loader: mLoaders) {
            loader.dispatchLoad(true);
        }
    }

    @Override
    public boolean isLoading() {
        // True while any loader is busy; populate uses this to delay onLoadComplete.
        for (final DataSupportLoader loader: mLoaders) {
            if (loader.isLoading())
                return true;
        }
        return false;
    }

    @Override
    public boolean shouldAutoupdate() {
        return true;
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        return true;
    }

    protected void addLoader(final DataSupportLoader loader) {
        // Needs the list created in onCreate.
        mLoaders.add(loader);
    }

    @Override
    public void onLoadBegin() {
        final FragmentActivity activity = getActivity();
        // The host must be a YinzMenuActivity, or the cast throws ClassCastException.
        if (activity != null) {
            ((YinzMenuActivity) activity).postShowSpinner();
        }
    }

    @Override
    public void onLoadComplete() {
        final FragmentActivity activity = getActivity();
        mPlayByPlayRecylerView.setEnabled(true);
        mButton1st.setEnabled(true);
        mButton2nd.setEnabled(true);
        mButton3rd.setEnabled(true);
        mButton4th.setEnabled(true);
        mButtonOT.setEnabled(mHasOvertime);
        mButtonOT2.setEnabled(mHasSecondOvertime);
        mAllButton.setEnabled(true);
        mButtonScores.setEnabled(true);
        relatedMediaButton.setVisibility(View.GONE);

        if (activity != null) {
            ((YinzMenuActivity) activity).postHideSpinner();
        }
    }
    //----------------------------------------------------------------------------------------------
    // END: Loading Support
    //----------------------------------------------------------------------------------------------

    public class SmoothScrollToTopLinearLayoutManager extends LinearLayoutManager {
        private Context mContext;
        public SmoothScrollToTopLinearLayoutManager(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                           int position) {
            // A scroller that reuses this manager's scroll direction but changes its speed and
            // snapping.
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return SmoothScrollToTopLinearLayoutManager.this.computeScrollVectorForPosition(
                            targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Milliseconds per pixel. At 480 dpi this is 8/480, about 0.017 ms per pixel,
                    // so 3000 pixels cost about 50 ms before the cap below.
                    return 8f / displayMetrics.densityDpi;
                }

                @Override
                protected int calculateTimeForScrolling(int dx) {
                    // The base class turns distance into time from the speed above; capping it at
                    // 150 ms keeps long jumps, such as 12000 pixels at 480 dpi (200 ms), short.
                    int solution = super.calculateTimeForScrolling(dx);
                    return (solution > 150) ? 150 : solution;
                }

                @Override
                protected int getVerticalSnapPreference() {
                    // SNAP_TO_START aligns the target row with the top edge, so a period's first
                    // play appears first.
                    return SNAP_TO_START;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

	@Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gt_pbp;
    }
}
