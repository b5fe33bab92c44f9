package com.belravel.nba.mobile.home;

import android.app.Activity;

/**
 * An integration that wants the home activity's permission results passed on to it.
 */
public interface OnRequestPermissionResult {
    void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grant_results);
}
