/*
 * ButterKnife binding for the detail listener: the constructor fills the listener's five view
 * fields from source by id, and unbind nulls them again.
 */
package com.belravel.nba.mobile.gamestats.gameflow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class DetailViewGameFlowListener_ViewBinding implements Unbinder {
  private DetailViewGameFlowListener target;

  public DetailViewGameFlowListener_ViewBinding(DetailViewGameFlowListener target, View source) {
    this.target = target;

    // Required lookups: binding fails if any of these ids is absent from source or is not of the
    // stated type.
    target.line1 = Utils.findRequiredViewAsType(source, R.id.game_flow_detail_line_1, "field 'line1'", TextView.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.game_flow_detail_line_2, "field 'line2'", TextView.class);
    target.playerName = Utils.findRequiredViewAsType(source, R.id.player_name, "field 'playerName'", TextView.class);
    target.playerDetail = Utils.findRequiredViewAsType(source, R.id.player_detail, "field 'playerDetail'", TextView.class);
    target.profilePic = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'profilePic'", ImageView.class);
  }

  @Override
  public void unbind() {
    DetailViewGameFlowListener target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so a later call sees the bindings as
    // already cleared.
    this.target = null;

    target.line1 = null;
    target.line2 = null;
    target.playerName = null;
    target.playerDetail = null;
    target.profilePic = null;
  }
}
