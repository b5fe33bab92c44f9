/*
 * Exposes the eight views of the card_media_b4 layout as final typed fields: the card view root, a
 * ConstraintLayout container, the image, live indicator, read overlay, label, title and date.
 * Static factories either inflate the layout or wrap a view already inflated from it. Every
 * factory ends in a ViewDataBinding helper keyed by R.layout.card_media_b4, and the generated
 * subclass supplies the views through the protected constructor. Unlike the B2 card, it has no
 * video container, spinner or share button.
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

import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public abstract class CardMediaB4Binding extends ViewDataBinding {
  @NonNull
  public final AnalyticsReportingCardView cardMediaCardview;

  @NonNull
  public final TextView cardMediaDate;

  @NonNull
  public final ImageView cardMediaImage;

  @NonNull
  public final TextView cardMediaLabel;

  @NonNull
  public final ImageView cardMediaLiveIndicator;

  @NonNull
  public final View cardMediaReadOverlay;

  @NonNull
  public final TextView cardMediaTitle;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  /**
   * Stores each argument as given. The fields are final, so the binding never swaps a view and
   * callers can keep these references for the binding's lifetime.
   */
  protected CardMediaB4Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AnalyticsReportingCardView cardMediaCardview, TextView cardMediaDate, ImageView cardMediaImage,
      TextView cardMediaLabel, ImageView cardMediaLiveIndicator, View cardMediaReadOverlay,
      TextView cardMediaTitle, ConstraintLayout cardParentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardMediaCardview = cardMediaCardview;
    this.cardMediaDate = cardMediaDate;
    this.cardMediaImage = cardMediaImage;
    this.cardMediaLabel = cardMediaLabel;
    this.cardMediaLiveIndicator = cardMediaLiveIndicator;
    this.cardMediaReadOverlay = cardMediaReadOverlay;
    this.cardMediaTitle = cardMediaTitle;
    this.cardParentContainer = cardParentContainer;
  }

  @NonNull
  public static CardMediaB4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component on to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardMediaB4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates with root as the parent so the layout params resolve. With attachToRoot true, the
    // hierarchy is also added to root.
    return ViewDataBinding.<CardMediaB4Binding>inflateInternal(inflater, R.layout.card_media_b4, root, attachToRoot, component);
  }

  @NonNull
  public static CardMediaB4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardMediaB4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false yields a detached hierarchy whose root layout_
    // attributes are ignored.
    return ViewDataBinding.<CardMediaB4Binding>inflateInternal(inflater, R.layout.card_media_b4, null, false, component);
  }

  public static CardMediaB4Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardMediaB4Binding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for a view inflated from card_media_b4. The cast assumes that this
    // layout id maps to this class.
    return (CardMediaB4Binding)bind(component, view, R.layout.card_media_b4);
  }
}
