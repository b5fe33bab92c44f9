package com.belravel.common.android.onboarding.modern;

/**
 * How the onboarding screens show the reader's progress through the pages.
 */
public enum ProgressViewStyle {
    DOTS,
    BAR,
    NONE
}
