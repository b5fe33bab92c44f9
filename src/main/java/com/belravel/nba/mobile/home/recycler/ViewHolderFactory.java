package com.belravel.nba.mobile.home.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.common.android.ui.recycler.CustomViewTypeInjector;
import com.belravel.common.android.ui.recycler.ViewHolderCreator;

/**
 * Maps items to view type numbers and makes their holders; registered custom types and creators
 * come before the built-in ones.
 */
public interface ViewHolderFactory<T> {
    Bindable<T> createViewHolder(ViewGroup parent, int viewType, RecyclerView recyclerView);

    int getItemViewType(T item);

    void registerCustomViewType(CustomViewTypeInjector<T> customViewType);

    void putCustomViewHolderCreator(int viewType, ViewHolderCreator<T> viewHolderCreator);
}
