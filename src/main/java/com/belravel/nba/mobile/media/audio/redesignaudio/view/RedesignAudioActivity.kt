/*
 * Full-screen audio player that either starts playback of the media id passed in the intent or,
 * when no id is passed, asks the view model to restore the docked item. onCreate calls setupUI,
 * setupViewModel and setupVMObservers in that order, then starts or restores playback; the
 * observers and the playback call both need audioViewModel to exist first. The view model pushes
 * the item, player, times, progress and play state through LiveData, and the observers bind each
 * one to the views. The isRestored flag turns off autoplay and picks the exit transition. The
 * isMinimized flag decides in onStop whether playback is kept for the docked player or released.
 */
package com.belravel.nba.mobile.media.audio.redesignaudio.view

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.squareup.picasso.Picasso
import com.belravel.common.android.activity.YinzActivity
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.ui.show
import com.belravel.nba.jazz.R
import com.belravel.nba.mobile.home.cards.pager.PageControl
import com.belravel.nba.mobile.media.MediaIconFactory
import com.belravel.nba.mobile.media.audio.redesignaudio.adapters.RedesignAudioViewPagerAdapter
import com.belravel.nba.mobile.media.audio.redesignaudio.viewmodel.RedesignAudioViewModel
import com.belravel.nba.mobile.media.audio.redesignaudio.viewmodel.ViewModelFactory
import com.belravel.nba.mobile.media.dockedplayer.DockedMediaPlayer
import com.belravel.nba.mobile.social.ShareLauncher
import com.belravel.nba.mobile.util.OnSwipeTouchListener
import kotlinx.android.synthetic.main.activity_redesign_audio.*

class RedesignAudioActivity : YinzMenuActivity() {

    // Set only by the minimize button or a downward swipe, just before finishing. onStop reads it
    // to keep the docked audio player shown instead of releasing the player.
    var isMinimized = false
    private lateinit var audioViewModel: RedesignAudioViewModel
    // True when the intent has no MEDIA_ID. While true, new items and players do not autoplay and
    // minimizing uses supportFinishAfterTransition. nextPrevButtonAction sets it back to false.
    var isRestored = false

    private var audioManager: AudioManager? = null
    // Default analytics major, replaced only when the intent carries a non-empty ANALYTICS_MAJOR
    // extra.
    private var analyticsMajor = "POD"

    companion object {
        /**
         * Intent extra keys. A launch without MEDIA_ID is treated as a restore of the docked item.
         */
        const val MEDIA_ID = "media item id"
        const val ANALYTICS_MAJOR = "analytics major"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature and fullscreen flags are applied before super.onCreate and
        // setContentView, since Android requires window features to be requested before any
        // content is added.
        shouldRecordPageView = false
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redesign_audio)

        // RedesignAudioActivity is restored if no media item id is passed in
        if (!intent.hasExtra(MEDIA_ID))
            isRestored = true

        setupUI()
        setupViewModel()
        setupVMObservers()

        if (!isRestored)
            // Reached only when the MEDIA_ID extra is present, so the id from the intent starts a
            // new playback.
            audioViewModel.startAudioPlayback(intent.getStringExtra(MEDIA_ID).toString())
        else
            audioViewModel.restoreDockedMediaItem()

