package com.belravel.nba.mobile.media;

/**
 * Posted on the video queue bus when a row of the player's up-next list is tapped.
 */
public class VideoClickedEvent {
    /** The tapped row's position in the up-next list. */
    public final int index;

    public VideoClickedEvent(int index) {
        this.index = index;
    }
}
