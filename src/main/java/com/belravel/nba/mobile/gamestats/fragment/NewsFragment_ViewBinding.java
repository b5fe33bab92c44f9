/*
 * Connects NewsFragment's view fields to views found by id in the inflated layout, and clears them
 * again on unbind. The constructor looks up each required view and checks its type where the field
 * is a specific widget class.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.media_list, "field 'recyclerView'", RecyclerView.class);
    target.listFilterButtonFrame = Utils.findRequiredViewAsType(source, R.id.media_filter_button_frame, "field 'listFilterButtonFrame'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.media_listview, "field 'listView'", ListView.class);
    target.mediaFilterBarGroup = Utils.findRequiredView(source, R.id.media_filter_bar_group, "field 'mediaFilterBarGroup'");
    target.mediaSpacer = Utils.findRequiredView(source, R.id.media_spacer, "field 'mediaSpacer'");
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    // A second unbind throws rather than running silently, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.listFilterButtonFrame = null;
    target.listView = null;
    target.mediaFilterBarGroup = null;
    target.mediaSpacer = null;
  }
}
