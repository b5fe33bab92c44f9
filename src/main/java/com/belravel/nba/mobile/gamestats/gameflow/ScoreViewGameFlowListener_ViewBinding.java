package com.belravel.nba.mobile.gamestats.gameflow;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

/**
 * Sets the score panel's text fields of the listener from the source view; every view is required.
 */
public class ScoreViewGameFlowListener_ViewBinding implements Unbinder {
  private ScoreViewGameFlowListener target;

  public ScoreViewGameFlowListener_ViewBinding(ScoreViewGameFlowListener target, View source) {
    this.target = target;

    target.currentScoreLine = Utils.findRequiredViewAsType(source, R.id.game_flow_score_current_line, "field 'currentScoreLine'", TextView.class);
    target.currentHomeScore = Utils.findRequiredViewAsType(source, R.id.game_flow_score_current_home, "field 'currentHomeScore'", TextView.class);
    target.currentAwayScore = Utils.findRequiredViewAsType(source, R.id.game_flow_score_current_away, "field 'currentAwayScore'", TextView.class);
    target.totalScoreLine = Utils.findRequiredViewAsType(source, R.id.game_flow_score_total_line, "field 'totalScoreLine'", TextView.class);
    target.homeTeam = Utils.findRequiredViewAsType(source, R.id.game_flow_score_home_team, "field 'homeTeam'", TextView.class);
    target.homeTeamTotal = Utils.findRequiredViewAsType(source, R.id.game_flow_score_total_home, "field 'homeTeamTotal'", TextView.class);
    target.awayTeam = Utils.findRequiredViewAsType(source, R.id.game_flow_score_away_team, "field 'awayTeam'", TextView.class);
    target.awayTeamTotal = Utils.findRequiredViewAsType(source, R.id.game_flow_score_total_away, "field 'awayTeamTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    ScoreViewGameFlowListener target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentScoreLine = null;
    target.currentHomeScore = null;
    target.currentAwayScore = null;
    target.totalScoreLine = null;
    target.homeTeam = null;
    target.homeTeamTotal = null;
    target.awayTeam = null;
    target.awayTeamTotal = null;
  }
}
