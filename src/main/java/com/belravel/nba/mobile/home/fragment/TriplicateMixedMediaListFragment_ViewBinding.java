/*
 * Sets the fragment's RecyclerView field to the required view with id home_media_fragment_list
 * when bound, and clears that field on unbind.
 */
package com.belravel.nba.mobile.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class TriplicateMixedMediaListFragment_ViewBinding implements Unbinder {
  private TriplicateMixedMediaListFragment target;

  @UiThread
  public TriplicateMixedMediaListFragment_ViewBinding(TriplicateMixedMediaListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_media_fragment_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TriplicateMixedMediaListFragment target = this.target;
    // The target is nulled below, so a second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
