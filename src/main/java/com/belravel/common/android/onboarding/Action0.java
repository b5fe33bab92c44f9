package com.belravel.common.android.onboarding;

/**
 * Callback run when an onboarding page's action has finished.
 */
public interface Action0 {
    void call();
}
