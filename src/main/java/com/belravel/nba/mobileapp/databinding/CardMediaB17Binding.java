/*
 * Holds typed references to the twelve views of the card_media_b17 layout, and provides the static
 * methods that produce them. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.card_media_b17, and each bind overload ends in the base bind lookup for the same layout
 * id. Overloads without a component argument fill in DataBindingUtil.getDefaultComponent(). A
 * concrete subclass finds every view first and then calls the protected constructor, so the public
 * fields are assigned once and are final afterward.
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

public abstract class CardMediaB17Binding extends ViewDataBinding {
  /**
   * This is the root view of the layout. The subclass fills it from slot 0 of the mapped views, so
   * it is the view returned by inflate or passed to bind.
   */
  @NonNull
  public final AnalyticsReportingCardView cardMediaCardview;

  @NonNull
  public final TextView cardMediaDate;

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
   * This field is typed only as View, so callers get no widget-specific methods through it.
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
   * The arguments follow the order of the field declarations, not the order of the views in the
   * layout. _localFieldCount goes to the base class, which sizes its tracking of observable fields
   * from it.
   */
  protected CardMediaB17Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AnalyticsReportingCardView cardMediaCardview, TextView cardMediaDate,
      ImageView cardMediaFullScreenToggle, ImageView cardMediaImage,
      RelativeLayout cardMediaInlineVideoPlayerContainer, ImageView cardMediaLiveIndicator,
      ImageView cardMediaOverlayIcon, View cardMediaReadOverlay, TextView cardMediaTitle,
      LinearLayout cardParentContainer, ProgressSpinner videoSpinner,
      RelativeLayout videoSpinnerFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardMediaCardview = cardMediaCardview;
    this.cardMediaDate = cardMediaDate;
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
   * The result uses the default component. When attachToRoot is false, root only supplies layout
   * params, and the caller must add the returned root view itself.
   */
  @NonNull
  public static CardMediaB17Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backwards compatibility
   */
  @Deprecated
  @NonNull
  public static CardMediaB17Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end here. The layout id ties this class to card_media_b17, so inflating
    // any other layout through it is not possible.
    return ViewDataBinding.<CardMediaB17Binding>inflateInternal(inflater, R.layout.card_media_b17, root, attachToRoot, component);
  }

  /**
   * No parent is supplied, so the inflated root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static CardMediaB17Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backwards compatibility
   */
  @Deprecated
  @NonNull
  public static CardMediaB17Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CardMediaB17Binding>inflateInternal(inflater, R.layout.card_media_b17, null, false, component);
  }

  /**
   * This wraps a view that was already inflated from card_media_b17, using the default component.
   */
  @NonNull
  public static CardMediaB17Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backwards compatibility
   */
  @Deprecated
  @NonNull
  public static CardMediaB17Binding bind(@NonNull View view, @Nullable Object component) {
    // The base lookup returns a general ViewDataBinding for the view and layout id, hence the cast
    // to this type.
    return (CardMediaB17Binding)bind(component, view, R.layout.card_media_b17);
  }
}
