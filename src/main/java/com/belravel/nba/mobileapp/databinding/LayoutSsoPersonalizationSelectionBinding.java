package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.data.Slide;

/**
 * Binding of layout_sso_personalization_selection: a slide's title, its grid of choices and the back, skip and continue buttons, with one Slide variable.
 */
public abstract class LayoutSsoPersonalizationSelectionBinding extends ViewDataBinding {
  @NonNull
  public final TextView selectionBackButton;

  @NonNull
  public final TextView selectionContinue;

  @NonNull
  public final RecyclerView selectionRecyclerView;

  @NonNull
  public final TextView selectionSkipButton;

  @NonNull
  public final TextView selectionTitle;

  @Bindable
  protected Slide mSlide;

  protected LayoutSsoPersonalizationSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView selectionBackButton, TextView selectionContinue, RecyclerView selectionRecyclerView, TextView selectionSkipButton, TextView selectionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectionBackButton = selectionBackButton;
    this.selectionContinue = selectionContinue;
    this.selectionRecyclerView = selectionRecyclerView;
    this.selectionSkipButton = selectionSkipButton;
    this.selectionTitle = selectionTitle;
  }

  public abstract void setSlide(@Nullable Slide slide);

  @Nullable
  public Slide getSlide() {
    return mSlide;
  }

  @NonNull
  public static LayoutSsoPersonalizationSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for backwards compatibility
   */
  @Deprecated
  @NonNull
  public static LayoutSsoPersonalizationSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSsoPersonalizationSelectionBinding>inflateInternal(inflater, R.layout.layout_sso_personalization_selection, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSsoPersonalizationSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSsoPersonalizationSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<LayoutSsoPersonalizationSelectionBinding>inflateInternal(inflater, R.layout.layout_sso_personalization_selection, null, false, component);
  }

  @NonNull
  public static LayoutSsoPersonalizationSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutSsoPersonalizationSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutSsoPersonalizationSelectionBinding)bind(component, view, R.layout.layout_sso_personalization_selection);
  }
}
