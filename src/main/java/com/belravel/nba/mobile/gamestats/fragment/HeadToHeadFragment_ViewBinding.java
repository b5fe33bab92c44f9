/*
 * Binds HeadToHeadFragment's annotated fields to the views in its inflated layout and clears them
 * again. The constructor looks up each id in the source view, casts it to the field's type, and
 * fails if a view is missing; unbind sets the same four fields to null.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.view.HeadToHeadLinearLayout;

public class HeadToHeadFragment_ViewBinding implements Unbinder {
  private HeadToHeadFragment target;

  public HeadToHeadFragment_ViewBinding(HeadToHeadFragment target, View source) {
    this.target = target;

    target.mWatermarkFrame = Utils.findRequiredViewAsType(source, R.id.watermark_frame, "field 'mWatermarkFrame'", HeadToHeadLinearLayout.class);
    target.mAwayTeamLabel = Utils.findRequiredViewAsType(source, R.id.box_score_graph_away_team, "field 'mAwayTeamLabel'", TextView.class);
    target.mHomeTeamLabel = Utils.findRequiredViewAsType(source, R.id.box_score_graph_home_team, "field 'mHomeTeamLabel'", TextView.class);
    target.mGraphFrame = Utils.findRequiredViewAsType(source, R.id.graph_frame, "field 'mGraphFrame'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    HeadToHeadFragment target = this.target;
    // A second unbind throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWatermarkFrame = null;
    target.mAwayTeamLabel = null;
    target.mHomeTeamLabel = null;
    target.mGraphFrame = null;
  }
}
