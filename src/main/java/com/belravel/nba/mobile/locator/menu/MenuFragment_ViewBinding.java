/*
 * Wires MenuFragment's view fields to the views found in its inflated layout and attaches the menu
 * button's click handler; unbind undoes both. Each lookup uses Utils.findRequiredViewAsType or
 * findRequiredView, which fail when an id is absent or has the wrong view type. The description
 * string names the field or method in that failure. unbind may run only once per binding.
 */
package com.belravel.nba.mobile.locator.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  /**
   * Keeps the button so unbind can detach its listener later.
   */
  private View view2131230877;

  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    View view;
    target.mActivityName = Utils.findRequiredViewAsType(source, R.id.menu_activity_name, "field 'mActivityName'", TextView.class);
    target.mActivitySection = Utils.findRequiredViewAsType(source, R.id.menu_activity_section, "field 'mActivitySection'", TextView.class);
    target.mFoodLabel = Utils.findRequiredViewAsType(source, R.id.menu_activity_food_label, "field 'mFoodLabel'", TextView.class);
    target.mFoodValue = Utils.findRequiredViewAsType(source, R.id.menu_activity_food_value, "field 'mFoodValue'", TextView.class);
    target.mBeverageLabel = Utils.findRequiredViewAsType(source, R.id.menu_activity_beverage_label, "field 'mBeverageLabel'", TextView.class);
    target.mBeverageValue = Utils.findRequiredViewAsType(source, R.id.menu_activity_beverage_value, "field 'mBeverageValue'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.menu_activity_image, "field 'image'", ImageView.class);
    // The button is looked up only to attach the listener, so it is not cast to a specific view
    // type.
    view = Utils.findRequiredView(source, R.id.menu_activity_button, "method 'onClick'");
    view2131230877 = view;
    // DebouncingOnClickListener drops clicks that come in right after an accepted one, so a double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActivityName = null;
    target.mActivitySection = null;
    target.mFoodLabel = null;
    target.mFoodValue = null;
    target.mBeverageLabel = null;
    target.mBeverageValue = null;
    target.image = null;

    // Detaching the listener releases the anonymous class, which holds a reference to the
    // fragment.
    view2131230877.setOnClickListener(null);
    view2131230877 = null;
  }
}
