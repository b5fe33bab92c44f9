package com.belravel.sobek.agent.android.trackers;

import android.media.MediaPlayer;

/**
 * The player events that the video player hands on to the VideoTracker.
 */
public interface VideoTrackerCallbacks {
    void onPrepared(MediaPlayer mp);

    void onCompletion();

    void onError(int what, int extra);
}
