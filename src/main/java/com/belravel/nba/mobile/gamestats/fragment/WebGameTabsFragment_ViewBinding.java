package com.belravel.nba.mobile.gamestats.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;

/**
 * Binds the tab's web view from the web layout; it is required.
 */
public class WebGameTabsFragment_ViewBinding implements Unbinder {
  private WebGameTabsFragment target;

  public WebGameTabsFragment_ViewBinding(WebGameTabsFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_activity_web, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebGameTabsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
