/*
 * Assigns and later clears the three text views of a GameLeaderStatViewHolder, looked up by
 * resource id inside the row's view.
 */
package com.belravel.nba.mobile.gamestats.leaders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class GameLeaderStatViewHolder_ViewBinding implements Unbinder {
  private GameLeaderStatViewHolder target;

  /**
   * Throws if any id is absent from source, or if the found view is not a TextView.
   */
  public GameLeaderStatViewHolder_ViewBinding(GameLeaderStatViewHolder target, View source) {
    this.target = target;

    target.awayVal = Utils.findRequiredViewAsType(source, R.id.game_leader_away_stat, "field 'awayVal'", TextView.class);
    target.homeVal = Utils.findRequiredViewAsType(source, R.id.game_leader_home_stat, "field 'homeVal'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.game_leader_stat, "field 'desc'", TextView.class);
  }

  @Override
  public void unbind() {
    GameLeaderStatViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw IllegalStateException.
    this.target = null;

    target.awayVal = null;
    target.homeVal = null;
    target.desc = null;
  }
}
