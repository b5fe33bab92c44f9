package com.belravel.nba.mobile.media.audio.redesignaudio.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.squareup.picasso.Picasso
import com.belravel.common.android.model.MediaItem
import com.belravel.nba.jazz.R
import com.belravel.nba.mobile.media.MediaIconFactory
import com.belravel.nba.mobile.media.audio.redesignaudio.adapters.RedesignAudioViewPagerAdapter
import com.belravel.nba.mobile.media.audio.redesignaudio.viewmodel.RedesignAudioViewModel
import com.belravel.nba.mobile.media.audio.redesignaudio.viewmodel.ViewModelFactory

/**
 * The auto player's audio: plays items through the audio view model and shows the item's picture
 * and description; the hosting screen (AudioPlayerHostInterface) owns the controls and is kept
 * up to date with the times, progress and play state. At the end of an item the host is asked
 * for the next one.
 */
class RedesignAudioPlayerFragment : Fragment(), AudioPlayerClientInterface {

    companion object {
        private const val ARG_MAJOR = "audio player fragment analytics major"
        private const val ARG_MINOR = "audio player fragment analytics minor"
        private const val ARG_ID = "audio player fragment media item id"
        private const val ARG_RESTORE = "audio player fragment restore"

        @JvmStatic
        fun newInstance(analyticsMajor: String?, analyticsMinor: String?, mediaItemId: String, restore: Boolean) =
            RedesignAudioPlayerFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_MAJOR, analyticsMajor)
                    putString(ARG_MINOR, analyticsMinor)
                    putString(ARG_ID, mediaItemId)
                    putBoolean(ARG_RESTORE, restore)
                }
            }
    }

    private lateinit var audioViewModel: RedesignAudioViewModel
    private lateinit var infoPager: ViewPager
    private val host: AudioPlayerHostInterface? get() = activity as? AudioPlayerHostInterface

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.redesign_audio_player_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        infoPager = view.findViewById(R.id.audioFragmentInfoPager)
        infoPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                host?.updateInfoPager(position)
            }
        })
        val args = requireArguments()
        val restore = args.getBoolean(ARG_RESTORE)
        var skipPlay = restore
        audioViewModel = ViewModelProvider(this, ViewModelFactory(requireActivity().application))[RedesignAudioViewModel::class.java]
        args.getString(ARG_MAJOR)?.let { audioViewModel.setAnalyticsMajor(it) }

        audioViewModel.audioMediaItem.observe(viewLifecycleOwner) { item ->
            if (item != null) showInfo(item)
        }
        audioViewModel.audioMediaPlayer.observe(viewLifecycleOwner) { player ->
            if (player != null) {
                host?.setSeekBarListener(audioViewModel.onAudioSeekBarChangeListener)
                player.setOnPreparedListener { audioViewModel.audioMediaPlayerOnPreparedDefaultAction.invoke(it) }
                player.setOnErrorListener { mp, what, extra -> audioViewModel.audioMediaPlayerOnErrorDefaultAction.invoke(mp, what, extra) }
                player.setOnSeekCompleteListener { audioViewModel.audioMediaPlayerOnSeekCompleteDefaultAction.invoke(it) }
                player.setOnInfoListener { mp, what, extra -> audioViewModel.audioMediaPlayerOnInfoDefaultAction.invoke(mp, what, extra) }
                player.setOnBufferingUpdateListener { mp, percent -> audioViewModel.onBufferingUpdateDefaultAction.invoke(mp, percent) }
                player.setOnCompletionListener {
                    audioViewModel.audioMediaPlayerOnCompletionDefaultAction.invoke(it)
                    host?.onNextAudioRequested()
                }
                if (!skipPlay) audioViewModel.play()
                skipPlay = false
            }
        }
        audioViewModel.audioMediaPlayerElapsedTime.observe(viewLifecycleOwner) { host?.updatePlayerElapsedTime(it) }
        audioViewModel.audioMediaPlayerRemainingTime.observe(viewLifecycleOwner) { host?.updatePlayerRemainingTime(it) }
        audioViewModel.audioProgress.observe(viewLifecycleOwner) { host?.updatePlayerProgress(it) }
        audioViewModel.audioSeekBarMaxVal.observe(viewLifecycleOwner) { host?.updatePlayerSeekBarMax(it) }
        audioViewModel.playPauseState.observe(viewLifecycleOwner) { host?.setPlayPauseState(it) }

        if (restore) audioViewModel.restoreDockedMediaItem()
        else audioViewModel.startAudioPlayback(args.getString(ARG_ID).orEmpty())
    }

    private fun showInfo(item: MediaItem) {
        val context = requireContext()
        val description = LayoutInflater.from(context).inflate(R.layout.view_audio_player_desc, infoPager, false)
        val image = description.findViewById<ImageView>(R.id.audioPlayerImage)
        if (!item.thumbUrl.isNullOrBlank()) {
            Picasso.get().load(item.thumbUrl).into(image)
        } else {
            image.setImageBitmap(MediaIconFactory.getGenericBitmap(context, MediaItem.Type.AUDIO))
        }
        description.findViewById<TextView>(R.id.audioDesc).text = item.description
        infoPager.adapter = RedesignAudioViewPagerAdapter().apply { addView(description) }
    }

    override fun playPauseAudio() = audioViewModel.playPauseAction()

    override fun rewindAudio() = audioViewModel.rewindMediaPlayer(15)

    override fun forwardAudio() = audioViewModel.advanceMediaPlayer(15)

    override fun playNextAudio(mediaItemId: String, fromPrevious: Boolean) {
        audioViewModel.stopAudioPlayBackAndReleaseResources(false)
        audioViewModel.startAudioPlayback(mediaItemId)
    }

    override fun playerCleanup() = audioViewModel.stopAudioPlayBackAndReleaseResources(false)
}
