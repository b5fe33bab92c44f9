/*
 * Holds typed references to the nine views of the card_media_b14 layout, plus static factories
 * that either inflate that layout or wrap a view that is already inflated. The inflate and bind
 * overloads without a component argument fetch DataBindingUtil's default component and pass it to
 * their deprecated siblings. Those siblings give the card_media_b14 layout id to ViewDataBinding,
 * which creates the concrete subclass. That subclass resolves the views and hands them in through
 * the protected constructor, so every public field is set once and never changes.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobile.ui.YCShareButtonView;
import com.belravel.nba.mobileapp.R;

public abstract class CardMediaB14Binding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView cardMediaDate;

    @NonNull
    public final ImageView cardMediaImage;

    @NonNull
    public final ImageView cardMediaLiveIndicator;

    @NonNull
    public final ImageView cardMediaOverlayIcon;

    /**
     * Typed only as View, so anything beyond View methods needs a cast.
     */
    @NonNull
    public final View cardMediaReadOverlay;

    /**
     * A custom share view from the mobile ui package rather than a platform widget.
     */
    @NonNull
    public final YCShareButtonView cardMediaShareButton;

    @NonNull
    public final TextView cardMediaTitle;

    @NonNull
    public final ConstraintLayout cardParentContainer;

    @NonNull
    public final RelativeLayout thumbContainer;

    /**
     * _localFieldCount tells the base class how many observable fields to track; each view
     * argument must already be resolved from the inflated tree.
     */
    protected CardMediaB14Binding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView cardMediaDate, ImageView cardMediaImage,
            ImageView cardMediaLiveIndicator, ImageView cardMediaOverlayIcon,
            View cardMediaReadOverlay, YCShareButtonView cardMediaShareButton,
            TextView cardMediaTitle, ConstraintLayout cardParentContainer,
            RelativeLayout thumbContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardMediaDate = cardMediaDate;
        this.cardMediaImage = cardMediaImage;
        this.cardMediaLiveIndicator = cardMediaLiveIndicator;
        this.cardMediaOverlayIcon = cardMediaOverlayIcon;
        this.cardMediaReadOverlay = cardMediaReadOverlay;
        this.cardMediaShareButton = cardMediaShareButton;
        this.cardMediaTitle = cardMediaTitle;
        this.cardParentContainer = cardParentContainer;
        this.thumbContainer = thumbContainer;
    }

    @NonNull
    public static CardMediaB14Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent returns whatever was last set with
        // DataBindingUtil.setDefaultComponent, or null if nothing was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardMediaB14Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root still supplies the layout params for the card's top view,
        // but the card is not added to root.
        return ViewDataBinding.<CardMediaB14Binding>inflateInternal(inflater, R.layout.card_media_b14, root, attachToRoot, component);
    }

    @NonNull
    public static CardMediaB14Binding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the caller must supply layout params when adding the returned root to
        // a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardMediaB14Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent means the root's layout_ attributes are not turned into LayoutParams.
        return ViewDataBinding.<CardMediaB14Binding>inflateInternal(inflater, R.layout.card_media_b14, null, false, component);
    }

    @NonNull
    public static CardMediaB14Binding bind(@NonNull View view) {
        // For wrapping a view inflated elsewhere, for example by a plain LayoutInflater call on
        // card_media_b14.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardMediaB14Binding bind(@NonNull View view, @Nullable Object component) {
        // The lookup is keyed on the card_media_b14 layout id, and its result is cast to this
        // type.
        return (CardMediaB14Binding)bind(component, view, R.layout.card_media_b14);
    }
}
