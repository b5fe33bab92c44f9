/*
 * Shows a game's scoring plays as a vertical list grouped by period. Data arrives through
 * loadWithNode, which wraps the node in a BoxScoreData. populate then rebuilds the scoring table
 * from its periods, adding one heading row per period followed by one row per play, and notifies a
 * listening parent fragment. Views are bound with ButterKnife in onCreateView and released in
 * onDestroyView, so populate needs mScoringTable to be bound.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPlay;
import com.belravel.nba.mobile.util.LogoFactory;

public class ScoringFragment extends GameLoadingFragment<BoxScoreData> {
    /**
     * Load type passed to the base class; populate compares against it to decide whether the
     * loaded data belongs to this fragment.
     */
    private static final int TYPE = 234;

    public static final String TAG = "ScoringFragment";

    private Unbinder unbinder;
    @BindView(R.id.scoring_table) LinearLayout mScoringTable;

    @Override
    protected void loadWithNode(int type, Node node) {
        // Wraps the node whatever the type is, while ScoringPlaysFragment checks the type first.
        setData(new BoxScoreData(node));
    }

    public ScoringFragment() {
        super(TYPE);
    }

    /**
     * Builds the fragment with the game id stored under the ARG_GAME_ID argument key.
     */
    public static Fragment newInstance(String gameId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_GAME_ID", gameId);

        Fragment fragment = new ScoringFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.games_stats_scoring, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requires onCreateView to have run first; unbinding clears mScoringTable, and a second
        // unbind without a new bind throws.
        unbinder.unbind();
    }

    @Override
    protected void populate(int type) {
        super.populate(type);
        // For any other type nothing is drawn, but the parent is still told that loading finished.
        if(type != TYPE) {
            onDoneLoading();
            return;
        }
        else {
            // Clearing first stops repeated populate calls from stacking duplicate rows.
            mScoringTable.removeAllViews();
            // Example: two periods with three plays each give 2 headings plus 6 play rows, so 8
            // children in all.
            for (BoxScoreScoringPeriod period : getData().scoringPeriods) {
                // Inflated with the table as parent but not attached, so the layout params match
                // the table and addView sets the order.
                TextView header = (TextView) inflate.inflate(R.layout.score_heading, mScoringTable, false);
                header.setText(period.heading);
                mScoringTable.addView(header);

                for (BoxScoreScoringPlay play : period) {
                    View v = inflate.inflate(R.layout.box_score_row_scoring_play, mScoringTable, false);
                    DLog.v(play.time + " : " + play.type + ", " + play.text);
                    format.formatTextView(v, R.id.box_score_row_play_time, play.time);
                    // The row layout has a title slot; this list shows only time and text, so the
                    // title is removed from the layout.
                    format.setViewVisibility(v, R.id.box_score_row_play_title, View.GONE);
                    format.formatTextView(v, R.id.box_score_row_play_description, play.text);
                    String logoUrl = LogoFactory.logoUrl(play.team, LogoFactory.BackgroundType.LIGHT);
                    // A row whose team has no logo URL keeps the layout's default image.
                    if(!TextUtils.isEmpty(logoUrl)) {
                        ImageView logo = v.findViewById(R.id.box_score_row_play_team_logo);
                        Picasso.get().load(logoUrl).into(logo);
                    }
                    mScoringTable.addView(v);
                }
            }
        }

        onDoneLoading();
    }

    /**
     * Reports completion under this fragment's TAG, but only when the parent implements
     * LoadingCompleteListener.
     */
    private void onDoneLoading() {
        Fragment parent = getParentFragment();
        if(parent != null && parent instanceof LoadingCompleteListener)
            ((LoadingCompleteListener)parent).onLoadingComplete(ScoringFragment.TAG);
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
    }

    @Override
    public boolean shouldAutoupdate() {
        // Opts this fragment into the base class's automatic updates.
        return true;
    }

}
