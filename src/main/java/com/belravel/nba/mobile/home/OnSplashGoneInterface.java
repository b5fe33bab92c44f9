package com.belravel.nba.mobile.home;

import android.app.Activity;

/**
 * An application that wants to know when the home screen's splash is gone, to show something of
 * its own in the given frame.
 */
public interface OnSplashGoneInterface {
    void onSplashGone(Activity activity, int frameId);
}
