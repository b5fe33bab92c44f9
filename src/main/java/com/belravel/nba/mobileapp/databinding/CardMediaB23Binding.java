/*
 * Holds typed final references to the views of the card_media_b23 layout, whose parent container
 * is a ConstraintLayout holding a rounded image container, a vguideline, overlay images and text
 * views. It also provides static inflate and bind factories tied to that layout id. The plain
 * overloads look up the default component and forward to the deprecated component-taking ones,
 * which call inflateInternal or bind with R.layout.card_media_b23. Fields are assigned once, in
 * the protected constructor. The layout root is not among them and is reached through getRoot().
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
import com.belravel.nba.mobileapp.R;

public abstract class CardMediaB23Binding extends ViewDataBinding {
  @NonNull
  public final TextView cardMediaDate;

  /**
   * Typed as AppCompatTextView, so the subclass's cast of slot 7 requires that layout element to
   * be that class or a subclass of it.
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
  public final TextView cardMediaTitle;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  /**
   * A Guideline draws nothing and only positions constrained views. Holding a reference lets
   * callers move it, for example with setGuidelinePercent.
   */
  @NonNull
  public final Guideline vguideline;

  /**
   * The arguments are positional, and the live-indicator and overlay-icon ImageViews sit side by
   * side. Swapping them in the subclass call would compile and silently exchange the two views.
   */
  protected CardMediaB23Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cardMediaDate, AppCompatTextView cardMediaLabel, ImageView cardMediaLiveIndicator,
      ImageView cardMediaOverlayIcon, View cardMediaReadOverlay,
      RoundedCardImageView cardMediaRoundedImageContainer, TextView cardMediaTitle,
      ConstraintLayout cardParentContainer, Guideline vguideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardMediaDate = cardMediaDate;
    this.cardMediaLabel = cardMediaLabel;
    this.cardMediaLiveIndicator = cardMediaLiveIndicator;
    this.cardMediaOverlayIcon = cardMediaOverlayIcon;
    this.cardMediaReadOverlay = cardMediaReadOverlay;
    this.cardMediaRoundedImageContainer = cardMediaRoundedImageContainer;
    this.cardMediaTitle = cardMediaTitle;
    this.cardParentContainer = cardParentContainer;
    this.vguideline = vguideline;
  }

  @NonNull
  public static CardMediaB23Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardMediaB23Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must attach getRoot() to a
    // container.
    return ViewDataBinding.<CardMediaB23Binding>inflateInternal(inflater, R.layout.card_media_b23, null, false, component);
  }

  @NonNull
  public static CardMediaB23Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardMediaB23Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true the layout is added to root, yet the binding still refers to the
    // layout's own root view.
    return ViewDataBinding.<CardMediaB23Binding>inflateInternal(inflater, R.layout.card_media_b23, root, attachToRoot, component);
  }

  @NonNull
  public static CardMediaB23Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardMediaB23Binding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view previously inflated from card_media_b23 instead of inflating again. The cast
    // relies on the lookup using this class's layout id.
    return (CardMediaB23Binding)bind(component, view, R.layout.card_media_b23);
  }
}
