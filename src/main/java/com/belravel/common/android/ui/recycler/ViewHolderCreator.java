package com.belravel.common.android.ui.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds the view holder of a custom view type, or returns null to use the built-in one.
 */
public interface ViewHolderCreator<T> {
    Bindable<T> create(ViewGroup parent, int viewType, RecyclerView recyclerView);
}
