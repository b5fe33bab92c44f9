/*
 * Holds typed references to eight views of the card_event_h7 layout: the image and its gradient,
 * the date, a container with two text buttons, the outer container and a guideline. The static
 * inflate methods create the layout and its binding, while bind wraps a view tree that already
 * exists. Overloads without a component argument forward to their twins with
 * DataBindingUtil.getDefaultComponent(), and only the twins name the card_event_h7 resource. A
 * subclass passes the views through the protected constructor, and the fields are final from then
 * on.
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
import androidx.databinding.ViewDataBinding;

public abstract class CardEventH7Binding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout cardEventH7ButtonContainer;
    @NonNull
    public final TextView cardEventH7ButtonOne;
    @NonNull
    public final TextView cardEventH7ButtonTwo;
    @NonNull
    public final TextView cardEventH7Date;
    @NonNull
    public final ImageView cardEventH7Image;
    @NonNull
    public final ImageView cardEventH7ImageGradient;
    @NonNull
    public final ConstraintLayout cardParentContainer;
    @NonNull
    public final Guideline vguideline;
    /**
     * _localFieldCount is handed to ViewDataBinding to size its tracking of observable fields. The
     * eight views are stored as given, so a caller must pass them in this exact parameter order;
     * two TextViews of the same type can be swapped without a compile error.
     */
    protected CardEventH7Binding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout cardEventH7ButtonContainer, TextView cardEventH7ButtonOne, TextView cardEventH7ButtonTwo, TextView cardEventH7Date, ImageView cardEventH7Image, ImageView cardEventH7ImageGradient, ConstraintLayout cardParentContainer, Guideline vguideline) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardEventH7ButtonContainer = cardEventH7ButtonContainer;
        this.cardEventH7ButtonOne = cardEventH7ButtonOne;
        this.cardEventH7ButtonTwo = cardEventH7ButtonTwo;
        this.cardEventH7Date = cardEventH7Date;
        this.cardEventH7Image = cardEventH7Image;
        this.cardEventH7ImageGradient = cardEventH7ImageGradient;
        this.cardParentContainer = cardParentContainer;
        this.vguideline = vguideline;
    }
    @NonNull
    public static CardEventH7Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, which is null when none has been set through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CardEventH7Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passing attachToRoot as true adds the inflated tree to root. With false, root only
        // supplies layout parameters.
        return androidx.databinding.ViewDataBinding.<CardEventH7Binding>inflateInternal(inflater, com.belravel.nba.mobileapp.R.layout.card_event_h7, root, attachToRoot, component);
    }
    @NonNull
    public static CardEventH7Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CardEventH7Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false yields a detached tree with no parent-derived
        // layout parameters.
        return androidx.databinding.ViewDataBinding.<CardEventH7Binding>inflateInternal(inflater, com.belravel.nba.mobileapp.R.layout.card_event_h7, null, false, component);
    }
    public static CardEventH7Binding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CardEventH7Binding bind(@NonNull View view, @Nullable Object component) {
        // bind looks up the binding for the card_event_h7 resource on the given view, and the cast
        // relies on the view having come from that layout.
        return (CardEventH7Binding)bind(component, view, com.belravel.nba.mobileapp.R.layout.card_event_h7);
    }
}
