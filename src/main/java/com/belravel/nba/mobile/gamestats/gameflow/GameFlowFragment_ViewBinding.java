/*
 * Binds the fragment's chart view and no-content text view by id, and clears them again on unbind.
 */
package com.belravel.nba.mobile.gamestats.gameflow;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class GameFlowFragment_ViewBinding implements Unbinder {
  private GameFlowFragment target;

  public GameFlowFragment_ViewBinding(GameFlowFragment target, View source) {
    this.target = target;

    // The findRequired lookups throw if the id is missing from the layout, naming the field in the
    // message.
    target.mGameFlowView = Utils.findRequiredView(source, R.id.game_flow_view, "field 'mGameFlowView'");
    target.mNoContentText = Utils.findRequiredViewAsType(source, R.id.no_content_text, "field 'mNoContentText'", TextView.class);
  }

  @Override
  public void unbind() {
    GameFlowFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGameFlowView = null;
    target.mNoContentText = null;
  }
}
