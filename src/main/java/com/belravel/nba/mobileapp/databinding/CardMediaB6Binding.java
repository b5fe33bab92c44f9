/*
 * Exposes the ten id-bearing views of the card_media_b6 layout as final typed fields and offers
 * static factories that inflate that layout or bind a view already inflated from it. Every path
 * ends in a ViewDataBinding helper keyed by R.layout.card_media_b6, and the generated subclass
 * passes the located views to the protected constructor. No field is declared for the root card
 * view. The image is held in a RoundedCardImageView, and a Guideline is exposed alongside the text
 * and icon views.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobile.home.cards.ui.RoundedCardImageView;
import com.belravel.nba.mobile.ui.YCShareButtonView;
import com.belravel.nba.mobileapp.R;

public abstract class CardMediaB6Binding extends ViewDataBinding {
  @NonNull
  public final TextView cardMediaDate;

  /**
   * Typed as AppCompatTextView, so the layout must declare a view of that class or a subclass for
   * the generated cast to succeed.
   */
  @NonNull
  public final AppCompatTextView cardMediaLabel;

  @NonNull
  public final ImageView cardMediaLiveIndicator;

  @NonNull
  public final ImageView cardMediaOverlayIcon;

  @NonNull
  public final View cardMediaReadOverlay;

  @NonNull
  public final RoundedCardImageView cardMediaRoundedImageContainer;

  @NonNull
  public final YCShareButtonView cardMediaShareButton;

  @NonNull
  public final TextView cardMediaTitle;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  /**
   * A ConstraintLayout Guideline: an invisible positioning helper rather than a content view.
   */
  @NonNull
  public final Guideline vguideline;

  /**
   * Stores each located view once. Because the root card view is not among the parameters, it is
   * reachable only through getRoot().
   */
  protected CardMediaB6Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cardMediaDate, AppCompatTextView cardMediaLabel, ImageView cardMediaLiveIndicator,
      ImageView cardMediaOverlayIcon, View cardMediaReadOverlay,
      RoundedCardImageView cardMediaRoundedImageContainer, YCShareButtonView cardMediaShareButton,
      TextView cardMediaTitle, ConstraintLayout cardParentContainer, Guideline vguideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardMediaDate = cardMediaDate;
    this.cardMediaLabel = cardMediaLabel;
    this.cardMediaLiveIndicator = cardMediaLiveIndicator;
    this.cardMediaOverlayIcon = cardMediaOverlayIcon;
    this.cardMediaReadOverlay = cardMediaReadOverlay;
    this.cardMediaRoundedImageContainer = cardMediaRoundedImageContainer;
    this.cardMediaShareButton = cardMediaShareButton;
    this.cardMediaTitle = cardMediaTitle;
    this.cardParentContainer = cardParentContainer;
    this.vguideline = vguideline;
  }

  @NonNull
  public static CardMediaB6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component on to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardMediaB6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates with root as the parent; with attachToRoot true, the hierarchy is also added to
    // root.
    return ViewDataBinding.<CardMediaB6Binding>inflateInternal(inflater, R.layout.card_media_b6, root, attachToRoot, component);
  }

  @NonNull
  public static CardMediaB6Binding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation that uses the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardMediaB6Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout_ attributes on the root are ignored until the view is added
    // somewhere.
    return ViewDataBinding.<CardMediaB6Binding>inflateInternal(inflater, R.layout.card_media_b6, null, false, component);
  }

  public static CardMediaB6Binding bind(@NonNull View view) {
    // Wraps a view already inflated from card_media_b6 instead of inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CardMediaB6Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the runtime maps card_media_b6 to this binding class.
    return (CardMediaB6Binding)bind(component, view, R.layout.card_media_b6);
  }
}
