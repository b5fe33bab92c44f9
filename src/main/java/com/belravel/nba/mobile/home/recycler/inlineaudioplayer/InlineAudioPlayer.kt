package com.belravel.nba.mobile.home.recycler.inlineaudioplayer

import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * The one player of the cards' inline audio, shared by every list so that a new stream stops the
 * last one and a screen can stop it on leaving.
 */
object InlineAudioPlayer : InlineAudioManager, BackgroundAudioStateHandler {
    private var player: MediaPlayer? = null
    private var currentUrl: String? = null

    override fun playAudio(url: String) {
        stopAudioPlayBack()
        currentUrl = url
        player = MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
            setDataSource(url)
            setOnPreparedListener { it.start() }
            setOnCompletionListener { stopAudioPlayBack() }
            prepareAsync()
        }
    }

    override fun isPlaying(url: String): Boolean = player != null && url == currentUrl

    override fun stopAudioPlayBack() {
        player?.release()
        player = null
        currentUrl = null
    }
}
