package com.belravel.nba.mobile.gamestats.plays;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.gameflow.BaseGameFlowView;
import com.belravel.nba.mobile.gamestats.gameflow.NewCursorView;

/**
 * Binds the base play-by-play views first, then the tablet's game flow chart, cursor and score
 * header; every view is required.
 */
public class TabletPlayByPlayFragment_ViewBinding extends PlayByPlayFragment_ViewBinding {
  private TabletPlayByPlayFragment target;

  public TabletPlayByPlayFragment_ViewBinding(TabletPlayByPlayFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mCursorView = Utils.findRequiredViewAsType(source, R.id.game_flow_cursor_view, "field 'mCursorView'", NewCursorView.class);
    target.mGameFlowAwayTeam = Utils.findRequiredViewAsType(source, R.id.game_flow_away_team, "field 'mGameFlowAwayTeam'", TextView.class);
    target.mGameFlowHomeTeam = Utils.findRequiredViewAsType(source, R.id.game_flow_home_team, "field 'mGameFlowHomeTeam'", TextView.class);
    target.mGameFlowView = Utils.findRequiredViewAsType(source, R.id.game_flow_view, "field 'mGameFlowView'", BaseGameFlowView.class);
    target.mLeftTeamFullName = Utils.findRequiredViewAsType(source, R.id.schedule_item_left_team, "field 'mLeftTeamFullName'", TextView.class);
    target.mRightTeamFullName = Utils.findRequiredViewAsType(source, R.id.schedule_item_right_team, "field 'mRightTeamFullName'", TextView.class);
    target.mLeftTeamScore = Utils.findRequiredViewAsType(source, R.id.schedule_item_left_team_score, "field 'mLeftTeamScore'", TextView.class);
    target.mRightTeamScore = Utils.findRequiredViewAsType(source, R.id.schedule_item_right_team_score, "field 'mRightTeamScore'", TextView.class);
    target.mLeftTeamRecord = Utils.findRequiredViewAsType(source, R.id.schedule_item_left_team_record, "field 'mLeftTeamRecord'", TextView.class);
    target.mRightTeamRecord = Utils.findRequiredViewAsType(source, R.id.schedule_item_right_team_record, "field 'mRightTeamRecord'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.schedule_item_left_time, "field 'mDate'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.schedule_item_right_time, "field 'mTime'", TextView.class);
    target.mLogoLeft = Utils.findRequiredViewAsType(source, R.id.schedule_item_logo_left, "field 'mLogoLeft'", ImageView.class);
    target.mLogoRight = Utils.findRequiredViewAsType(source, R.id.schedule_item_logo_right, "field 'mLogoRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    TabletPlayByPlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCursorView = null;
    target.mGameFlowAwayTeam = null;
    target.mGameFlowHomeTeam = null;
    target.mGameFlowView = null;
    target.mLeftTeamFullName = null;
    target.mRightTeamFullName = null;
    target.mLeftTeamScore = null;
    target.mRightTeamScore = null;
    target.mLeftTeamRecord = null;
    target.mRightTeamRecord = null;
    target.mDate = null;
    target.mTime = null;
    target.mLogoLeft = null;
    target.mLogoRight = null;

    super.unbind();
  }
}
