/*
 * Assigns DateWidget's month and day text views by looking up their ids in a source view, and
 * clears them again on unbind.
 */
package com.belravel.nba.mobile.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class DateWidget_ViewBinding implements Unbinder {
  private DateWidget target;

  public DateWidget_ViewBinding(DateWidget target) {
    // The widget serves as its own view source, which is the case ButterKnife.bind(this) in
    // DateWidget uses.
    this(target, target);
  }

  public DateWidget_ViewBinding(DateWidget target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a TextView; the quoted field name goes into
    // that error message.
    target.mDay = Utils.findRequiredViewAsType(source, R.id.day, "field 'mDay'", TextView.class);
    target.mMonth = Utils.findRequiredViewAsType(source, R.id.month, "field 'mMonth'", TextView.class);
  }

  @Override
  public void unbind() {
    DateWidget target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDay = null;
    target.mMonth = null;
  }
}
