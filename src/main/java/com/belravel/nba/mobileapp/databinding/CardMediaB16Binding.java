/*
 * Holds typed references to the thirteen views of the card_media_b16 layout, and to inflate and
 * bind factories for it. Unlike b14 and b15, the root card view is exposed here as
 * cardMediaCardview, and the layout adds an inline video player container, a full screen toggle,
 * and a spinner with its frame. The overloads without a component argument pass DataBindingUtil's
 * default component to their deprecated siblings, which give the card_media_b16 layout id to
 * ViewDataBinding. A concrete subclass resolves every view and fixes them through the protected
 * constructor.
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

public abstract class CardMediaB16Binding extends ViewDataBinding {
    /**
     * This is the inflated root itself, so callers can reach the root card directly rather than
     * through getRoot.
     */
    @NonNull
    public final AnalyticsReportingCardView cardMediaCardview;

    @NonNull
    public final TextView cardMediaDate;

    /**
     * An ImageView; any toggling behaviour is attached elsewhere, not in this class.
     */
    @NonNull
    public final ImageView cardMediaFullScreenToggle;

    @NonNull
    public final ImageView cardMediaImage;

    /**
     * A RelativeLayout container; this binding gives access to it but places nothing inside it.
     */
    @NonNull
    public final RelativeLayout cardMediaInlineVideoPlayerContainer;

    @NonNull
    public final ImageView cardMediaLiveIndicator;

    @NonNull
    public final ImageView cardMediaOverlayIcon;

    /**
     * Typed only as View, so other methods need a cast.
     */
    @NonNull
    public final View cardMediaReadOverlay;

    /**
     * The custom share view from the mobile ui package.
     */
    @NonNull
    public final YCShareButtonView cardMediaShareButton;

    @NonNull
    public final TextView cardMediaTitle;

    /**
     * A LinearLayout in this layout, not the ConstraintLayout used by card_media_b14 and
     * card_media_b15.
     */
    @NonNull
    public final LinearLayout cardParentContainer;

    /**
     * Spinner from the common android ui package, held separately from its frame so the two can be
     * controlled on their own.
     */
    @NonNull
    public final ProgressSpinner videoSpinner;

    @NonNull
    public final RelativeLayout videoSpinnerFrame;

    /**
     * _localFieldCount sizes observable tracking in the base class; all thirteen views must
     * already be resolved from the inflated tree.
     */
    protected CardMediaB16Binding(Object _bindingComponent, View _root, int _localFieldCount,
            AnalyticsReportingCardView cardMediaCardview, TextView cardMediaDate,
            ImageView cardMediaFullScreenToggle, ImageView cardMediaImage,
            RelativeLayout cardMediaInlineVideoPlayerContainer, ImageView cardMediaLiveIndicator,
            ImageView cardMediaOverlayIcon, View cardMediaReadOverlay,
            YCShareButtonView cardMediaShareButton, TextView cardMediaTitle,
            LinearLayout cardParentContainer, ProgressSpinner videoSpinner,
            RelativeLayout videoSpinnerFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardMediaCardview = cardMediaCardview;
        this.cardMediaDate = cardMediaDate;
        this.cardMediaFullScreenToggle = cardMediaFullScreenToggle;
        this.cardMediaImage = cardMediaImage;
        this.cardMediaInlineVideoPlayerContainer = cardMediaInlineVideoPlayerContainer;
        this.cardMediaLiveIndicator = cardMediaLiveIndicator;
        this.cardMediaOverlayIcon = cardMediaOverlayIcon;
        this.cardMediaReadOverlay = cardMediaReadOverlay;
        this.cardMediaShareButton = cardMediaShareButton;
        this.cardMediaTitle = cardMediaTitle;
        this.cardParentContainer = cardParentContainer;
        this.videoSpinner = videoSpinner;
        this.videoSpinnerFrame = videoSpinnerFrame;
    }

    @NonNull
    public static CardMediaB16Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component stays null unless DataBindingUtil.setDefaultComponent was called.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardMediaB16Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies the layout params and does not receive the
        // card.
        return ViewDataBinding.<CardMediaB16Binding>inflateInternal(inflater, R.layout.card_media_b16, root, attachToRoot, component);
    }

    @NonNull
    public static CardMediaB16Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent; the caller must set layout params when it attaches the card.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardMediaB16Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent means the root's layout_ attributes yield no LayoutParams.
        return ViewDataBinding.<CardMediaB16Binding>inflateInternal(inflater, R.layout.card_media_b16, null, false, component);
    }

    @NonNull
    public static CardMediaB16Binding bind(@NonNull View view) {
        // Wraps a card_media_b16 root that was inflated elsewhere.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardMediaB16Binding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding by the card_media_b16 layout id and casts the result to this type.
        return (CardMediaB16Binding)bind(component, view, R.layout.card_media_b16);
    }
}
