/*
 * Wires the team play holder's fields to views found in its row view, with every view required
 * except the headshot image, and clears them all on unbind.
 */
package com.belravel.nba.mobile.gamestats.plays.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class TeamPlayViewHolder_ViewBinding implements Unbinder {
  private TeamPlayViewHolder target;

  public TeamPlayViewHolder_ViewBinding(TeamPlayViewHolder target, View source) {
    this.target = target;

    target.mPlayTime = Utils.findRequiredViewAsType(source, R.id.pbp_list_item_time, "field 'mPlayTime'", TextView.class);
    target.mPlayDescription = Utils.findRequiredViewAsType(source, R.id.pbp_list_item_play_description, "field 'mPlayDescription'", TextView.class);
    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.pbp_list_item_logo_thumb, "field 'mLogoView'", ImageView.class);
    // Optional lookup: a missing headshot id leaves the field null instead of throwing, which is
    // why the holder marks it Nullable and tests it.
    target.mHeadShotView = Utils.findOptionalViewAsType(source, R.id.pbp_list_item_headshot_thumb, "field 'mHeadShotView'", ImageView.class);
    target.mTeamScore = Utils.findRequiredViewAsType(source, R.id.pbp_list_item_team_score, "field 'mTeamScore'", TextView.class);
    target.mOpponentScore = Utils.findRequiredViewAsType(source, R.id.pbp_list_item_opp_score, "field 'mOpponentScore'", TextView.class);
    // The group views are bound as plain View with no type check, since only their visibility is
    // changed.
    target.mLogoGroup = Utils.findRequiredView(source, R.id.pbp_list_item_logo_group, "field 'mLogoGroup'");
    target.mHeadShotGroup = Utils.findRequiredView(source, R.id.pbp_list_item_headshot_group, "field 'mHeadShotGroup'");
  }

  @Override
  public void unbind() {
    TeamPlayViewHolder target = this.target;
    // Nulling the target before clearing the fields makes a second unbind throw rather than
    // repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayTime = null;
    target.mPlayDescription = null;
    target.mLogoView = null;
    target.mHeadShotView = null;
    target.mTeamScore = null;
    target.mOpponentScore = null;
    target.mLogoGroup = null;
    target.mHeadShotGroup = null;
  }
}
