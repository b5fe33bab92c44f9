/*
 * Connects ShotTrackerFragment to its inflated layout. The constructor looks up eleven required
 * views by id and casts each into a field of the fragment. It attaches debounced click listeners
 * to seven buttons: two forward to the team handlers, and five pass the clicked view to one shared
 * toggle handler. unbind reverses this exactly once, clearing the fragment's fields and detaching
 * the listeners from the button views kept in this object.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.common.android.ui.AbsoluteIconView;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.shottracker.ShotTrackerTable;

public class ShotTrackerFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private ShotTrackerFragment target;

  /**
   * Each button view is kept here, apart from the fragment's field, so unbind can still remove its
   * click listener after the fragment's fields have been cleared.
   */
  private View awayButtonView;

  private View homeButtonView;

  private View button1stView;

  private View button2ndView;

  private View button3rdView;

  private View button4thView;

  private View buttonOTView;

  /**
   * Each lookup throws an IllegalStateException naming the field (and method) from its description
   * string if the id is absent from source or the view has another type, so the layout must
   * contain all eleven ids.
   */
  public ShotTrackerFragment_ViewBinding(final ShotTrackerFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.st_button_team_away, "field 'buttonAway' and method 'onClickAwayTeam'");
    target.buttonAway = Utils.castView(view, R.id.st_button_team_away, "field 'buttonAway'", FontButton.class);
    awayButtonView = view;
    // The debouncing listener drops clicks that arrive before the main thread re-enables it, so a
    // quick double tap calls onClickAwayTeam only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAwayTeam();
      }
    });
    view = Utils.findRequiredView(source, R.id.st_button_team_home, "field 'buttonHome' and method 'onClickHomeTeam'");
    target.buttonHome = Utils.castView(view, R.id.st_button_team_home, "field 'buttonHome'", FontButton.class);
    homeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHomeTeam();
      }
    });
    view = Utils.findRequiredView(source, R.id.st_button_1st, "field 'button1st' and method 'toggleButtonClicked'");
    target.button1st = Utils.castView(view, R.id.st_button_1st, "field 'button1st'", FontButton.class);
    button1stView = view;
    // The four period buttons and the OT button all call toggleButtonClicked with the clicked
    // view, so the fragment tells them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.st_button_2nd, "field 'button2nd' and method 'toggleButtonClicked'");
    target.button2nd = Utils.castView(view, R.id.st_button_2nd, "field 'button2nd'", FontButton.class);
    button2ndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.st_button_3rd, "field 'button3rd' and method 'toggleButtonClicked'");
    target.button3rd = Utils.castView(view, R.id.st_button_3rd, "field 'button3rd'", FontButton.class);
    button3rdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.st_button_4th, "field 'button4th' and method 'toggleButtonClicked'");
    target.button4th = Utils.castView(view, R.id.st_button_4th, "field 'button4th'", FontButton.class);
    button4thView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.st_button_ot, "field 'buttonOT' and method 'toggleButtonClicked'");
    target.buttonOT = Utils.castView(view, R.id.st_button_ot, "field 'buttonOT'", FontButton.class);
    buttonOTView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleButtonClicked(p0);
      }
    });
    // These four views get no click handlers, so no reference to them is stored here for unbind.
    target.shotCourtImage = Utils.findRequiredViewAsType(source, R.id.st_shot_court_image, "field 'shotCourtImage'", ImageView.class);
    target.shotCourt = Utils.findRequiredViewAsType(source, R.id.st_shot_court, "field 'shotCourt'", AbsoluteIconView.class);
    target.table = Utils.findRequiredViewAsType(source, R.id.st_stat_table, "field 'table'", ShotTrackerTable.class);
    target.flowPreviewText = Utils.findRequiredViewAsType(source, R.id.flow_preview_text, "field 'flowPreviewText'", TextView.class);
  }

  @Override
  public void unbind() {
    ShotTrackerFragment target = this.target;
    // A second unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that the state check above trips on any later call.
    this.target = null;

    target.buttonAway = null;
    target.buttonHome = null;
    target.button1st = null;
    target.button2nd = null;
    target.button3rd = null;
    target.button4th = null;
    target.buttonOT = null;
    target.shotCourtImage = null;
    target.shotCourt = null;
    target.table = null;
    target.flowPreviewText = null;

    // Detaching the listeners drops the anonymous classes that capture the fragment, so these
    // views no longer hold it through them.
    awayButtonView.setOnClickListener(null);
    awayButtonView = null;
    homeButtonView.setOnClickListener(null);
    homeButtonView = null;
    button1stView.setOnClickListener(null);
    button1stView = null;
    button2ndView.setOnClickListener(null);
    button2ndView = null;
    button3rdView.setOnClickListener(null);
    button3rdView = null;
    button4thView.setOnClickListener(null);
    button4thView = null;
    buttonOTView.setOnClickListener(null);
    buttonOTView = null;
  }
}
