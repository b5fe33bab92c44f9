/*
 * Holds typed references to five views of the card_event_h4 layout and offers the static ways to
 * obtain them: inflate creates the layout together with its binding, and bind wraps a view tree
 * that was already inflated. Each overload without a component argument forwards to its twin with
 * DataBindingUtil.getDefaultComponent(), and only those twins name the layout resource. A concrete
 * subclass supplies the views through the protected constructor, and the fields cannot change
 * after that.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobile.home.cards.ui.RoundedCardImageView;

public abstract class CardEventH4Binding extends ViewDataBinding {
    @NonNull
    public final TextView cardEventDate;
    @NonNull
    public final RoundedCardImageView cardEventImage;
    @NonNull
    public final TextView cardEventTitle;
    @NonNull
    public final ConstraintLayout cardParentContainer;
    @NonNull
    public final Guideline vguideline;
    /**
     * _localFieldCount goes straight to ViewDataBinding, where it sets how many observable fields
     * the binding can track. Each view is stored exactly as passed, in parameter order.
     */
    protected CardEventH4Binding(Object _bindingComponent, View _root, int _localFieldCount, TextView cardEventDate, RoundedCardImageView cardEventImage, TextView cardEventTitle, ConstraintLayout cardParentContainer, Guideline vguideline) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardEventDate = cardEventDate;
        this.cardEventImage = cardEventImage;
        this.cardEventTitle = cardEventTitle;
        this.cardParentContainer = cardParentContainer;
        this.vguideline = vguideline;
    }
    @NonNull
    public static CardEventH4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent returns whatever component was last set through DataBindingUtil,
        // which is null if none was ever set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CardEventH4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only lends layout parameters, and the new view tree is not
        // added to it.
        return androidx.databinding.ViewDataBinding.<CardEventH4Binding>inflateInternal(inflater, com.belravel.nba.mobileapp.R.layout.card_event_h4, root, attachToRoot, component);
    }
    @NonNull
    public static CardEventH4Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CardEventH4Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so the views are created detached and without
        // parent-derived layout parameters.
        return androidx.databinding.ViewDataBinding.<CardEventH4Binding>inflateInternal(inflater, com.belravel.nba.mobileapp.R.layout.card_event_h4, null, false, component);
    }
    public static CardEventH4Binding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CardEventH4Binding bind(@NonNull View view, @Nullable Object component) {
        // bind resolves the binding for the card_event_h4 resource on an existing view, and the
        // cast expects that view to have come from this layout.
        return (CardEventH4Binding)bind(component, view, com.belravel.nba.mobileapp.R.layout.card_event_h4);
    }
}
