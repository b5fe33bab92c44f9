package com.belravel.nba.mobile.home.recycler.inlinevideoplayer

import com.belravel.nba.mobile.video.ima.ImaVideoView

/**
 * The one inline video of the cards lists: the list asks it whether a video plays before it
 * rebuilds, and stops it when the list is replaced.
 */
object ImaInlineVideoPlayer {
    private var videoView: ImaVideoView? = null

    /**
     * Remembers the view now playing, stopping the one before.
     */
    fun play(view: ImaVideoView) {
        if (videoView !== view) {
            stopVideoPlayBackAndReleaseResources(false)
        }
        videoView = view
        view.start()
    }

    @JvmStatic
    fun isPlaying(): Boolean = videoView?.isPlaying == true

    /**
     * Stops the video and lets go of its view; keepPosition leaves the view where it was (paused)
     * rather than back at the start.
     */
    @JvmStatic
    fun stopVideoPlayBackAndReleaseResources(keepPosition: Boolean) {
        videoView?.let {
            if (keepPosition) it.pause() else it.stopPlayback()
        }
        videoView = null
    }
}
