package com.belravel.common.android.ui;

/**
 * Told when a view that reports its size changes size.
 */
public interface SizeChangeListener {
    void notifySizeChange(int w, int h, int oldw, int oldh);
}
