package com.belravel.common.android.media;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's docked audio and video player, shown at the foot of every menu activity.
 */
public interface DockedPlayerManager {
    boolean showAudioDockedPlayer();

    boolean showVideoDockedPlayer();

    View getAudioDockedView(Activity activity, ViewGroup container);

    View getVideoDockedView(Activity activity, ViewGroup container);

    void clearObservers(Activity activity);

    void saveVideoLastKnownPosition(Activity activity);
}
