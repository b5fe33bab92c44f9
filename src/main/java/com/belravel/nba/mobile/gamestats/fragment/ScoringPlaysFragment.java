/*
 * Shows a game's scoring plays and penalty plays in two separate frames of one root view.
 * loadWithNode keeps only nodes of this fragment's load type, wrapped as BoxScoreData. populate
 * decides whether the whole view is shown: it stays hidden for games in preview or with no scoring
 * and no penalty periods. Otherwise both frames are cleared and rebuilt, and each period adds a
 * heading with a main and a sub heading, followed by one row per play. After handling its own
 * type, the fragment tells a LoadingCompleteListener parent that loading is done.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPeriod;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreScoringPlay;
import com.belravel.nba.mobile.util.LogoFactory;

public class ScoringPlaysFragment extends GameLoadingFragment<BoxScoreData> {
    /**
     * Load type passed to the base class and checked in loadWithNode and populate; other types are
     * ignored.
     */
    private static final int TYPE = 2;

    public static final String TAG = "ScoringPlaysFragment";

    /**
     * Kept so populate can show or hide the whole view after data arrives.
     */
    private View root;

    private LinearLayout scoringPlaysFrame;
    private LinearLayout penaltyPlaysFrame;

    public static ScoringPlaysFragment newInstance(String gameId) {
        ScoringPlaysFragment fragment = new ScoringPlaysFragment();
        Bundle args = new Bundle();
        // Stores the game id as a String under the same ARG_GAME_ID key that ScoringFragment uses.
        args.putString("ARG_GAME_ID", gameId);
        fragment.setArguments(args);
        return fragment;
    }

    public ScoringPlaysFragment() {
        super(TYPE);
    }

    @Override
    protected void loadWithNode(int type, Node node) {
        if(type == TYPE) {
            setData(new BoxScoreData(node));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.scoring_plays_view, container, false);
        // Hidden from creation so empty frames are not shown before populate has data.
        root.setVisibility(View.GONE);

        scoringPlaysFrame = root.findViewById(R.id.scoring_plays_frame);
        penaltyPlaysFrame = root.findViewById(R.id.penalty_plays_frame);

        return root;
    }

    @Override
    protected void populate(int type) {
        super.populate(type);

        if(type == TYPE) {
            BoxScoreData bsData = getData();

            // Example: a game in PREVIEW stays hidden even when it has periods; a game with zero
            // scoring and zero penalty periods also stays hidden; a game with a single penalty
            // period is shown.
            if((bsData.box_state == BoxScoreData.BoxState.PREVIEW) || (bsData.scoringPeriods.isEmpty() && bsData.penaltyPeriods.isEmpty())) {
                root.setVisibility(View.GONE);
            } else {
                populateScoringPlays(bsData);
                root.setVisibility(View.VISIBLE);
            }

            // The parent is notified whether the view ended up hidden or shown, but only for this
            // fragment's type.
            Fragment parent = getParentFragment();
            if(parent != null && parent instanceof LoadingCompleteListener)
                ((LoadingCompleteListener)parent).onLoadingComplete(ScoringPlaysFragment.TAG);
        }
    }

    private void populateScoringPlays(BoxScoreData bsData) {
        // Clearing both frames before refilling stops a repeated populate from duplicating rows.
        scoringPlaysFrame.removeAllViews();

        for (BoxScoreScoringPeriod period : bsData.scoringPeriods) {
            // Inflated with no parent, so the layout attributes on the XML root are not applied
            // and addView gives the view default params.
            RelativeLayout heading = (RelativeLayout) inflate.inflate(R.layout.box_graph_labels, null);
            ((TextView)heading.findViewById(R.id.box_score_graph_away_team)).setText(period.mainHeading);
            ((TextView)heading.findViewById(R.id.box_score_graph_home_team)).setText(period.subHeading);
            scoringPlaysFrame.addView(heading);

            // Each play becomes one row showing its time, its title as scorer and its description
            // as assists.
            for (int i = 0; i < period.size(); ++i) {
                View v = inflate.inflate(R.layout.box_score_scoring_play, null);
                BoxScoreScoringPlay item = period.get(i);

                ((TextView)v.findViewById(R.id.scoring_play_time)).setText(item.time);
                ((TextView)v.findViewById(R.id.scoring_play_scorer)).setText(item.title);
                ((TextView)v.findViewById(R.id.scoring_play_assists)).setText(item.description);

                String logoUrl = LogoFactory.logoUrl(item.team, LogoFactory.BackgroundType.LIGHT);
                // Picasso loads the logo asynchronously; the row is added at once and the image
                // fills in later.
                Picasso.get().load(logoUrl).into((ImageView)v.findViewById(R.id.scoring_play_team_logo));

                scoringPlaysFrame.addView(v);
            }
        }

        penaltyPlaysFrame.removeAllViews();
        for (BoxScoreScoringPeriod period : bsData.penaltyPeriods) {
            // Penalty headings reuse the graph label layout with a small horizontal padding in
            // pixels.
            View v = inflate.inflate(R.layout.box_graph_labels, null);

            v.setPadding(5, 0, 5, 0);

            format.formatTextView(v, R.id.box_score_graph_away_team, period.mainHeading);
            format.formatTextView(v, R.id.box_score_graph_home_team, period.subHeading);

            penaltyPlaysFrame.addView(v);

            for (BoxScoreScoringPlay play : period) {
                // Penalty rows use the same row layout as ScoringFragment but keep and fill the
                // title slot.
                View playView = inflate.inflate(R.layout.box_score_row_scoring_play, null);

                DLog.v(play.time + " : " + play.title + ", " + play.description);

                format.formatTextView(playView, R.id.box_score_row_play_time, play.time);
                format.formatTextView(playView, R.id.box_score_row_play_title, play.title);
                format.formatTextView(playView, R.id.box_score_row_play_description, play.description);

                String logoUrl = LogoFactory.logoUrl(play.team, LogoFactory.BackgroundType.LIGHT);

                ImageView logo = playView.findViewById(R.id.box_score_row_play_team_logo);
                // The logo is set invisible but keeps its space, so rows stay aligned; the logo
                // view is made visible again only when its load is started.
                format.setViewVisibility(playView, R.id.box_score_row_play_team_logo, View.INVISIBLE);
                // getContext is null when the fragment is not attached; in that case the logo
                // stays invisible and no load starts.
                if(getContext() != null) {
                    logo.setVisibility(View.VISIBLE);
                    Picasso.get().load(logoUrl).into(logo);
                }

                penaltyPlaysFrame.addView(playView);
            }
        }

    }

    @Override
    protected int getLoadingPath() {
        // Uses the same box score loading path as ScoringFragment.
        return R.string.LOADING_PATH_GAMESTATS_BOXSCORE;
    }

}
