package com.belravel.nba.mobile.onboarding;

/**
 * The host of an embedded fragment that recolours its own chrome to match the fragment.
 */
public interface EmbeddedFragmentColorChangeListener {
    void changeColorTo(int backgroundColor, int textColor);
}
