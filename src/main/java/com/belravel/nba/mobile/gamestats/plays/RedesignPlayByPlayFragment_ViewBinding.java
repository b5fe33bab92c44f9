/*
 * Binds RedesignPlayByPlayFragment to its inflated layout. The constructor finds each required
 * view by id and stores it in the fragment's field. It attaches debouncing click listeners for the
 * eight filter buttons, each forwarding to a fragment handler. The related media view is bound as
 * a plain field with no listener. The button views are also kept here so unbind can detach their
 * listeners after nulling the fragment's fields; unbind works once and throws on a second call.
 */
package com.belravel.nba.mobile.gamestats.plays;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.nba.jazz.R;

public class RedesignPlayByPlayFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is the only state that tells a repeated unbind apart.
   */
  private RedesignPlayByPlayFragment target;

  /**
   * One kept view per clickable button, eight in all. Each is the same object as the fragment
   * field it fills and is retained only for listener removal in unbind.
   */
  private View mAllPlaysView;
  private View mScoresView;
  private View mQ1View;
  private View mQ2View;
  private View mQ3View;
  private View mQ4View;
  private View mOtView;
  private View mOt2View;

  public RedesignPlayByPlayFragment_ViewBinding(final RedesignPlayByPlayFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with this description when the layout has no such id, so
    // binding fails at once instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_all_plays, "field 'mAllButton' and method 'onClickAll'");
    target.mAllButton = Utils.castView(view, R.id.play_by_play_activity_button_all_plays, "field 'mAllButton'", FontButton.class);
    mAllPlaysView = view;
    // The parameter target is final so the anonymous listener can capture it. Each click calls
    // onClickAll unless the debouncer drops it as a repeat while an earlier click is still
    // pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAll();
      }
    });
    // No listener is needed here, so the list is found and cast to RecyclerView in one step and is
    // not retained for unbind.
    target.mPlayByPlayRecylerView = Utils.findRequiredViewAsType(source, R.id.play_by_play_activity_list, "field 'mPlayByPlayRecylerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_scoring_plays, "field 'mButtonScores' and method 'onClickScores'");
    target.mButtonScores = Utils.castView(view, R.id.play_by_play_activity_button_scoring_plays, "field 'mButtonScores'", FontButton.class);
    mScoresView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScores();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_1st, "field 'mButton1st' and method 'onClickQ1'");
    target.mButton1st = Utils.castView(view, R.id.play_by_play_activity_button_1st, "field 'mButton1st'", FontButton.class);
    mQ1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQ1();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_2nd, "field 'mButton2nd' and method 'onClickQ2'");
    target.mButton2nd = Utils.castView(view, R.id.play_by_play_activity_button_2nd, "field 'mButton2nd'", FontButton.class);
    mQ2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQ2();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_3rd, "field 'mButton3rd' and method 'onClickQ3'");
    target.mButton3rd = Utils.castView(view, R.id.play_by_play_activity_button_3rd, "field 'mButton3rd'", FontButton.class);
    mQ3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQ3();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_4th, "field 'mButton4th' and method 'onClickQ4'");
    target.mButton4th = Utils.castView(view, R.id.play_by_play_activity_button_4th, "field 'mButton4th'", FontButton.class);
    mQ4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQ4();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_ot, "field 'mButtonOT' and method 'onClickOt'");
    target.mButtonOT = Utils.castView(view, R.id.play_by_play_activity_button_ot, "field 'mButtonOT'", FontButton.class);
    mOtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOt();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_by_play_activity_button_ot_2, "field 'mButtonOT2' and method 'onClickOt2'");
    target.mButtonOT2 = Utils.castView(view, R.id.play_by_play_activity_button_ot_2, "field 'mButtonOT2'", FontButton.class);
    mOt2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOt2();
      }
    });
    // Bound without a cast or listener, so it needs no kept view and unbind only nulls the field.
    // A click on it reaches no handler through this binding.
    target.relatedMediaButton = Utils.findRequiredView(source, R.id.related_media_button, "field 'relatedMediaButton'");
  }

  @Override
  public void unbind() {
    // The local shadows the field so the fragment stays reachable after the field is cleared on
    // the next lines.
    RedesignPlayByPlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAllButton = null;
    target.mPlayByPlayRecylerView = null;
    target.mButtonScores = null;
    target.mButton1st = null;
    target.mButton2nd = null;
    target.mButton3rd = null;
    target.mButton4th = null;
    target.mButtonOT = null;
    target.mButtonOT2 = null;
    target.relatedMediaButton = null;

    // Listeners are cleared after the fields are nulled. This still works because the kept views
    // hold the buttons even though the fragment no longer references them.
    mAllPlaysView.setOnClickListener(null);
    mAllPlaysView = null;
    mScoresView.setOnClickListener(null);
    mScoresView = null;
    mQ1View.setOnClickListener(null);
    mQ1View = null;
    mQ2View.setOnClickListener(null);
    mQ2View = null;
    mQ3View.setOnClickListener(null);
    mQ3View = null;
    mQ4View.setOnClickListener(null);
    mQ4View = null;
    mOtView.setOnClickListener(null);
    mOtView = null;
    mOt2View.setOnClickListener(null);
    mOt2View = null;
  }
}
