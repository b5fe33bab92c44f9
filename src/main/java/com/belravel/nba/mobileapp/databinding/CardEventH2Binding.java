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
import com.belravel.nba.jazz.R;

/**
 * View holder for the card_event_h2 layout: an event card with its image, title, date and ticket button.
 */
public abstract class CardEventH2Binding extends ViewDataBinding {
  @NonNull
  public final TextView cardEventDate;

  @NonNull
  public final ImageView cardEventImage;

  @NonNull
  public final ImageView cardEventImageGradient;

  @NonNull
  public final TextView cardEventTicketButton;

  @NonNull
  public final TextView cardEventTitle;

  @NonNull
  public final ConstraintLayout cardParentContainer;

  protected CardEventH2Binding(Object _bindingComponent, View _root, int _localFieldCount, TextView cardEventDate, ImageView cardEventImage, ImageView cardEventImageGradient, TextView cardEventTicketButton, TextView cardEventTitle, ConstraintLayout cardParentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardEventDate = cardEventDate;
    this.cardEventImage = cardEventImage;
    this.cardEventImageGradient = cardEventImageGradient;
    this.cardEventTicketButton = cardEventTicketButton;
    this.cardEventTitle = cardEventTitle;
    this.cardParentContainer = cardParentContainer;
  }

  @NonNull
  public static CardEventH2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for backwards compatibility
   */
  @Deprecated
  @NonNull
  public static CardEventH2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CardEventH2Binding>inflateInternal(inflater, R.layout.card_event_h2, root, attachToRoot, component);
  }

  @NonNull
  public static CardEventH2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardEventH2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CardEventH2Binding>inflateInternal(inflater, R.layout.card_event_h2, null, false, component);
  }

  @NonNull
  public static CardEventH2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardEventH2Binding bind(@NonNull View view, @Nullable Object component) {
    return (CardEventH2Binding)bind(component, view, R.layout.card_event_h2);
  }
}
