package com.belravel.common.integration.proximityintegrations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * An integration that follows the activities' lifecycle.
 */
public interface ActivityLifecycleConsumer {
    void onCreate(Bundle bundle, Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);
}
