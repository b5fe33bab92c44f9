package com.belravel.common.android.onboarding.modern;

/**
 * How a page lays out its buttons.
 */
public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
