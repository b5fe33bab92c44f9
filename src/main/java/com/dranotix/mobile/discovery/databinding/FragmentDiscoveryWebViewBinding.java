/*
 * Abstract binding type for the fragment_discovery_web_view layout. It exposes the web view,
 * coordinator layout, progress bar, toolbar and toolbar title as final fields, each set once in
 * the constructor. The inflate overloads inflate that layout through DataBindingUtil, and the bind
 * overloads attach to an already inflated view. Overloads that take no component pass
 * DataBindingUtil.getDefaultComponent(). The concrete instance comes from the module's
 * DataBinderMapperImpl, which rejects a root view whose tag does not match the layout, so each
 * cast here relies on that mapper.
 */
package com.dranotix.mobile.discovery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranotix.mobile.discovery.DiscoveryWebView;
import com.dranotix.mobile.discovery.R;

public abstract class FragmentDiscoveryWebViewBinding extends ViewDataBinding {
  @NonNull
  public final DiscoveryWebView discoveryWebView;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * _localFieldCount is passed straight to ViewDataBinding together with the root view; the view
   * references are fixed for the binding's lifetime.
   */
  protected FragmentDiscoveryWebViewBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, DiscoveryWebView discoveryWebView, CoordinatorLayout mainContent,
      ProgressBar progressBar, Toolbar toolbar, TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discoveryWebView = discoveryWebView;
    this.mainContent = mainContent;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public static FragmentDiscoveryWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDiscoveryWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast holds because the mapper returns FragmentDiscoveryWebViewBindingImpl for this
    // layout id.
    return (FragmentDiscoveryWebViewBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_discovery_web_view, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDiscoveryWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDiscoveryWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with a null parent and attachToRoot false, so the returned root view is not
    // attached to any hierarchy.
    return (FragmentDiscoveryWebViewBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_discovery_web_view, null, false, component);
  }

  public static FragmentDiscoveryWebViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentDiscoveryWebViewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Goes through the same mapper as inflate, so a view whose tag does not belong to this layout
    // fails there rather than in the cast.
    return (FragmentDiscoveryWebViewBinding)bind(component, view, R.layout.fragment_discovery_web_view);
  }
}
