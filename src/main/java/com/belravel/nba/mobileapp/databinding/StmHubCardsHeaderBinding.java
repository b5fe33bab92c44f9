/*
 * Gives typed access to the stm_hub_cards_header layout: its root container, two text views and an
 * image view. A binding comes from inflating the layout or from binding a view already inflated
 * from it; the shorter overloads fill in DataBindingUtil's default component and pass on, and the
 * component-taking ones hand the layout id to ViewDataBinding.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobileapp.R;

public abstract class StmHubCardsHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ConstraintLayout stmHubCardsHeaderContainer;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView4;

  /**
   * Parameters come in the order image, container, first text view, second text view; a subclass
   * must pass the views in this order so each lands in its matching field.
   */
  protected StmHubCardsHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView3, ConstraintLayout stmHubCardsHeaderContainer, TextView textView,
      TextView textView4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView3 = imageView3;
    this.stmHubCardsHeaderContainer = stmHubCardsHeaderContainer;
    this.textView = textView;
    this.textView4 = textView4;
  }

  @NonNull
  public static StmHubCardsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StmHubCardsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses the same layout id as bind below, so inflated and bound instances always describe one
    // layout.
    return ViewDataBinding.<StmHubCardsHeaderBinding>inflateInternal(inflater, R.layout.stm_hub_cards_header, root, attachToRoot, component);
  }

  @NonNull
  public static StmHubCardsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StmHubCardsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StmHubCardsHeaderBinding>inflateInternal(inflater, R.layout.stm_hub_cards_header, null, false, component);
  }

  public static StmHubCardsHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StmHubCardsHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general binding that ViewDataBinding returns for this layout id to this
    // type.
    return (StmHubCardsHeaderBinding)bind(component, view, R.layout.stm_hub_cards_header);
  }
}
