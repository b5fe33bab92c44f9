/*
 * Adds a game flow chart and a scoreboard header to the play list inherited from
 * PlayByPlayFragment. Two extra loaders fetch game flow and box score data for the game id.
 * loadWithNode parses each node into a field, and populate renders it: the box score into header
 * texts and logos, the game flow into the chart, cursor and GameFlowCoordinator. Chart and list
 * track each other: a chart point scrolls the list to its play and selects its quarter, and list
 * updates move the chart to the next scoring play. mUpdateGameFlow keeps a chart-started scroll
 * from moving the chart back until scrolling goes idle.
 */
package com.belravel.nba.mobile.gamestats.plays;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.gameflow.BaseGameFlowView;
import com.belravel.nba.mobile.gamestats.gameflow.GameFlowCoordinator;
import com.belravel.nba.mobile.gamestats.gameflow.GameFlowListener;
import com.belravel.nba.mobile.gamestats.gameflow.NewCursorView;
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.gameflow.data.Point;
import com.belravel.nba.mobile.gamestats.plays.data.Play;
import com.belravel.nba.mobile.gamestats.plays.list.PlayRow;
import com.belravel.nba.mobile.util.LogoFactory;

public class TabletPlayByPlayFragment extends PlayByPlayFragment {

    public static final String TAG = "TabletPlayByPlayFragment";

    /**
     * Type ids given to the loaders and matched in populate and loadWithNode, so each result
     * reaches its own field and renderer.
     */
    private static final int TYPE_GAME_FLOW_DATA = 1;
    private static final int TYPE_BOX_SCORE_DATA = 3;

    private GameFlowData mGameFlowData;
    private BoxScoreData mBoxScoreData;
    /**
     * Set from the latest game flow point on the first game flow populate and kept afterwards,
     * because later loads assign it only while it is still null.
     */
    private Point mCurrentPoint;

    @BindView(R.id.game_flow_cursor_view)
    NewCursorView mCursorView;
    @BindView(R.id.game_flow_away_team)
    TextView mGameFlowAwayTeam;
    @BindView(R.id.game_flow_home_team)
    TextView mGameFlowHomeTeam;
    @BindView(R.id.game_flow_view)
    BaseGameFlowView mGameFlowView;
    @BindView(R.id.schedule_item_left_team)
    TextView mLeftTeamFullName;
    @BindView(R.id.schedule_item_right_team)
    TextView mRightTeamFullName;
    @BindView(R.id.schedule_item_left_team_score)
    TextView mLeftTeamScore;
    @BindView(R.id.schedule_item_right_team_score)
    TextView mRightTeamScore;
    @BindView(R.id.schedule_item_left_team_record)
    TextView mLeftTeamRecord;
    @BindView(R.id.schedule_item_right_team_record)
    TextView mRightTeamRecord;
    @BindView(R.id.schedule_item_left_time)
    TextView mDate;
    @BindView(R.id.schedule_item_right_time)
    TextView mTime;
    @BindView(R.id.schedule_item_logo_left)
    ImageView mLogoLeft;
    @BindView(R.id.schedule_item_logo_right)
    ImageView mLogoRight;
    /**
     * Receives the chart's touch events and reports selected points to mGameFlowListener. A new
     * one is created with each view in onCreateView.
     */
    private GameFlowCoordinator mGameFlowCoordinator;
    /**
     * Java starts this at false, so updatePositions moves no chart cursor until the first
     * onScrollStateIdle. mGameFlowListener sets it false again whenever the chart scrolls the
     * list.
     */
    private boolean mUpdateGameFlow;

