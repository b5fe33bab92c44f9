/*
 * Connects HomeMediaListFragment's list field to the RecyclerView in an inflated view and clears
 * it again on unbind.
 */
package com.belravel.nba.mobile.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class HomeMediaListFragment_ViewBinding implements Unbinder {
  private HomeMediaListFragment target;

  public HomeMediaListFragment_ViewBinding(HomeMediaListFragment target, View source) {
    this.target = target;

    // The lookup is required, so a missing view or one of the wrong type fails here and the error
    // names the 'list' field.
    target.list = Utils.findRequiredViewAsType(source, R.id.home_media_fragment_list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeMediaListFragment target = this.target;
    // unbind sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