        // Get analytics for audio activity
        if(intent.hasExtra(ANALYTICS_MAJOR) && intent.getStringExtra(ANALYTICS_MAJOR).toString().isNotEmpty()) {
            // setupViewModel has already sent the default "POD" to the view model. This replaces
            // it only when the extra is present and not empty.
            analyticsMajor = intent.getStringExtra(ANALYTICS_MAJOR).toString()
            audioViewModel.setAnalyticsMajor(analyticsMajor)
        }
    }

    override fun onResume() {
        // Both docked players are hidden while this full-screen player is in front.
        DockedMediaPlayer.showVideoDockedPlayer(false)
        DockedMediaPlayer.showAudioDockedPlayer(false)
        super.onResume()
    }

    override fun onRestart() {
        super.onRestart()
        // onStop releases the player unless the screen was minimized, so returning from a stopped
        // state asks the view model to restore the last played item.
        audioViewModel.restoreLastPlayedMediaItem()
    }

    private fun setupUI() {
        // Minimize Button
        minimizeButton.setOnClickListener {
            // isMinimized is set before finishing so the onStop that follows keeps playback and
            // the docked player. A restored launch exits with the shared transition; a fresh
            // launch finishes and slides down with bottom_down.
            DockedMediaPlayer.showAudioDockedPlayer(true)
            isMinimized = true
            if (isRestored) {
                supportFinishAfterTransition()
            }
            else {
                finish()
                overridePendingTransition(R.anim.nothing, R.anim.bottom_down)
            }
        }

        // Cancel Audio Player Companion Options
        audioPlayerOptionsContainer.setOnClickListener {
            // Tapping the overlay background, the cancel icon or the cancel text all close the
            // options overlay.
            cancelButtonAction()
        }

        cancelButtonIcon.setOnClickListener {
            cancelButtonAction()
        }

        cancelButtonText.setOnClickListener {
            cancelButtonAction()
        }

        // Audio Player Menu Button
        ellipsisButton.setOnClickListener {
            audioPlayerOptionsContainer.show()
        }

        // A downward swipe anywhere on the root view does the same as the minimize button.
        rootView.setOnTouchListener(object : OnSwipeTouchListener(this@RedesignAudioActivity) {
            override fun onSwipeBottom() {
                super.onSwipeBottom()
                DockedMediaPlayer.showAudioDockedPlayer(true)
                isMinimized = true
                if (isRestored) {
                    supportFinishAfterTransition()
                }
                else {
                    finish()
                    overridePendingTransition(R.anim.nothing, R.anim.bottom_down)
                }
            }
        })

        // Audio Rewind and Forward Buttons
        audioRewindButton.setOnClickListener {
            // Rewind and advance pass the same amount, 15, so the two skip buttons move by equal
            // steps in opposite directions.
            audioViewModel.rewindMediaPlayer(15)
        }

        audioAdvanceButton.setOnClickListener {
            audioViewModel.advanceMediaPlayer(15)
        }

        // Setup Audio Manager
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    private fun setupViewModel() {
        // The provider is scoped to this activity, so the same view model instance is returned for
        // this activity's lifetime. The factory is given the application.
        audioViewModel = ViewModelProvider(
            this,
            ViewModelFactory(application)
        )[RedesignAudioViewModel::class.java]

        // Set the analytics property on the view model.
        audioViewModel.setAnalyticsMajor(analyticsMajor)
    }

    private fun setupVMObservers() {
        // Every emitted item rebinds the pager, the title and the share, next and previous
        // listeners, so the click handlers always capture the current item. Next or previous
        // controls are hidden when the matching id is empty.
        audioViewModel.audioMediaItem.observe(this) { audioMediaItem ->
            if (audioMediaItem != null) {
                populateAudioPlayerInfoPager(audioMediaItem)
                audioTitle.text = audioMediaItem.title
                // Selecting the title lets a TextView with marquee ellipsizing scroll; whether it
                // scrolls depends on the layout.
                audioTitle.isSelected = true

                shareButtonIcon.setOnClickListener {
                    shareButtonAction(audioMediaItem)
                }

                shareButtonText.setOnClickListener {
                    shareButtonAction(audioMediaItem)
                }

                if (audioMediaItem.nextMediaItemId.isNotEmpty()) {
                    nextButtonIcon.setOnClickListener {
                        nextPrevButtonAction(audioMediaItem.nextMediaItemId)
                    }

                    nextButtonText.setOnClickListener {
                        nextPrevButtonAction(audioMediaItem.nextMediaItemId)
                    }

                    nextButtonIcon.show()
                    nextButtonText.show()
                } else {
                    nextButtonIcon.hide()
                    nextButtonText.hide()
                }

                if (audioMediaItem.prevMediaItemId.isNotEmpty()) {
                    prevButtonIcon.setOnClickListener {
                        nextPrevButtonAction(audioMediaItem.prevMediaItemId)
                    }

                    prevButtonText.setOnClickListener {
                        nextPrevButtonAction(audioMediaItem.prevMediaItemId)
                    }

                    prevButtonIcon.show()
                    prevButtonText.show()
                } else {
                    prevButtonIcon.hide()
                    prevButtonText.hide()
                }

                // Start playing the audio unless the activity has been restored
                if (!isRestored)
                    // Autoplay happens only for fresh launches or after next/previous, never for a
                    // restored screen.
                    audioViewModel.play()

                // Setup the pause / play button
                audioPlayPauseButton.setOnClickListener {
                    audioViewModel.playPauseAction()
                }
            }
        }

        // For each new player, MediaPlayer callbacks are forwarded to the view model's default
        // handlers. The only extra work here is attaching the seek bar listener.
        audioViewModel.audioMediaPlayer.observe(this) { audioMediaPlayer ->
            if (audioMediaPlayer != null) {

                if (isRestored)
                    // A restored screen attaches the seek bar listener at once. Otherwise it is
                    // attached only in onPrepared, so drags made before preparation are not
                    // forwarded.
                    audioSeekBar.setOnSeekBarChangeListener(audioViewModel.onAudioSeekBarChangeListener)

                audioMediaPlayer.setOnPreparedListener {
                    audioSeekBar.setOnSeekBarChangeListener(audioViewModel.onAudioSeekBarChangeListener)

                    audioViewModel.audioMediaPlayerOnPreparedDefaultAction.invoke(audioMediaPlayer)
                }

                audioMediaPlayer.setOnErrorListener { mp, what, extra ->
                    audioViewModel.audioMediaPlayerOnErrorDefaultAction.invoke(mp, what, extra)
                }

                audioMediaPlayer.setOnSeekCompleteListener {
                    audioViewModel.audioMediaPlayerOnSeekCompleteDefaultAction.invoke(it)
                }

                audioMediaPlayer.setOnCompletionListener {
                    audioViewModel.audioMediaPlayerOnCompletionDefaultAction.invoke(it)
                }

                audioMediaPlayer.setOnInfoListener { mp, what, extra ->
                    audioViewModel.audioMediaPlayerOnInfoDefaultAction.invoke(mp, what, extra)
                }

                audioMediaPlayer.setOnBufferingUpdateListener { mp, percent ->
                    audioViewModel.onBufferingUpdateDefaultAction.invoke(mp, percent)
                }

                // Start playing audio when a new audio media player object is received and the activity has not been restored
                if (!isRestored)
                    // This runs after every listener is set, so the prepared callback is in place
                    // before playback is requested.
                    audioViewModel.playPauseAction()
            }
        }

        audioViewModel.audioMediaPlayerElapsedTime.observe(this) { elapsedTime ->
            audioTimeElapsed.text = elapsedTime
        }

        audioViewModel.audioMediaPlayerRemainingTime.observe(this) { remainingTime ->
            audioTimeRemaining.text = remainingTime
        }

        audioViewModel.audioProgress.observe(this) { audioProgress ->
            audioSeekBar.progress = audioProgress
        }

        // Unlike the other streams, the spinner state comes from a method call. It is mapped onto
        // the base activity's postShowSpinner and postHideSpinner.
        audioViewModel.showSpinner().observe(this) { showSpinner ->
            if (showSpinner)
                postShowSpinner()
            else
                postHideSpinner()
        }

        audioViewModel.audioSeekBarMaxVal.observe(this) { seekBarMaxVal ->
            audioSeekBar.max = seekBarMaxVal
        }

        audioViewModel.playPauseState.observe(this) { playPauseState ->
            if (playPauseState) {
                Picasso.get()
                    .load(R.drawable.icon_play_large)
                    .into(audioPlayPauseButton)
                audioPlayPauseButton.contentDescription = this.getString(R.string.acc_audio_activity_play)
            } else {
                Picasso.get()
                    .load(R.drawable.icon_pause_small)
                    .into(audioPlayPauseButton)
                audioPlayPauseButton.contentDescription = this.getString(R.string.acc_audio_actiivty_pause)
            }
        }
    }

    private fun shareButtonAction(audioMediaItem: MediaItem) {
        // Cancel Audio Player Companion Options
        cancelButtonAction()

        val context = shareButtonIcon.context
        // Sharing runs only when the button's context is a YinzActivity; otherwise the tap just
        // closes the overlay.
        if (context is YinzActivity) {
            val shareLauncher = ShareLauncher(
                context,
                audioMediaItem.resourceMajor,
                audioMediaItem.resourceMinor
            )
            shareLauncher.setShareData(audioMediaItem)
            shareLauncher.systemShare()
        }
    }

    private fun nextPrevButtonAction(mediaItemId: String) {
        // Cancel Audio Player Companion Options
        cancelButtonAction()

        // isRestored is cleared so the observers autoplay the new item. The old player is stopped
        // and released before the new id starts, with the same false argument onStop uses.
        isRestored = false

        // Stop the current audio media player instance.
        audioViewModel.stopAudioPlayBackAndReleaseResources(false)

        // Start a new audio media player with the passed in mediaItemId.
        audioViewModel.startAudioPlayback(mediaItemId)
    }

    private fun cancelButtonAction() {
        audioPlayerOptionsContainer.hide()
    }

    private fun populateAudioPlayerInfoPager(audioItem: MediaItem) {
        // A fresh adapter with two pages is built for each emitted item: page 0 is a full-size
        // thumbnail and page 1 is a thumbnail with the description.
        val pagerView = RedesignAudioViewPagerAdapter()
        this.let { context ->
            // Add thumbnail view to the pager.
            val audioThumbnailContainer = ImageView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }

            // A null or blank thumbUrl falls back to the generic audio bitmap. The description
            // page below applies the same rule.
            if (!audioItem.thumbUrl.isNullOrBlank()) {
                Picasso.get()
                    .load(audioItem.thumbUrl)
                    .into(audioThumbnailContainer)
            }
            else {
                val bitmap = MediaIconFactory.getGenericBitmap(context, MediaItem.Type.AUDIO)
                audioThumbnailContainer.setImageBitmap(bitmap)
            }

            // Add thumbnail and description view to the pager
            val audioDescriptionView = LayoutInflater.from(context).inflate(
                R.layout.view_audio_player_desc,
                findViewById(com.belravel.nba.mobileapp.R.id.audioInfoPager) as ViewGroup,
                false
            )
            // The description layout is inflated against audioInfoPager only to get its layout
            // params. attachToRoot is false because the adapter adds the view itself.
            val audioImageView = audioDescriptionView.findViewById<ImageView>(com.belravel.nba.mobileapp.R.id.audioPlayerImage)
            val audioDescriptionTextView = audioDescriptionView.findViewById<TextView>(com.belravel.nba.mobileapp.R.id.audioDesc)

            if (!audioItem.thumbUrl.isNullOrBlank()) {
                Picasso.get()
                    .load(audioItem.thumbUrl)
                    .into(audioImageView)
            }
            else {
                val bitmap = MediaIconFactory.getGenericBitmap(context, MediaItem.Type.AUDIO)
                audioImageView.setImageBitmap(bitmap)
            }

            audioDescriptionTextView.text = audioItem.description

            // Pages are added in order, thumbnail then description, so positions 0 and 1 match the
            // two dots set below.
            pagerView.addView(audioThumbnailContainer)
            pagerView.addView(audioDescriptionView)

            // Set PageControl
            audioInfoPageControl.setNumberOfDots(2)
            audioInfoPageControl.updateStyling(
                ContextCompat.getColor(context, R.color.cards_tint_primary_color),
                ContextCompat.getColor(context, R.color.cards_secondary_text_color)
            )
        }

        audioInfoPager.adapter = pagerView

        // The selected page index is passed to the dot indicator so the highlighted dot follows
        // swipes.
        audioInfoPager.addOnPageChangeListener(object: ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                audioInfoPageControl.setSelected(position)
            }
        })
    }

    override fun onStop() {
        super.onStop()

        // Leaving without minimizing hides the docked player and releases the media player. A
        // minimized exit keeps the docked audio player visible.
        if (!isMinimized) {
            DockedMediaPlayer.showAudioDockedPlayer(false)

            // Release the audio media player resources
            audioViewModel.stopAudioPlayBackAndReleaseResources(false)
        } else {
            DockedMediaPlayer.showAudioDockedPlayer(true)
        }
    }

    // Base-class hooks that hide the title bar and bottom navigation on this screen.
    override fun hideorshowTitlebar(): Boolean = false

    override fun hideorshowBottomNav(): Boolean = false

    // Returns the raw intent extra, which may be null, and does not fall back to the "POD" default
    // held in analyticsMajor.
    override fun getAnalyticsMajorString(): String? {
        return intent.getStringExtra(ANALYTICS_MAJOR)
    }
}
