/*
 * Holds typed references to the twelve views of the card_media_b19 layout, among them a duration
 * text in place of a date. It offers inflate overloads that end in ViewDataBinding.inflateInternal
 * with R.layout.card_media_b19, and bind overloads that end in the base lookup for that layout id.
 * The short overloads supply DataBindingUtil.getDefaultComponent(). A subclass locates the views
 * and passes them to the protected constructor, which assigns each final field once.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobileapp.R;

public abstract class CardMediaB19Binding extends ViewDataBinding {
  /**
   * The layout's root is filled from slot 0 of the mapped views. It is the same view that inflate
   * returns or that bind receives.
   */
  @NonNull
  public final AnalyticsReportingCardView cardMediaCardview;

  /**
   * This text view is declared here in place of the date view that the b17 card binding has.
   */
  @NonNull
  public final TextView cardMediaDuration;

  @NonNull
  public final ImageView cardMediaFullScreenToggle;

  @NonNull
  public final ImageView cardMediaImage;

  @NonNull
  public final RelativeLayout cardMediaInlineVideoPlayerContainer;

  @NonNull
  public final ImageView cardMediaLiveIndicator;

  @NonNull
  public final ImageView cardMediaOverlayIcon;

  /**
   * This field is a plain View, with no widget type beyond View.
   */
  @NonNull
  public final View cardMediaReadOverlay;

  @NonNull
  public final TextView cardMediaTitle;

  @NonNull
  public final LinearLayout cardParentContainer;

  @NonNull
  public final ProgressSpinner videoSpinner;

  @NonNull
  public final RelativeLayout videoSpinnerFrame;

  /**
   * The parameters match the field declarations one for one, in declaration order.
   * _localFieldCount is forwarded to the base class to size its tracking of observable fields.
   */
  protected CardMediaB19Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AnalyticsReportingCardView cardMediaCardview, TextView cardMediaDuration,
      ImageView cardMediaFullScreenToggle, ImageView cardMediaImage,
      RelativeLayout cardMediaInlineVideoPlayerContainer, ImageView cardMediaLiveIndicator,
      ImageView cardMediaOverlayIcon, View cardMediaReadOverlay, TextView cardMediaTitle,
      LinearLayout cardParentContainer, ProgressSpinner videoSpinner,
      RelativeLayout videoSpinnerFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardMediaCardview = cardMediaCardview;
    this.cardMediaDuration = cardMediaDuration;
    this.cardMediaFullScreenToggle = cardMediaFullScreenToggle;
    this.cardMediaImage = cardMediaImage;
    this.cardMediaInlineVideoPlayerContainer = cardMediaInlineVideoPlayerContainer;
    this.cardMediaLiveIndicator = cardMediaLiveIndicator;
    this.cardMediaOverlayIcon = cardMediaOverlayIcon;
    this.cardMediaReadOverlay = cardMediaReadOverlay;
    this.cardMediaTitle = cardMediaTitle;
    this.cardParentContainer = cardParentContainer;
    this.videoSpinner = videoSpinner;
    this.videoSpinnerFrame = videoSpinnerFrame;
  }

  /**
   * This overload uses the default component. If attachToRoot is false, root only shapes the
   * layout params, and the caller adds the view.
   */
  @NonNull
  public static CardMediaB19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backwards compatibility
   */
  @Deprecated
  @NonNull
  public static CardMediaB19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here. The layout id fixes this class to card_media_b19.
    return ViewDataBinding.<CardMediaB19Binding>inflateInternal(inflater, R.layout.card_media_b19, root, attachToRoot, component);
  }

  /**
   * With no parent, the inflated root has no container layout params and is left detached.
   */
  @NonNull
  public static CardMediaB19Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backwards compatibility
   */
  @Deprecated
  @NonNull
  public static CardMediaB19Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CardMediaB19Binding>inflateInternal(inflater, R.layout.card_media_b19, null, false, component);
  }

  /**
   * This binds a view that was inflated from card_media_b19 earlier, with the default component.
   */
  @NonNull
  public static CardMediaB19Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backwards compatibility
   */
  @Deprecated
  @NonNull
  public static CardMediaB19Binding bind(@NonNull View view, @Nullable Object component) {
    // The base lookup yields a general ViewDataBinding, so it is cast to this type.
    return (CardMediaB19Binding)bind(component, view, R.layout.card_media_b19);
  }
}
