package com.belravel.common.android.activity;

/**
 * Gets the back press before the screen; returns true when it has handled it.
 */
public interface OnBackPressedListener {
    boolean onBackPressed();
}
