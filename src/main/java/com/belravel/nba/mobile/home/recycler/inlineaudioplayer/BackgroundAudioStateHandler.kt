package com.belravel.nba.mobile.home.recycler.inlineaudioplayer

/**
 * Lets a screen stop the audio an inline audio card left playing when the user moves away.
 */
interface BackgroundAudioStateHandler {
    fun stopAudioPlayBack()
}
