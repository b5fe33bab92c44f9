/*
 * Holds typed references to the eight views of the card_media_b1 layout, which uses a
 * ConstraintLayout container, a rounded image view and a label text. Its inflate overloads end in
 * ViewDataBinding.inflateInternal with R.layout.card_media_b1, and its bind overloads end in the
 * base lookup for the same id. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(). A subclass finds the views and hands them to the
 * protected constructor, which assigns each final field once.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobile.home.cards.ui.RoundedCardImageView;
import com.belravel.nba.mobileapp.R;

public abstract class CardMediaB1Binding extends ViewDataBinding {
  /**
   * The root view comes from slot 0 of the mapped views. It is what inflate returns and what bind
   * is given.
   */
  @NonNull
  public final AnalyticsReportingCardView cardMediaCardview;

  @NonNull
  public final TextView cardMediaDate;

  @NonNull
  public final AppCompatTextView cardMediaLabel;

  @NonNull
  public final ImageView cardMediaLiveIndicator;

  @NonNull
  public final View cardMediaReadOverlay;

  /**
   * This view is declared as RoundedCardImageView; no ImageView field is declared here.
   */
  @NonNull
  public final RoundedCardImageView cardMediaRoundedImageContainer;

  @NonNull
  public final TextView cardMediaTitle;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  /**
   * The parameters are in field declaration order. _localFieldCount is passed up so the base class
   * can size its tracking of observable fields.
   */
  protected CardMediaB1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AnalyticsReportingCardView cardMediaCardview, TextView cardMediaDate,
      AppCompatTextView cardMediaLabel, ImageView cardMediaLiveIndicator, View cardMediaReadOverlay,
      RoundedCardImageView cardMediaRoundedImageContainer, TextView cardMediaTitle,
      ConstraintLayout cardParentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardMediaCardview = cardMediaCardview;
    this.cardMediaDate = cardMediaDate;
    this.cardMediaLabel = cardMediaLabel;
    this.cardMediaLiveIndicator = cardMediaLiveIndicator;
    this.cardMediaReadOverlay = cardMediaReadOverlay;
    this.cardMediaRoundedImageContainer = cardMediaRoundedImageContainer;
    this.cardMediaTitle = cardMediaTitle;
    this.cardParentContainer = cardParentContainer;
  }

  /**
   * This overload uses the default component. With attachToRoot false, root only provides layout
   * params, and the caller must attach the view.
   */
  @NonNull
  public static CardMediaB1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backwards compatibility
   */
  @Deprecated
  @NonNull
  public static CardMediaB1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads end here. The layout id binds this class to card_media_b1.
    return ViewDataBinding.<CardMediaB1Binding>inflateInternal(inflater, R.layout.card_media_b1, root, attachToRoot, component);
  }

  /**
   * With no parent given, the root gets no container layout params and stays detached.
   */
  @NonNull
  public static CardMediaB1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backwards compatibility
   */
  @Deprecated
  @NonNull
  public static CardMediaB1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CardMediaB1Binding>inflateInternal(inflater, R.layout.card_media_b1, null, false, component);
  }

  /**
   * This binds a view already inflated from card_media_b1, using the default component.
   */
  @NonNull
  public static CardMediaB1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backwards compatibility
   */
  @Deprecated
  @NonNull
  public static CardMediaB1Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general ViewDataBinding from the base lookup to this type.
    return (CardMediaB1Binding)bind(component, view, R.layout.card_media_b1);
  }
}
