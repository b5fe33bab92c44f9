package com.belravel.nba.mobile.video;

import com.belravel.common.android.model.MediaItem;

/**
 * What the auto player screen asks of its video fragment.
 */
public interface VideoPlayerClientInterface {
    /** Plays another item in the same fragment. */
    void playMedia(MediaItem item);

    /** Stops playback and lets go of the player. */
    void cleanup();
}
