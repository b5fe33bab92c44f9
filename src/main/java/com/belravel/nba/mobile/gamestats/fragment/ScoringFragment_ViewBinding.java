/*
 * Binds and releases the single scoring table view of ScoringFragment for ButterKnife; the lookup
 * throws if the id is missing or is not a LinearLayout, and unbind throws if called twice.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class ScoringFragment_ViewBinding implements Unbinder {
  private ScoringFragment target;

  public ScoringFragment_ViewBinding(ScoringFragment target, View source) {
    this.target = target;

    target.mScoringTable = Utils.findRequiredViewAsType(source, R.id.scoring_table, "field 'mScoringTable'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ScoringFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScoringTable = null;
  }
}
