/*
 * Exposes the nine views of the card_media_b7 layout as final typed fields: a LinearLayout
 * container, the image, sponsor logo, overlay and live icons, read overlay, share button, title
 * and date. Static factories either inflate the layout or bind a view already inflated from it.
 * Every factory routes through a ViewDataBinding helper keyed by R.layout.card_media_b7, and the
 * runtime's generated subclass supplies the views through the protected constructor. No root field
 * is declared, so callers reach the root through getRoot().
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobile.ui.YCShareButtonView;
import com.belravel.nba.mobileapp.R;

public abstract class CardMediaB7Binding extends ViewDataBinding {
  @NonNull
  public final TextView cardMediaDate;

  @NonNull
  public final ImageView cardMediaImage;

  @NonNull
  public final ImageView cardMediaLiveIndicator;

  @NonNull
  public final ImageView cardMediaOverlayIcon;

  @NonNull
  public final View cardMediaReadOverlay;

  @NonNull
  public final YCShareButtonView cardMediaShareButton;

  @NonNull
  public final ImageView cardMediaSponsorLogo;

  @NonNull
  public final TextView cardMediaTitle;

  @NonNull
  public final LinearLayout cardParentContainer;

  /**
   * Stores each located view once. The final fields keep the same view references for the
   * binding's lifetime.
   */
  protected CardMediaB7Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cardMediaDate, ImageView cardMediaImage, ImageView cardMediaLiveIndicator,
      ImageView cardMediaOverlayIcon, View cardMediaReadOverlay,
      YCShareButtonView cardMediaShareButton, ImageView cardMediaSponsorLogo,
      TextView cardMediaTitle, LinearLayout cardParentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardMediaDate = cardMediaDate;
    this.cardMediaImage = cardMediaImage;
    this.cardMediaLiveIndicator = cardMediaLiveIndicator;
    this.cardMediaOverlayIcon = cardMediaOverlayIcon;
    this.cardMediaReadOverlay = cardMediaReadOverlay;
    this.cardMediaShareButton = cardMediaShareButton;
    this.cardMediaSponsorLogo = cardMediaSponsorLogo;
    this.cardMediaTitle = cardMediaTitle;
    this.cardParentContainer = cardParentContainer;
  }

  @NonNull
  public static CardMediaB7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component on to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardMediaB7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates with root as the parent so the layout params resolve. attachToRoot true also adds
    // the hierarchy to root.
    return ViewDataBinding.<CardMediaB7Binding>inflateInternal(inflater, R.layout.card_media_b7, root, attachToRoot, component);
  }

  @NonNull
  public static CardMediaB7Binding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation that uses the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardMediaB7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the hierarchy detached and ignores its root
    // layout_ attributes.
    return ViewDataBinding.<CardMediaB7Binding>inflateInternal(inflater, R.layout.card_media_b7, null, false, component);
  }

  public static CardMediaB7Binding bind(@NonNull View view) {
    // Wraps a view already inflated from card_media_b7 rather than creating a new hierarchy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardMediaB7Binding bind(@NonNull View view, @Nullable Object component) {
    // The runtime looks up the binding for this layout id. The cast throws ClassCastException if
    // that binding is of another class.
    return (CardMediaB7Binding)bind(component, view, R.layout.card_media_b7);
  }
}
