package com.belravel.common.android.activity;

/**
 * A screen that lets a fragment or view take the back press first.
 */
public interface OnBackButtonHook {
    void setOnBackButtonListener(OnBackPressedListener onBackButtonListener);
}
