package com.belravel.nba.mobile.home.recycler.inlineaudioplayer

/**
 * Plays the audio of an inline audio card; one stream plays at a time.
 */
interface InlineAudioManager {
    fun playAudio(url: String)

    fun isPlaying(url: String): Boolean
}
