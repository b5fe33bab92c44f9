/*
 * Holds typed references to the eight views of the card_media_b15 layout, plus static factories
 * that inflate that layout or wrap a view that is already inflated. This variant has no share
 * button and uses a rounded image container in place of a plain image. The overloads without a
 * component argument pass DataBindingUtil's default component to their deprecated siblings, which
 * give the card_media_b15 layout id to ViewDataBinding. A concrete subclass resolves the views and
 * supplies them once through the protected constructor.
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
import com.belravel.nba.mobileapp.R;

public abstract class CardMediaB15Binding extends ViewDataBinding {
    /**
     * A plain TextView in this layout, not the AppCompatTextView used by card_media_b14.
     */
    @NonNull
    public final TextView cardMediaDate;

    @NonNull
    public final ImageView cardMediaLiveIndicator;

    @NonNull
    public final ImageView cardMediaOverlayIcon;

    /**
     * Typed only as View; other view methods need a cast.
     */
    @NonNull
    public final View cardMediaReadOverlay;

    /**
     * Image container from the home cards ui package; callers get it by that type, not as an
     * ImageView.
     */
    @NonNull
    public final RoundedCardImageView cardMediaRoundedImageContainer;

    @NonNull
    public final TextView cardMediaTitle;

    @NonNull
    public final ConstraintLayout cardParentContainer;

    /**
     * A ConstraintLayout Guideline draws nothing and only serves as an anchor that other views
     * constrain against.
     */
    @NonNull
    public final Guideline vguideline;

    /**
     * _localFieldCount sizes the base class's tracking of observable fields; the view arguments
     * must come from the inflated tree.
     */
    protected CardMediaB15Binding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView cardMediaDate, ImageView cardMediaLiveIndicator, ImageView cardMediaOverlayIcon,
            View cardMediaReadOverlay, RoundedCardImageView cardMediaRoundedImageContainer,
            TextView cardMediaTitle, ConstraintLayout cardParentContainer, Guideline vguideline) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardMediaDate = cardMediaDate;
        this.cardMediaLiveIndicator = cardMediaLiveIndicator;
        this.cardMediaOverlayIcon = cardMediaOverlayIcon;
        this.cardMediaReadOverlay = cardMediaReadOverlay;
        this.cardMediaRoundedImageContainer = cardMediaRoundedImageContainer;
        this.cardMediaTitle = cardMediaTitle;
        this.cardParentContainer = cardParentContainer;
        this.vguideline = vguideline;
    }

    @NonNull
    public static CardMediaB15Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is null unless one was set through
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardMediaB15Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies the layout params for the card's top view.
        return ViewDataBinding.<CardMediaB15Binding>inflateInternal(inflater, R.layout.card_media_b15, root, attachToRoot, component);
    }

    @NonNull
    public static CardMediaB15Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller must provide layout params when it adds the card
        // to a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardMediaB15Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent means the root's layout_ attributes produce no LayoutParams.
        return ViewDataBinding.<CardMediaB15Binding>inflateInternal(inflater, R.layout.card_media_b15, null, false, component);
    }

    @NonNull
    public static CardMediaB15Binding bind(@NonNull View view) {
        // Wraps a card_media_b15 root that was inflated elsewhere.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardMediaB15Binding bind(@NonNull View view, @Nullable Object component) {
        // The lookup is keyed on the card_media_b15 layout id, and its result is cast to this
        // type.
        return (CardMediaB15Binding)bind(component, view, R.layout.card_media_b15);
    }
}
