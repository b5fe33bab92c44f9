/*
 * Binds the activity's annotated view fields to views in a layout and clears them again on unbind.
 * The one-argument constructor searches the window's decor view, so the content view must be set
 * first. Each lookup throws when its id is missing, naming the field in the message; unbind nulls
 * every bound field and refuses a second call.
 */
package com.belravel.nba.mobile.locator;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.locator.map.LocatorMapWebView;

public class WebLocatorActivity_ViewBinding implements Unbinder {
  private WebLocatorActivity target;

  public WebLocatorActivity_ViewBinding(WebLocatorActivity target) {
    // Searches the whole window, which only finds the views once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public WebLocatorActivity_ViewBinding(WebLocatorActivity target, View source) {
    this.target = target;

    target.viewMap = Utils.findRequiredView(source, R.id.locator_activity_view_map, "field 'viewMap'");
    target.viewCategories = Utils.findRequiredView(source, R.id.locator_activity_view_categories, "field 'viewCategories'");
    target.viewSearch = Utils.findRequiredView(source, R.id.locator_activity_view_search, "field 'viewSearch'");
    target.buttonCategories = Utils.findRequiredView(source, R.id.locator_activity_button_section_categories, "field 'buttonCategories'");
    // The typed variant also checks the view's class, so a layout with a different widget under
    // this id fails here.
    target.listCategories = Utils.findRequiredViewAsType(source, R.id.locator_activity_list_categories, "field 'listCategories'", ListView.class);
    target.buttonCategorySection = Utils.findRequiredViewAsType(source, R.id.locator_activity_input_categories_section, "field 'buttonCategorySection'", EditText.class);
    target.sectionOverlaySearch = Utils.findRequiredView(source, R.id.locator_activity_button_section_search, "field 'sectionOverlaySearch'");
    target.buttonSearchSection = Utils.findRequiredViewAsType(source, R.id.locator_activity_input_search_section, "field 'buttonSearchSection'", EditText.class);
    target.inputSearchQuery = Utils.findRequiredViewAsType(source, R.id.locator_activity_input_search_query, "field 'inputSearchQuery'", AutoCompleteTextView.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.locator_activity_map, "field 'map'", LocatorMapWebView.class);
  }

  @Override
  public void unbind() {
    WebLocatorActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewMap = null;
    target.viewCategories = null;
    target.viewSearch = null;
    target.buttonCategories = null;
    target.listCategories = null;
    target.buttonCategorySection = null;
    target.sectionOverlaySearch = null;
    target.buttonSearchSection = null;
    target.inputSearchQuery = null;
    target.map = null;
  }
}
