package com.belravel.nba.mobile.home;

/**
 * What the home activity tells its home fragment: the mode switcher above the headline was shown
 * or hidden (a View visibility constant).
 */
public interface NBAHomeActivityListener {
    void OnModeSwitcherVisibilityChanged(int visibility);
}
