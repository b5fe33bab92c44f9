package com.belravel.nba.mobile.media.audio.redesignaudio.view;

/**
 * What the auto player screen asks of its audio fragment; the screen owns the buttons.
 */
public interface AudioPlayerClientInterface {
    void playPauseAudio();

    void rewindAudio();

    void forwardAudio();

    /** Plays another audio item; fromPrevious when the user stepped back to it. */
    void playNextAudio(String mediaItemId, boolean fromPrevious);

    /** Stops playback and releases the player. */
    void playerCleanup();
}
