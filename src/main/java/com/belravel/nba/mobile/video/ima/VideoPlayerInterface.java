package com.belravel.nba.mobile.video.ima;

import android.net.Uri;

import java.util.Map;

/**
 * The content player that ImaVideoPlayer drives (ImaVideoView): plays, pauses and seeks one
 * source and tells its callbacks when playback starts, is prepared, completes or fails.
 */
public interface VideoPlayerInterface {

    interface PlayerCallback {
        void onPlay();

        void onPrepared();

        void onCompleted();

        void onError();
    }

    void play();

    void pause();

    void stopPlayback();

    void seekTo(int msec);

    int getCurrentPosition();

    void setVideoPath(String path);

    void setVideoURI(Uri uri, Map<String, String> headers);

    void addPlayerCallback(PlayerCallback callback);

    void removePlayerCallback(PlayerCallback callback);

    void removeAllPlayerCallbacks();
}
