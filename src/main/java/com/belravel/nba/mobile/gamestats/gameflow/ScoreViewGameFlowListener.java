/*
 * Fills the score panel under the game-flow chart: the team names and, when enabled, the final or
 * latest totals from the game data, plus the time and score of the currently selected point. NBL
 * builds swap home and away into each pair of fields.
 */
package com.belravel.nba.mobile.gamestats.gameflow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.gameflow.data.Point;
import com.belravel.nba.mobile.util.config.Config;

public class ScoreViewGameFlowListener implements GameFlowListener {
    /**
     * Child panel found by viewId; when it is absent, populate does nothing.
     */
    View view;
    Context context;
    private final boolean showFinalView;

    @BindView(R.id.game_flow_score_current_line)
    TextView currentScoreLine;
    @BindView(R.id.game_flow_score_current_home)
    TextView currentHomeScore;
    @BindView(R.id.game_flow_score_current_away)
    TextView currentAwayScore;

    @BindView(R.id.game_flow_score_total_line)
    TextView totalScoreLine;
    @BindView(R.id.game_flow_score_home_team)
    TextView homeTeam;
    @BindView(R.id.game_flow_score_total_home)
    TextView homeTeamTotal;
    @BindView(R.id.game_flow_score_away_team)
    TextView awayTeam;
    @BindView(R.id.game_flow_score_total_away)
    TextView awayTeamTotal;

    public ScoreViewGameFlowListener(Context context, View v, int viewId, boolean showFinal){
        view = v.findViewById(viewId);
        this.context = context;
        this.showFinalView = showFinal;
        // Binds against the root v, so the ids may sit anywhere in the whole layout, not only
        // inside view.
        ButterKnife.bind(this, v);

        // With totals hidden, populate also skips setting them.
        if(!showFinalView){
            homeTeamTotal.setVisibility(View.GONE);
            awayTeamTotal.setVisibility(View.GONE);
            totalScoreLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void populate(GameFlowData data, Point p) {
        if(view == null)
            return;

        // data and p are handled independently, so a call with only a point updates just the
        // current-score line.
        if(data != null) {
            homeTeam.setText(Config.isNBLApp() ? data.away_team : data.home_team);
            awayTeam.setText(Config.isNBLApp() ? data.home_team : data.away_team);

            if(showFinalView) {
                homeTeamTotal.setText(Config.isNBLApp() ? data.away_score : data.home_score);
                awayTeamTotal.setText(Config.isNBLApp() ?  data.home_score : data.away_score);

                // A finished game shows the final text; otherwise the line shows the latest
                // point's time, or is empty when there are no points.
                if (data.box_state == BoxScoreData.BoxState.FINAL)
                    totalScoreLine.setText(context.getString(R.string.game_flow_game_final_text));
                else {
                    Point latestPoint = data.getLatestPoint();
                    totalScoreLine.setText(latestPoint != null ? latestPoint.time : "");
                }
            }
        }

        if(p != null)
        {
            currentScoreLine.setText(p.time);
            currentHomeScore.setText(Config.isNBLApp() ? p.away_score : p.home_score);
            currentAwayScore.setText(Config.isNBLApp() ? p.home_score : p.away_score);
        }

    }
}