    /**
     * data must be non-null because its box_state is read. Only the game id and box state go into
     * the arguments, so mBoxScoreData itself stays null until its loader delivers.
     */
    public static Fragment newInstance(String gameId, BoxScoreData data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_GAME_ID", gameId);
        bundle.putSerializable("game state variable", data.box_state);
        Fragment fragment = new TabletPlayByPlayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the layout. The @BindView fields used on the next lines must already
        // be bound by then, or these calls fail on null.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mGameFlowView.showBottomSectionMarkers(false);
        mGameFlowView.setCursor(mCursorView);

        mGameFlowCoordinator = new GameFlowCoordinator(getActivity(), v, true);
        // Every touch on the chart is passed to the coordinator and consumed by returning true, so
        // the chart's own onTouchEvent never runs.
        mGameFlowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGameFlowCoordinator.handleTouchEvent(event);
                return true;
            }
        });
        // Android does not call the OnTouchListener of a disabled view, so the coordinator gets no
        // touches until loadGameFlow enables the chart with non-empty data.
        mGameFlowView.setEnabled(false);
        return v;
    }

    @Override
    protected void populate(int type) {
        super.populate(type);
        // Skips rendering once the fragment is detached, because getString needs an attached
        // fragment.
        if (getActivity() == null) {
            return;
        }
        // Only the game flow and box score types are handled here; any other type is left to the
        // parent's populate above.
        switch (type) {
            case TYPE_GAME_FLOW_DATA:
                loadGameFlow();
                break;
            case TYPE_BOX_SCORE_DATA:
                loadBoxScore();

        }
    }

    private void loadBoxScore() {

        // Home team always goes on the right and away team on the left. Only the two name views
        // are null-checked.
        if (mRightTeamFullName != null) {
            mRightTeamFullName.setText(mBoxScoreData.homeTeam.full_name);
        }

        if (mLeftTeamFullName != null) {
            mLeftTeamFullName.setText(mBoxScoreData.awayTeam.full_name);
        }

        mRightTeamScore.setText(mBoxScoreData.homeTeam.score);
        mLeftTeamScore.setText(mBoxScoreData.awayTeam.score);
        mLeftTeamRecord.setText(mBoxScoreData.awayTeam.record);
        mRightTeamRecord.setText(mBoxScoreData.homeTeam.record);

        String logoLeftUrl = LogoFactory.logoUrl(mBoxScoreData.awayTeam.triCode,
                LogoFactory.BackgroundType.LIGHT);
        // A logo is requested only when LogoFactory returns a non-empty URL; otherwise the
        // ImageView keeps what it already showed.
        if (!TextUtils.isEmpty(logoLeftUrl)) {
            Picasso.get()
                    .load(logoLeftUrl)
                    .into(mLogoLeft);
        }
        String logoRightUrl = LogoFactory.logoUrl(mBoxScoreData.homeTeam.triCode,
                LogoFactory.BackgroundType.LIGHT);
        if (!TextUtils.isEmpty(logoRightUrl)) {
            Picasso.get()
                    .load(logoRightUrl)
                    .into(mLogoRight);
        }

        // FINAL shows the final text and CURRENT shows the game clock. Any other state leaves the
        // time text as it was.
        if (mBoxScoreData.box_state == BoxScoreData.BoxState.FINAL) {
            mTime.setText(getString(R.string.game_flow_game_final_text));
        } else if (mBoxScoreData.box_state == BoxScoreData.BoxState.CURRENT) {
            mTime.setText(mBoxScoreData.clock);
        }

        mDate.setText(mBoxScoreData.date_formatted_dow);
    }

    private void loadGameFlow() {
        // Data, colors and touch input are applied only when there are points. An empty game flow
        // still gets team codes and coordinator data, but its chart stays disabled.
        if (!mGameFlowData.isEmpty()) {
            Point latestPoint = mGameFlowData.getLatestPoint();
            // With client_is_home true, the latest point's home_team gets the client color and its
            // away_team the opponent color. With false, the two roles swap.
            String clientTeamTriCode = mGameFlowData.client_is_home ?
                    latestPoint.home_team : latestPoint.away_team;
            String opponentTeamTriCode = mGameFlowData.client_is_home ?
                    latestPoint.away_team : latestPoint.home_team;
            int clientTeamColor = LogoFactory.primaryColorIntForTriCode(clientTeamTriCode);
            int opponentTeamColor = LogoFactory.primaryColorIntForTriCode(opponentTeamTriCode);
            mGameFlowView.setData(mGameFlowData);
            mGameFlowView.setTeamColors(clientTeamColor, opponentTeamColor);
            mGameFlowView.setEnabled(true);
        }
        mGameFlowHomeTeam.setText(mGameFlowData.homeTriCode);
        mGameFlowAwayTeam.setText(mGameFlowData.awayTriCode);

        mCursorView.setXBound(mGameFlowView.getPlottableWidth());
        // Only the first game flow load sets the current point to the latest one; later loads keep
        // the earlier value.
        if (mCurrentPoint == null) {
            mCurrentPoint = mGameFlowData.getLatestPoint();
        }

        mGameFlowCoordinator.setData(mGameFlowData);
        // The coordinator reports selected points to mGameFlowListener, which drives the list.
        mGameFlowCoordinator.addListener(mGameFlowListener);
        mGameFlowView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initLoaders() {
        super.initLoaders();
        // Each loader fetches by game id from a string-resource path, with no URL and canned data
        // turned off. loadRequired is true only while the matching field is still null.
        addLoader(new DataSupportLoader(TYPE_GAME_FLOW_DATA, this) {

            @Override
            protected String getLoadingId() {
                return getGameId();
            }

            @Override
            protected boolean loadRequired() {
                return mGameFlowData == null;
            }

            @Override
            protected boolean cannedEnabled() {
                return false;
            }

            @Override
            protected int getLoadingPath() {
                return R.string.LOADING_PATH_GAMESTATS_FLOW;
            }

            @Override
            protected String getLoadingUrl() {
                return null;
            }
        });
        addLoader(new DataSupportLoader(TYPE_BOX_SCORE_DATA, this) {

            @Override
            protected String getLoadingId() {
                return getGameId();
            }

            @Override
            protected boolean loadRequired() {
                return mBoxScoreData == null;
            }

            @Override
            protected boolean cannedEnabled() {
                return false;
            }

            @Override
            protected int getLoadingPath() {
                return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
            }

            @Override
            protected String getLoadingUrl() {
                return null;
            }
        });

    }

    @Override
    protected void loadWithNode(int type, Node node) {
        // The parent handles its own types first. populate reads the fields set here without a
        // null check, so it relies on the matching case here having run first.
        super.loadWithNode(type, node);
        switch (type) {
            case TYPE_GAME_FLOW_DATA:
                mGameFlowData = new GameFlowData(node);
                break;
            case TYPE_BOX_SCORE_DATA:
                mBoxScoreData = new BoxScoreData(node);

        }
    }

    /**
     * Receives points from the coordinator; a null point changes nothing.
     */
    private GameFlowListener mGameFlowListener = new GameFlowListener() {
        @Override
        public void populate(GameFlowData data, Point point) {
            if (point != null) {
                Log.d(TAG, "scrolled to point" + point);
                // Scrolling and quarter selection are separate lookups by point.id, and each is
                // skipped when its lookup returns null.
                Integer listPosition = findListPosition(point.id);
                if (listPosition != null) {
                    mUpdateGameFlow = false;
                    mPlayByPlayRecylerView.smoothScrollToPosition(listPosition);
                }
                PlayRow playRow = getPlay(point.id);
                if(playRow != null) {
                    selectQuarter(playRow.play.period);
                }
            }
        }

    };

    @Override
    protected void updatePositions(Play play) {
        super.updatePositions(play);

        //mUpdateGameFlow is false while the list scroll was started by the game flow listener,
        //so the game flow position is not moved again here
        if (mUpdateGameFlow && !play.scoring) {
            Log.d(TAG, "Not on a scoring play");
            // For a non-scoring play, the cursor moves to the id that getNextScoringPlay returns.
            // Scoring plays and a null result leave the cursor where it is.
            Integer id = getNextScoringPlay(play.id);
            if (id != null) {
                Log.d(TAG, "Updated to next scoring play");
                mGameFlowCoordinator.setCurrentPoint(id);
            }
        }

    }

    @Override
    protected void onScrollStateIdle() {
        // Runs after any scroll settles, including one started by mGameFlowListener, so the next
        // list-driven update can move the chart again.
        mUpdateGameFlow = true;
    }
}
