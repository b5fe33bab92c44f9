/*
 * Holds typed references to the fourteen views of the card_media_a1 layout. These include the
 * image, title, label, date, sponsor logo and live indicator, plus a container for an inline video
 * player with a spinner frame, spinner and full-screen toggle, along with a read overlay, a space
 * holder and a barrier. The static inflate methods create the layout with its binding, and bind
 * wraps an existing view tree. Overloads without a component argument forward to their twins with
 * DataBindingUtil.getDefaultComponent(), and only the twins name the card_media_a1 resource. A
 * subclass passes every view through the protected constructor, and all fields are final.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.belravel.common.android.ui.ProgressSpinner;

public abstract class CardMediaA1Binding extends ViewDataBinding {
    @NonNull
    public final Barrier barrier1;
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
    public final View cardMediaSpaceHolder;
    @NonNull
    public final ImageView cardMediaSponsorLogo;
    @NonNull
    public final TextView cardMediaTitle;
    @NonNull
    public final ConstraintLayout cardParentContainer;
    @NonNull
    public final ProgressSpinner videoSpinner;
    @NonNull
    public final RelativeLayout videoSpinnerFrame;
    /**
     * _localFieldCount is forwarded to ViewDataBinding to size observable-field tracking. The
     * fourteen views are stored exactly as given, so the argument order must match the parameter
     * list. Several parameters share a type (four ImageViews, three TextViews, two Views, two
     * RelativeLayouts), so a swap among them would still compile.
     */
    protected CardMediaA1Binding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrier1, TextView cardMediaDate, ImageView cardMediaFullScreenToggle, ImageView cardMediaImage, RelativeLayout cardMediaInlineVideoPlayerContainer, TextView cardMediaLabel, ImageView cardMediaLiveIndicator, View cardMediaReadOverlay, View cardMediaSpaceHolder, ImageView cardMediaSponsorLogo, TextView cardMediaTitle, ConstraintLayout cardParentContainer, ProgressSpinner videoSpinner, RelativeLayout videoSpinnerFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier1 = barrier1;
        this.cardMediaDate = cardMediaDate;
        this.cardMediaFullScreenToggle = cardMediaFullScreenToggle;
        this.cardMediaImage = cardMediaImage;
        this.cardMediaInlineVideoPlayerContainer = cardMediaInlineVideoPlayerContainer;
        this.cardMediaLabel = cardMediaLabel;
        this.cardMediaLiveIndicator = cardMediaLiveIndicator;
        this.cardMediaReadOverlay = cardMediaReadOverlay;
        this.cardMediaSpaceHolder = cardMediaSpaceHolder;
        this.cardMediaSponsorLogo = cardMediaSponsorLogo;
        this.cardMediaTitle = cardMediaTitle;
        this.cardParentContainer = cardParentContainer;
        this.videoSpinner = videoSpinner;
        this.videoSpinnerFrame = videoSpinnerFrame;
    }
    @NonNull
    public static CardMediaA1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, which is null when DataBindingUtil was never given
        // one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CardMediaA1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the tree is added to root. When it is false, root only lends
        // layout parameters.
        return androidx.databinding.ViewDataBinding.<CardMediaA1Binding>inflateInternal(inflater, com.belravel.nba.mobileapp.R.layout.card_media_a1, root, attachToRoot, component);
    }
    @NonNull
    public static CardMediaA1Binding inflate(@NonNull LayoutInflater inflater) {
        // Same default-component delegation as above, for callers that have no parent.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CardMediaA1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the views stay detached and get no
        // parent-derived layout parameters.
        return androidx.databinding.ViewDataBinding.<CardMediaA1Binding>inflateInternal(inflater, com.belravel.nba.mobileapp.R.layout.card_media_a1, null, false, component);
    }
    public static CardMediaA1Binding bind(@NonNull View view) {
        // Uses the default component, like the inflate overloads.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CardMediaA1Binding bind(@NonNull View view, @Nullable Object component) {
        // bind resolves the binding for card_media_a1 on an already-inflated view, and the cast
        // relies on the view coming from that layout.
        return (CardMediaA1Binding)bind(component, view, com.belravel.nba.mobileapp.R.layout.card_media_a1);
    }
}
