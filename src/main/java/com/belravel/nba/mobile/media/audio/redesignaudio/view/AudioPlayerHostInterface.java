package com.belravel.nba.mobile.media.audio.redesignaudio.view;

import android.widget.SeekBar;

/**
 * What the audio fragment tells the auto player screen, which shows the audio controls.
 */
public interface AudioPlayerHostInterface {
    void onNextAudioRequested();

    void setSeekBarListener(SeekBar.OnSeekBarChangeListener listener);

    void updatePlayerElapsedTime(String time);

    void updatePlayerRemainingTime(String time);

    void updatePlayerProgress(int progress);

    void updatePlayerSeekBarMax(int max);

    /** True shows the play button (stopped or paused), false the pause button. */
    void setPlayPauseState(boolean isStopped);

    void updateInfoPager(int position);
}
