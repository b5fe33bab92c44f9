/*
 * Gives typed access to the views of the card_media_a27 layout. The static inflate and bind
 * factories create or attach a binding through the data binding library, and the nine final fields
 * then hold the layout's child views for direct use. Each short overload fills in
 * DataBindingUtil's default component and delegates to the overload that takes one explicitly,
 * which passes the layout id to the library. Subclasses look the views up and hand them to the
 * protected constructor, which stores each one once.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobile.home.cards.ui.RoundedCardImageView;
import com.belravel.nba.mobile.ui.YCShareButtonView;
import com.belravel.nba.mobileapp.R;

public abstract class CardMediaA27Binding extends ViewDataBinding {
  @NonNull
  public final TextView cardMediaDate;

  @NonNull
  public final TextView cardMediaDuration;

  @NonNull
  public final ImageView cardMediaLiveIndicator;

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

  @NonNull
  public final Guideline vguideline;

  /**
   * Takes views a subclass has already found in the inflated tree. The local field count is passed
   * on to ViewDataBinding, which uses it to size its tracking of observable fields.
   */
  protected CardMediaA27Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cardMediaDate, TextView cardMediaDuration, ImageView cardMediaLiveIndicator,
      View cardMediaReadOverlay, RoundedCardImageView cardMediaRoundedImageContainer,
      YCShareButtonView cardMediaShareButton, TextView cardMediaTitle,
      ConstraintLayout cardParentContainer, Guideline vguideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardMediaDate = cardMediaDate;
    this.cardMediaDuration = cardMediaDuration;
    this.cardMediaLiveIndicator = cardMediaLiveIndicator;
    this.cardMediaReadOverlay = cardMediaReadOverlay;
    this.cardMediaRoundedImageContainer = cardMediaRoundedImageContainer;
    this.cardMediaShareButton = cardMediaShareButton;
    this.cardMediaTitle = cardMediaTitle;
    this.cardParentContainer = cardParentContainer;
    this.vguideline = vguideline;
  }

  /**
   * Uses the default component. When attachToRoot is true the inflated card is added to root;
   * otherwise root, if given, only supplies layout parameters.
   */
  @NonNull
  public static CardMediaA27Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardMediaA27Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id so that the library returns the binding class registered for
    // card_media_a27. The cast is implied by the type argument.
    return ViewDataBinding.<CardMediaA27Binding>inflateInternal(inflater, R.layout.card_media_a27, root, attachToRoot, component);
  }

  @NonNull
  public static CardMediaA27Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, through the component-taking overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardMediaA27Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag mean the returned tree has no parent layout parameters. The
    // caller must add it to a container itself.
    return ViewDataBinding.<CardMediaA27Binding>inflateInternal(inflater, R.layout.card_media_a27, null, false, component);
  }

  @NonNull
  public static CardMediaA27Binding bind(@NonNull View view) {
    // Binds a view that already exists instead of inflating a new one, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardMediaA27Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from card_media_a27. The layout id passed to bind is
    // what selects the matching binding.
    return (CardMediaA27Binding)bind(component, view, R.layout.card_media_a27);
  }
}
