/*
 * Shows either a still preview of a media item or a live ExoPlayer surface, and reports play,
 * pause, share and more-menu requests to a VideoStateListener instead of keeping playback state
 * itself. The owner drives it through update(), passing a shared Player and the media model, whose
 * isPlaying flag decides between attaching the player and loading a preview bitmap with Glide.
 * Whether this view currently holds the player is judged by playerView.player being non-null. In
 * landscape the player is handed to a FullscreenVideoDialog and taken back when the dialog is
 * dismissed. setVideoStateListener and update must run before any click, since listener and
 * eventMedia are lateinit.
 */
package com.selrorel.sdk.view.custom

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.selrorel.sdk.R
import com.selrorel.sdk.extensions.invisibleView
import com.selrorel.sdk.extensions.showView
import com.selrorel.sdk.model.presentation.event.EventMediaPresentationModel
import com.selrorel.sdk.screen.events.FullscreenVideoDialog
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import kotlinx.android.synthetic.main.fsof_sdk__custom__video.view.*

class StatelessVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    // The view never changes the model itself on these calls, so the owner must answer them,
    // typically by calling update with a new model.
    interface VideoStateListener {
        fun play(media: EventMediaPresentationModel)
        /**
         * lastFrame can be null, and currentPosition is 0L when the pause comes from
         * onPauseAfterEnded.
         */
        fun pause(media: EventMediaPresentationModel, lastFrame: Bitmap?, currentPosition: Long)
        fun share(media: EventMediaPresentationModel)
        fun moreMenu(media: EventMediaPresentationModel)
    }

    // A click or pause before setVideoStateListener throws UninitializedPropertyAccessException.
    private lateinit var listener: VideoStateListener
    private val shortAnimationDuration by lazy { context.resources.getInteger(R.integer.fsof_sdk__short_animation_time) }
    private val dialog = FullscreenVideoDialog(context)
    // Lets onConfigurationChanged react only to a real orientation change, not to every
    // configuration change.
    private var previousOrientation = context.resources.configuration.orientation
    // Replaced on each update; clicks and pause reports always use the model set last.
    lateinit var eventMedia: EventMediaPresentationModel

    init {
        inflate(context, R.layout.fsof_sdk__custom__video, this)
        findViewById<PlayerView>(R.id.playerView).setOnClickListener { onPlayerViewClick() }
        findViewById<ImageView>(R.id.playBtn).setOnClickListener { listener.play(eventMedia) }
        findViewById<ImageView>(R.id.previewImg).setOnClickListener { listener.play(eventMedia) }
        findViewById<ImageView>(R.id.shareImg).setOnClickListener { listener.share(eventMedia) }
        findViewById<ImageView>(R.id.moreMenuImg).setOnClickListener { listener.moreMenu(eventMedia) }
    }

    // Playing is only requested from the listener; the player is attached later, when the owner
    // calls update.
    fun onPlayerViewClick() {
        if (eventMedia.isPlaying) {
            pause()
        } else {
            listener.play(eventMedia)
        }
    }

    fun setVideoStateListener(listener: VideoStateListener) {
        this.listener = listener
    }

    fun update(player: Player, media: EventMediaPresentationModel) {
        eventMedia = media

        if (!media.isPlaying) {
            Glide.with(previewImg)
                .asBitmap()
                .let { if (media.pauseFrameBitmap != null) it.load(media.pauseFrameBitmap) else it.load(media.previewImageUrl) }
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        previewImg.setImageBitmap(resource)

                        val params = playerView.layoutParams as ConstraintLayout.LayoutParams
                        // The ratio comes from the loaded bitmap; for a 1280x720 bitmap the string
                        // is "W,720:1280".
                        params.dimensionRatio = "W," + resource.height + ":" + resource.width
                        playerView.layoutParams = params
                    }
                })
            // Releasing the player makes isPlaying() false, so a later update with isPlaying true
            // seeks and attaches again.
            playerView.player = null
            hidePlayer()
        } else if (media.isPlaying) {
            // Only attaches when this view does not hold the player yet, so repeated updates do
            // not restart from pausePosition; playWhenReady is cleared before the seek so nothing
            // plays from the old position.
            if (!isPlaying()) {
                player.playWhenReady = false
                player.seekTo(media.pausePosition)
                playerView.player = player
                player.playWhenReady = true
            }
            showPlayer()

            // An update arriving while already in landscape goes straight to fullscreen.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                goFullscreen()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val orientation = resources.configuration.orientation
        if (orientation != previousOrientation) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                goFullscreen()
            } else {
                dialog.dismiss()
            }
            previousOrientation = orientation
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        // Only GONE pauses; INVISIBLE leaves playback running.
        if (visibility == View.GONE) {
            val shouldPause = playerView?.player?.playWhenReady == true
            if (shouldPause) {
                pause()
            }
        }
    }

    private fun goFullscreen() {
        // A view that does not hold the player never opens the dialog.
        if (isPlaying()) {
            dialog.player = playerView.player
            playerView.player = null
            dialog.show()

            // Take the player back from the dialog and report a pause if playback stopped there
            dialog.setOnBeforeDismissListener {
                playerView.player = dialog.player

                if (!dialog.player.playWhenReady) {
                    listener.pause(eventMedia, getLastFrame(), dialog.player.currentPosition)
                }
            }
        }
    }

    private fun showPlayer() {
        showView(playerView, shortAnimationDuration)
        invisibleView(previewImg, shortAnimationDuration)
        invisibleView(moreMenuImg, shortAnimationDuration)
        invisibleView(shareImg, shortAnimationDuration)
        invisibleView(playBtn, shortAnimationDuration)
    }

    private fun hidePlayer() {
        invisibleView(playerView, shortAnimationDuration)
        showView(previewImg, shortAnimationDuration)
        showView(moreMenuImg, shortAnimationDuration)
        showView(shareImg, shortAnimationDuration)
        showView(playBtn, shortAnimationDuration)
    }

    // Preview and player switch with no animation so the captured frame covers the surface at
    // once; only the controls fade in.
    private fun hidePlayerAfterPause() {
        showView(previewImg, 0)
        invisibleView(playerView, 0)
        showView(moreMenuImg, shortAnimationDuration)
        showView(shareImg, shortAnimationDuration)
        showView(playBtn, shortAnimationDuration)
    }

    private fun isPlaying() = playerView.player != null;

    private fun pause() {
        // While fullscreen the dialog holds the player; the pause is reported when it is dismissed.
        if (dialog.isShowing) dialog.player?.playWhenReady = false
        // While fullscreen playerView.player is null, so this block is skipped and no frame or
        // pause is reported here.
        playerView.player?.run {
            playWhenReady = false

            val lastFrame = getLastFrame()
            previewImg.setImageBitmap(lastFrame)

            hidePlayerAfterPause()
            listener.pause(eventMedia, lastFrame, currentPosition)
        }
    }

    // Reports no frame and position 0 and leaves the visible views unchanged.
    fun onPauseAfterEnded() {
        playerView.player?.run {
            playWhenReady = false
            listener.pause(eventMedia, null, 0L)
        }
    }

    // Assumes the PlayerView renders into a TextureView; the bitmap is null when its surface is
    // not available.
    private fun getLastFrame(): Bitmap? {
        (playerView.videoSurfaceView as TextureView).run {
            return bitmap
        }
    }

    fun onPause() {
        pause()
    }

    // Sets both views so the preview and the player take the same height.
    fun setHeight(height: Int) {
        playerView.layoutParams.height = height
        previewImg.layoutParams.height = height
    }
}
