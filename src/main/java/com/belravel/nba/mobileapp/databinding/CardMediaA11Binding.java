/*
 * Holds a reference to the single LinearLayout container of the card_media_a11 layout and provides
 * static ways to get it. inflate builds the layout with its binding, and bind wraps a view that
 * was inflated elsewhere. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to their deprecated twins, which name the card_media_a11
 * resource.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class CardMediaA11Binding extends ViewDataBinding {
    @NonNull
    public final LinearLayout cardParentContainer;
    /**
     * The count goes to ViewDataBinding for observable-field tracking, and the container is stored
     * as passed.
     */
    protected CardMediaA11Binding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout cardParentContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardParentContainer = cardParentContainer;
    }
    @NonNull
    public static CardMediaA11Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is null unless one was set through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CardMediaA11Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and does not receive the
        // new views.
        return androidx.databinding.ViewDataBinding.<CardMediaA11Binding>inflateInternal(inflater, com.belravel.nba.mobileapp.R.layout.card_media_a11, root, attachToRoot, component);
    }
    @NonNull
    public static CardMediaA11Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static CardMediaA11Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent leaves the inflated tree detached, with no parent-derived layout
        // parameters.
        return androidx.databinding.ViewDataBinding.<CardMediaA11Binding>inflateInternal(inflater, com.belravel.nba.mobileapp.R.layout.card_media_a11, null, false, component);
    }
    public static CardMediaA11Binding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CardMediaA11Binding bind(@NonNull View view, @Nullable Object component) {
        // bind resolves the binding registered for card_media_a11 on the given view, and the cast
        // expects that layout.
        return (CardMediaA11Binding)bind(component, view, com.belravel.nba.mobileapp.R.layout.card_media_a11);
    }
}
