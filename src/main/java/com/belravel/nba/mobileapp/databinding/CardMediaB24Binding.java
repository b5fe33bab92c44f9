/*
 * Gives typed access to the views of card_media_b24 and provides static inflate and bind factories
 * tied to that layout id. The view fields carry the same names as the b23 card's, plus a share
 * button and a date-label separator. The component-free overloads fetch DataBindingUtil's default
 * component and forward to the deprecated variants, which call inflateInternal or bind. Every
 * field is set once, in the protected constructor, from views a subclass has already located. The
 * root is not among them and is read through getRoot().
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

public abstract class CardMediaB24Binding extends ViewDataBinding {
  @NonNull
  public final TextView cardMediaDate;

  /**
   * Filled from slot 11, the highest slot the subclass maps.
   */
  @NonNull
  public final ImageView cardMediaDateLabelSeparator;

  /**
   * Typed as TextView, whereas CardMediaB23Binding types its label as AppCompatTextView. Code
   * handling both cards can rely only on TextView members here.
   */
  @NonNull
  public final TextView cardMediaLabel;

  @NonNull
  public final ImageView cardMediaLiveIndicator;

  @NonNull
  public final ImageView cardMediaOverlayIcon;

  @NonNull
  public final View cardMediaReadOverlay;

  @NonNull
  public final RoundedCardImageView cardMediaRoundedImageContainer;

  /**
   * The share button view, filled from slot 10.
   */
  @NonNull
  public final YCShareButtonView cardMediaShareButton;

  @NonNull
  public final TextView cardMediaTitle;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  @NonNull
  public final Guideline vguideline;

  /**
   * The arguments are positional and types repeat: date, label and title are TextViews, and
   * separator, live indicator and overlay icon are ImageViews. A swapped argument in the subclass
   * call would compile but put the wrong view in a field.
   */
  protected CardMediaB24Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cardMediaDate, ImageView cardMediaDateLabelSeparator, TextView cardMediaLabel,
      ImageView cardMediaLiveIndicator, ImageView cardMediaOverlayIcon, View cardMediaReadOverlay,
      RoundedCardImageView cardMediaRoundedImageContainer, YCShareButtonView cardMediaShareButton,
      TextView cardMediaTitle, ConstraintLayout cardParentContainer, Guideline vguideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardMediaDate = cardMediaDate;
    this.cardMediaDateLabelSeparator = cardMediaDateLabelSeparator;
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
  public static CardMediaB24Binding inflate(@NonNull LayoutInflater inflater) {
    // The default component is null unless DataBindingUtil.setDefaultComponent stored one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardMediaB24Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attachToRoot return a detached root that the caller must add to a
    // container.
    return ViewDataBinding.<CardMediaB24Binding>inflateInternal(inflater, R.layout.card_media_b24, null, false, component);
  }

  @NonNull
  public static CardMediaB24Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardMediaB24Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the view is added to root, but getRoot() on the result is still
    // the layout's own root.
    return ViewDataBinding.<CardMediaB24Binding>inflateInternal(inflater, R.layout.card_media_b24, root, attachToRoot, component);
  }

  @NonNull
  public static CardMediaB24Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardMediaB24Binding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated card_media_b24 view instead of inflating a new one. The cast
    // depends on the lookup being keyed by this class's layout id.
    return (CardMediaB24Binding)bind(component, view, R.layout.card_media_b24);
  }
}
