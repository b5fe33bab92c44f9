/*
 * Connects SSOAgeCheckActivity's four view fields to their layout ids and routes clicks on the
 * button_text view to submitClick. The one-argument constructor binds against the activity
 * window's decor view, so the content view must already be set. Each required lookup fails if its
 * id is absent. unbind nulls the fields and detaches the click listener, and a second call throws
 * IllegalStateException.
 */
package com.belravel.nba.mobile.accounts;

import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class SSOAgeCheckActivity_ViewBinding implements Unbinder {
  private SSOAgeCheckActivity target;

  /**
   * Kept so that unbind can remove the click listener set below.
   */
  private View view2131427900;

  public SSOAgeCheckActivity_ViewBinding(SSOAgeCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SSOAgeCheckActivity_ViewBinding(final SSOAgeCheckActivity target, View source) {
    this.target = target;

    View view;
    target.birthdayLayout = Utils.findRequiredViewAsType(source, R.id.sso_age_gate_enter_birthdate_layout, "field 'birthdayLayout'", LinearLayout.class);
    target.datepicker = Utils.findRequiredViewAsType(source, R.id.sso_age_gate_date_picker, "field 'datepicker'", DatePicker.class);
    view = Utils.findRequiredView(source, R.id.button_text, "field 'submit' and method 'submitClick'");
    target.submit = Utils.castView(view, R.id.button_text, "field 'submit'", TextView.class);
    view2131427900 = view;
    // DebouncingOnClickListener ignores clicks arriving right after one it has handled, so a quick
    // double tap calls submitClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick();
      }
    });
    target.description = Utils.findRequiredViewAsType(source, R.id.sso_age_gate_description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    SSOAgeCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.birthdayLayout = null;
    target.datepicker = null;
    target.submit = null;
    target.description = null;

    view2131427900.setOnClickListener(null);
    view2131427900 = null;
  }
}
