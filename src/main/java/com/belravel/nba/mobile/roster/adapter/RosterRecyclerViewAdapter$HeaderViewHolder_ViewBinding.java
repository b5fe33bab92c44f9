/*
 * Connects HeaderViewHolder's mHeading field to the TextView with id heading inside the row view,
 * and clears that field again on unbind; ButterKnife.bind(this, itemView) in HeaderViewHolder uses
 * this binder.
 */
package com.belravel.nba.mobile.roster.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class RosterRecyclerViewAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private RosterRecyclerViewAdapter.HeaderViewHolder target;

  @UiThread
  public RosterRecyclerViewAdapter$HeaderViewHolder_ViewBinding(
      RosterRecyclerViewAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.mHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'mHeading'", TextView.class);
  }

  @Override
  public void unbind() {
    RosterRecyclerViewAdapter.HeaderViewHolder target = this.target;
    // Because target is set to null by the first call, a second unbind() throws instead of
    // clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeading = null;
  }
}
