/*
 * Exposes the views of the card_media_b2 layout as typed final fields and provides static entry
 * points that either inflate that layout or wrap a view already inflated from it. Every entry
 * point ends in a ViewDataBinding helper keyed by R.layout.card_media_b2. The data binding
 * runtime's concrete subclass fills the fields through the protected constructor. The binding
 * declares no variables, so after creation a caller reads the fields and updates the views
 * directly, for example the inline video container and the spinner frame around it.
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
import com.belravel.nba.mobile.ui.YCShareButtonView;
import com.belravel.nba.mobileapp.R;

public abstract class CardMediaB2Binding extends ViewDataBinding {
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
  public final TextView cardMediaLabel;

  @NonNull
  public final ImageView cardMediaLiveIndicator;

  @NonNull
  public final View cardMediaReadOverlay;

  @NonNull
  public final YCShareButtonView cardMediaShareButton;

  @NonNull
  public final TextView cardMediaTitle;

  @NonNull
  public final LinearLayout cardParentContainer;

  @NonNull
  public final ProgressSpinner videoSpinner;

  @NonNull
  public final RelativeLayout videoSpinnerFrame;

  /**
   * Receives each view already located in the inflated hierarchy and stores it once. Because the
   * fields are final, a binding refers to the same views for its whole life. _localFieldCount goes
   * to the base class, which sizes its tracking of observed fields from it.
   */
  protected CardMediaB2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AnalyticsReportingCardView cardMediaCardview, TextView cardMediaDate,
      ImageView cardMediaFullScreenToggle, ImageView cardMediaImage,
      RelativeLayout cardMediaInlineVideoPlayerContainer, TextView cardMediaLabel,
      ImageView cardMediaLiveIndicator, View cardMediaReadOverlay,
      YCShareButtonView cardMediaShareButton, TextView cardMediaTitle, LinearLayout cardParentContainer,
      ProgressSpinner videoSpinner, RelativeLayout videoSpinnerFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardMediaCardview = cardMediaCardview;
    this.cardMediaDate = cardMediaDate;
    this.cardMediaFullScreenToggle = cardMediaFullScreenToggle;
    this.cardMediaImage = cardMediaImage;
    this.cardMediaInlineVideoPlayerContainer = cardMediaInlineVideoPlayerContainer;
    this.cardMediaLabel = cardMediaLabel;
    this.cardMediaLiveIndicator = cardMediaLiveIndicator;
    this.cardMediaReadOverlay = cardMediaReadOverlay;
    this.cardMediaShareButton = cardMediaShareButton;
    this.cardMediaTitle = cardMediaTitle;
    this.cardParentContainer = cardParentContainer;
    this.videoSpinner = videoSpinner;
    this.videoSpinnerFrame = videoSpinnerFrame;
  }

  /**
   * Uses the app-wide default component, which stays null unless one was installed through
   * DataBindingUtil, and then behaves like the four-argument overload.
   */
  @NonNull
  public static CardMediaB2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardMediaB2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates with root as the parent so the layout params are resolved. If attachToRoot is true,
    // the new hierarchy is also added to root, and the returned binding still refers to the
    // layout's own root view.
    return ViewDataBinding.<CardMediaB2Binding>inflateInternal(inflater, R.layout.card_media_b2, root, attachToRoot, component);
  }

  @NonNull
  public static CardMediaB2Binding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates a detached hierarchy with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardMediaB2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the hierarchy is detached and the layout_
    // attributes on its root are ignored by LayoutInflater.
    return ViewDataBinding.<CardMediaB2Binding>inflateInternal(inflater, R.layout.card_media_b2, null, false, component);
  }

  public static CardMediaB2Binding bind(@NonNull View view) {
    // Wraps a view already inflated from card_media_b2 instead of creating a new hierarchy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardMediaB2Binding bind(@NonNull View view, @Nullable Object component) {
    // The runtime resolves the binding for this layout id. The cast throws ClassCastException if
    // the result is a binding of another type.
    return (CardMediaB2Binding)bind(component, view, R.layout.card_media_b2);
  }
}
