package com.belravel.common.android.ui.recycler;

/**
 * Gives a custom view type for an item, or -1 to leave the item to the built-in types.
 */
public interface CustomViewTypeInjector<T> {
    int getViewType(T item);
}
