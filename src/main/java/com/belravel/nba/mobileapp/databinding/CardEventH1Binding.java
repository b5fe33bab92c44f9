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
 * Binding of the card_event_h1 layout (the H1 event card); no view of it is looked up by the code.
 */
public abstract class CardEventH1Binding extends ViewDataBinding {
  protected CardEventH1Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CardEventH1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for backwards compatibility
   */
  @Deprecated
  @NonNull
  public static CardEventH1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CardEventH1Binding>inflateInternal(inflater, R.layout.card_event_h1, root, attachToRoot, component);
  }

  @NonNull
  public static CardEventH1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardEventH1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CardEventH1Binding>inflateInternal(inflater, R.layout.card_event_h1, null, false, component);
  }

  @NonNull
  public static CardEventH1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardEventH1Binding bind(@NonNull View view, @Nullable Object component) {
    return (CardEventH1Binding)bind(component, view, R.layout.card_event_h1);
  }
}
