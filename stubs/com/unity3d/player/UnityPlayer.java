// Stand-in for the Unity engine's player view (a whole engine, not rebuilt): a plain view that
// records the activity it runs in, so the project's Unity activities run.
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    /** No engine runs behind this view, so there is nothing to pause. */
    public void pause() {
    }

    /** No engine runs behind this view, so there is nothing to resume. */
    public void resume() {
    }

    public void quit() {
        removeAllViews();
    }
}
