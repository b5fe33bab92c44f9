package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.belravel.nba.jazz.R;

/**
 * Binding of the basic_player_header_view layout (a player list header); no view of it is looked up by the code.
 */
public abstract class BasicPlayerHeaderViewBinding extends ViewDataBinding {
  protected BasicPlayerHeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static BasicPlayerHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for backwards compatibility
   */
  @Deprecated
  @NonNull
  public static BasicPlayerHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BasicPlayerHeaderViewBinding>inflateInternal(inflater, R.layout.basic_player_header_view, root, attachToRoot, component);
  }

  @NonNull
  public static BasicPlayerHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BasicPlayerHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<BasicPlayerHeaderViewBinding>inflateInternal(inflater, R.layout.basic_player_header_view, null, false, component);
  }

  @NonNull
  public static BasicPlayerHeaderViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BasicPlayerHeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (BasicPlayerHeaderViewBinding)bind(component, view, R.layout.basic_player_header_view);
  }
}
