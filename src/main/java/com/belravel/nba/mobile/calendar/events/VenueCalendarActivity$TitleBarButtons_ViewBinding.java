/*
 * Binds the title bar arrow and list buttons of a TitleBarButtons holder to an inflated title bar
 * view, and hooks the arrows to its month-change methods. The constructor looks up all three views
 * as required. It stores both arrows in fields and attaches debouncing click listeners that call
 * onClickIncrementMonth or onClickDecrementMonth. unbind clears the holder's fields, detaches
 * those two listeners and may run only once.
 */
package com.belravel.nba.mobile.calendar.events;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class VenueCalendarActivity$TitleBarButtons_ViewBinding implements Unbinder {
  private VenueCalendarActivity.TitleBarButtons target;

  /**
   * Keeps the left-arrow view so that unbind can remove its click listener after the holder is
   * cleared; view2131431998 does the same for the right arrow.
   */
  private View view2131431997;

  private View view2131431998;

  @UiThread
  public VenueCalendarActivity$TitleBarButtons_ViewBinding(final VenueCalendarActivity.TitleBarButtons target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.titlebar_arrows_right, "field 'buttonIncrementMonth' and method 'onClickIncrementMonth'");
    target.buttonIncrementMonth = view;
    view2131431998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIncrementMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebar_arrows_left, "field 'buttonDecrementMonth' and method 'onClickDecrementMonth'");
    target.buttonDecrementMonth = view;
    view2131431997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDecrementMonth();
      }
    });
    target.listViewSwitchButton = Utils.findRequiredView(source, R.id.titlebar_listview_button, "field 'listViewSwitchButton'");
  }

  @Override
  public void unbind() {
    VenueCalendarActivity.TitleBarButtons target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonIncrementMonth = null;
    target.buttonDecrementMonth = null;
    target.listViewSwitchButton = null;

    view2131431998.setOnClickListener(null);
    view2131431998 = null;
    view2131431997.setOnClickListener(null);
    view2131431997 = null;
  }
}
