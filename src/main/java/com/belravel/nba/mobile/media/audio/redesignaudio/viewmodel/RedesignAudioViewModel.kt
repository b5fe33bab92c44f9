package com.belravel.nba.mobile.media.audio.redesignaudio.viewmodel

import android.app.Application
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.widget.SeekBar
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.util.DLog
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.media.data.MediaData
import com.belravel.nba.mobile.media.dockedplayer.DockedMediaPlayer
import com.belravel.nba.mobile.util.config.Config

/**
 * The audio player behind RedesignAudioActivity: loads an audio item by id, plays it in a
 * MediaPlayer and publishes the item, the player, the play/pause state, the progress and the
 * times. The player and its item outlive the screen while it is minimised to the docked bar, so a
 * restored screen picks them up again.
 */
class RedesignAudioViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private var sharedPlayer: MediaPlayer? = null
        private var sharedItem: MediaItem? = null
        private var prepared = false
        private var preparing = false
    }

    private var analyticsMajor = "POD"
    private val handler = Handler(Looper.getMainLooper())

    val audioMediaItem = MutableLiveData<MediaItem?>()
    val audioMediaPlayer = MutableLiveData<MediaPlayer?>()
    val audioMediaPlayerElapsedTime = MutableLiveData<String>()
    val audioMediaPlayerRemainingTime = MutableLiveData<String>()
    val audioProgress = MutableLiveData<Int>()
    val audioSeekBarMaxVal = MutableLiveData<Int>()
    /** True while paused (the play button shows), false while playing. */
    val playPauseState = MutableLiveData<Boolean>()
    private val spinner = MutableLiveData<Boolean>()

    fun showSpinner(): LiveData<Boolean> = spinner

    private val progressUpdater = object : Runnable {
        override fun run() {
            publishProgress()
            if (sharedPlayer?.isPlaying == true) {
                handler.postDelayed(this, 1000)
            }
        }
    }

    val onAudioSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser && prepared) {
                sharedPlayer?.seekTo(progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    val audioMediaPlayerOnPreparedDefaultAction: (MediaPlayer) -> Unit = { mp ->
        prepared = true
        preparing = false
        spinner.value = false
        audioSeekBarMaxVal.value = mp.duration
        startPlaying()
    }

    val audioMediaPlayerOnErrorDefaultAction: (MediaPlayer, Int, Int) -> Boolean = { _, what, extra ->
        DLog.v("RedesignAudio", "player error what: $what extra: $extra")
        prepared = false
        preparing = false
        spinner.value = false
        playPauseState.value = true
        true
    }

    val audioMediaPlayerOnSeekCompleteDefaultAction: (MediaPlayer) -> Unit = { publishProgress() }

    val audioMediaPlayerOnCompletionDefaultAction: (MediaPlayer) -> Unit = {
        handler.removeCallbacks(progressUpdater)
        publishProgress()
        playPauseState.value = true
    }

    val audioMediaPlayerOnInfoDefaultAction: (MediaPlayer, Int, Int) -> Boolean = { _, what, _ ->
        when (what) {
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> spinner.value = true
            MediaPlayer.MEDIA_INFO_BUFFERING_END -> spinner.value = false
        }
        false
    }

    val onBufferingUpdateDefaultAction: (MediaPlayer, Int) -> Unit = { _, _ -> publishProgress() }

    fun setAnalyticsMajor(major: String) {
        analyticsMajor = major
    }

    /** Loads the item (through the media item address) and gives the screen a new player for it. */
    fun startAudioPlayback(mediaItemId: String) {
        spinner.value = true
        Thread {
            val connection = ConnectionFactory.getConnection(
                Config.getBaseUrl() + "/Media/Item/" + mediaItemId,
                ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false
            )
            val item = if (connection.code == 200 && connection.data != null)
                MediaData(NodeFactory.nodeFromBytes(connection.data)).firstOrNull()?.firstOrNull()
            else null
            handler.post {
                spinner.value = false
                if (item == null) {
                    DLog.v("RedesignAudio", "no audio item $mediaItemId")
                } else {
                    item.setResourceMajor(analyticsMajor)
                    item.setResourceMinor(item.id)
                    releasePlayer()
                    val player = MediaPlayer()
                    player.setDataSource(item.url)
                    sharedPlayer = player
                    sharedItem = item
                    prepared = false
                    preparing = false
                    DockedMediaPlayer.dockedMediaItem = item
                    audioMediaPlayer.value = player
                    audioMediaItem.value = item
                }
            }
        }.start()
    }

    /** Starts the player, preparing it first when needed. */
    fun play() {
        val player = sharedPlayer ?: return
        if (prepared) {
            startPlaying()
        } else if (!preparing) {
            preparing = true
            spinner.value = true
            player.prepareAsync()
        }
    }

    fun playPauseAction() {
        val player = sharedPlayer ?: return
        if (!prepared) {
            play()
        } else if (player.isPlaying) {
            player.pause()
            handler.removeCallbacks(progressUpdater)
            playPauseState.value = true
        } else {
            startPlaying()
        }
    }

    fun rewindMediaPlayer(seconds: Int) {
        val player = sharedPlayer ?: return
        if (prepared) {
            player.seekTo(maxOf(0, player.currentPosition - seconds * 1000))
        }
    }

    fun advanceMediaPlayer(seconds: Int) {
        val player = sharedPlayer ?: return
        if (prepared) {
            player.seekTo(minOf(player.duration, player.currentPosition + seconds * 1000))
        }
    }

    /** The screen reopened from the docked bar: show the item and player that kept going. */
    fun restoreDockedMediaItem() {
        audioMediaPlayer.value = sharedPlayer
        audioMediaItem.value = sharedItem
        if (prepared) {
            sharedPlayer?.let { audioSeekBarMaxVal.value = it.duration }
            playPauseState.value = sharedPlayer?.isPlaying != true
            handler.post(progressUpdater)
        }
    }

    /** Back from the background: resume the kept player, or load the last item again. */
    fun restoreLastPlayedMediaItem() {
        val item = sharedItem ?: audioMediaItem.value
        if (sharedPlayer != null) {
            restoreDockedMediaItem()
        } else if (item != null) {
            startAudioPlayback(item.id)
        }
    }

    /** Stops and releases the player; unless the item is kept, the docked bar forgets it too. */
    fun stopAudioPlayBackAndReleaseResources(keepItem: Boolean) {
        releasePlayer()
        sharedPlayer = null
        prepared = false
        preparing = false
        if (!keepItem) {
            sharedItem = null
        }
        playPauseState.value = true
    }

    /** Stops the progress updates and releases the shared player, if there is one. */
    private fun releasePlayer() {
        handler.removeCallbacks(progressUpdater)
        sharedPlayer?.let {
            it.reset()
            it.release()
        }
    }

    override fun onCleared() {
        handler.removeCallbacks(progressUpdater)
    }

    private fun startPlaying() {
        sharedPlayer?.start()
        playPauseState.value = false
        handler.removeCallbacks(progressUpdater)
        handler.post(progressUpdater)
    }

    private fun publishProgress() {
        val player = sharedPlayer ?: return
        if (!prepared) return
        val position = player.currentPosition
        audioProgress.value = position
        audioMediaPlayerElapsedTime.value = formatTime(position)
        audioMediaPlayerRemainingTime.value = "-" + formatTime(maxOf(0, player.duration - position))
    }

    private fun formatTime(millis: Int): String {
        val seconds = millis / 1000
        return String.format("%d:%02d", seconds / 60, seconds % 60)
    }
}
