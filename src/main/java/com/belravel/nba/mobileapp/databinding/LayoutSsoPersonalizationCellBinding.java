/*
 * Holds typed references to the icon, overlay icon and title views of the
 * layout_sso_personalization_cell layout, plus the Item bound to them. Static inflate overloads
 * funnel into ViewDataBinding.inflateInternal with that layout id, and bind overloads into
 * ViewDataBinding.bind, so callers receive a subclass instance whose constructor has already
 * filled the final view fields. setItem is abstract so the concrete subclass can store the item
 * and refresh the views, while getItem returns the stored field.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobile.accounts.data.Item;
import com.belravel.nba.mobileapp.R;

public abstract class LayoutSsoPersonalizationCellBinding extends ViewDataBinding {
  @NonNull
  public final ImageView personalizationIcon;

  @NonNull
  public final ImageView personalizationIconOverlay;

  @NonNull
  public final TextView personalizationTitle;

  /**
   * Item shown by this cell. It is null until setItem is called, and getItem returns it as is.
   */
  @Bindable
  protected Item mItem;

  /**
   * The three views must already be found in the inflated tree. The final fields are assigned once
   * and never changed afterwards.
   */
  protected LayoutSsoPersonalizationCellBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView personalizationIcon, ImageView personalizationIconOverlay,
      TextView personalizationTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.personalizationIcon = personalizationIcon;
    this.personalizationIconOverlay = personalizationIconOverlay;
    this.personalizationTitle = personalizationTitle;
  }

  public abstract void setItem(@Nullable Item Item);

  @Nullable
  public Item getItem() {
    return mItem;
  }

  @NonNull
  public static LayoutSsoPersonalizationCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. With attachToRoot true the view is added to root;
    // otherwise root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version of the method exists for compatibility and is deprecated.
   * New code should use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static LayoutSsoPersonalizationCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSsoPersonalizationCellBinding>inflateInternal(inflater, R.layout.layout_sso_personalization_cell, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSsoPersonalizationCellBinding inflate(@NonNull LayoutInflater inflater) {
    // The overload below passes a null parent and false, so the returned root is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version of the method exists for compatibility and is deprecated.
   * New code should use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static LayoutSsoPersonalizationCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutSsoPersonalizationCellBinding>inflateInternal(inflater, R.layout.layout_sso_personalization_cell, null, false, component);
  }

  /**
   * Wraps a view already inflated from layout_sso_personalization_cell. The cast in the overload
   * below assumes that layout.
   */
  public static LayoutSsoPersonalizationCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version of the method exists for compatibility and is deprecated.
   * New code should use {@link #bind(View)} instead.
   */
  @Deprecated
  public static LayoutSsoPersonalizationCellBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutSsoPersonalizationCellBinding)bind(component, view, R.layout.layout_sso_personalization_cell);
  }
}
