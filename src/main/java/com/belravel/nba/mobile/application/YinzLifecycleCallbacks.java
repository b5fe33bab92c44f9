package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * An Application that implements this hears the lifecycle of the screens that pass theirs on
 * (home, game stats, team, calendar).
 */
public interface YinzLifecycleCallbacks {

    void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * @return true when the application handled the back press, so the screen does not.
     */
    boolean onBackPressed(Activity activity);

    void onConfigurationChanged(Configuration configuration);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
