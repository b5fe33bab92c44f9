/*
 * Finds the description text view inside the holder's view and stores it in the holder's field,
 * failing at once if that id is absent or is not a TextView.
 */
package com.belravel.nba.mobile.gamestats.plays.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class NeutralPlayViewHolder_ViewBinding implements Unbinder {
  private NeutralPlayViewHolder target;

  public NeutralPlayViewHolder_ViewBinding(NeutralPlayViewHolder target, View source) {
    this.target = target;

    target.mDescription = Utils.findRequiredViewAsType(source, R.id.pbp_neutral_play_description, "field 'mDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    NeutralPlayViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.mDescription = null;
  }
}
