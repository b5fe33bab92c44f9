package com.belravel.nba.mobile.video;

/**
 * What the video fragment asks of the auto player screen that hosts it.
 */
public interface VideoPlayerHostInterface {
    /** The item ended; true when there is a next item to count down to. */
    boolean onMediaCompleted();

    /** Play the next item now. */
    void onNextVideoRequested();
}
