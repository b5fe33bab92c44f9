/*
 * Connects a content video player to FreeWheel ad requests for one activity. All instances share a
 * single IAdManager; each loadNextAdsBlock call builds a fresh IAdContext through newAdsContext,
 * wraps it in an AdsRequest and submits it. That context's slot and pause/resume events hide,
 * pause, show or start the video, while a main-thread polling loop started in init reports the
 * player's play/pause changes back to the current AdsRequest.
 */
package com.pelrero.ads

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.MediaController
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.pelrero.ads.MediaItemExtension.adsAssetId
import com.belravel.common.android.model.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tv.freewheel.ad.AdManager
import tv.freewheel.ad.interfaces.IAdContext
import tv.freewheel.ad.interfaces.IAdManager
import tv.freewheel.ad.interfaces.IConstants
import tv.freewheel.ad.interfaces.IEvent

/**
 * T must be both a View and a MediaPlayerControl so one object can be hidden as well as paused and
 * started.
 */
class AdsContext<T>(val context: FragmentActivity, var adContainer: FrameLayout, val video: T) where T: View, T: MediaController.MediaPlayerControl {

    /**
     * Set by the request-complete listener and cleared on each new load; while false the polling
     * loop forwards no video state.
     */
    var adsLoaded: Boolean = false
    var config: AdsRequest? = null
    var videoPlaying = false
    var lastloadedMediaItemId : String? = null

    companion object {
        /**
         * Shared by every AdsContext and created only by the first construction, with the network
         * id read from resources.
         */
        private var adsManager: IAdManager? = null
    }

    init {
        if (adsManager == null) {
            val instance = AdManager.getInstance(context.applicationContext)
            instance.setNetwork(context.getResources().getInteger(R.integer.freewheel_networkId))
            adsManager = instance
        }
        // Polls the video player and forwards play/pause state changes to the ads request.
        GlobalScope.launch(Dispatchers.Main) {
            // Runs on the main thread every 100 ms until the activity reaches DESTROYED.
            while(true) {
                if (context.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    break
                }

                delay(100L)

                // Acts only on a change in playing state, and only once the player reports a
                // positive duration and the ads request has completed.
                if (video.getDuration() > 0 && videoPlaying != video.isPlaying() && adsLoaded) {
                    videoPlaying = video.isPlaying()
                    if (video.isPlaying()) {
                        config?.setVideoState(IConstants.VideoState.PLAYING)
                        // When a preroll is still due, the content is hidden and paused again as
                        // soon as it starts.
                        if (config?.playPreroll() == true) {
                            video.setVisibility(View.GONE)
                            video.pause()
                        }
                    } else {
                        config?.setVideoState(IConstants.VideoState.PAUSED)
                    }
                }
            }
        }

        // The first loadNextAdsBlock compares against this value, so only an item whose id equals
        // it would be skipped.
        lastloadedMediaItemId = "never gonna give you up never gonna let you down"
    }

    internal fun newAdsContext() : IAdContext {
        // The non-null assertion relies on init having already created the shared manager.
        val ctx = adsManager!!.newContext()

        ctx.setActivity(context as Activity)
        ctx.registerVideoDisplayBase(adContainer)
        // Register event listeners.

        // Event notifies ad slot has started.
        // Video display should be hidden at this time.
        ctx.addEventListener(ctx.getConstants().EVENT_SLOT_STARTED()) { event -> adsSlotStarted(event)}
        // Event notifies ad slot has ended.
        ctx.addEventListener(ctx.getConstants().EVENT_SLOT_ENDED()) { event -> adsSlotEnded(event)}
        // Event notifies an ad impression.
        ctx.addEventListener(ctx.getConstants().EVENT_AD_IMPRESSION()) { event -> impression(event)}

        // Event notifies content video is requesting that the video display base be paused.
        ctx.addEventListener(ctx.getConstants().EVENT_REQUEST_CONTENT_VIDEO_PAUSE()) {
             video.pause()
        }

        // Event notifies content video is requesting that the video display base be resumed.
        ctx.addEventListener(ctx.getConstants().EVENT_REQUEST_CONTENT_VIDEO_RESUME()) {
                video.start()
        }

        ctx.addEventListener(ctx.getConstants().EVENT_REQUEST_COMPLETE()) {
            event ->
            if (event.type == ctx.getConstants().EVENT_REQUEST_COMPLETE()) {
                adsLoaded = true
            } else {
                adsLoaded = false
            }
            Log.e("FREEWHEEL", "request complete:" + adsLoaded)
        }
        return ctx
    }

    fun loadNextAdsBlock(mediaItem: MediaItem) : Job {
        return GlobalScope.launch(Dispatchers.Main) {
            Log.e("FREEWHEEL", "load next ads block:" + mediaItem.adsAssetId + ", " + mediaItem.id)
            // A repeated id returns without building a new request, so the current ads keep
            // running.
            if (lastloadedMediaItemId == mediaItem.id) {
                return@launch
            }
            lastloadedMediaItemId = mediaItem.id
            videoPlaying = false
            adsLoaded = false
            // The previous request is released before a new context replaces it.
            config?.release()
            config = AdsRequest(newAdsContext())
            video.setVisibility(View.VISIBLE)
            config?.submitAdsRequest(context, mediaItem)
        }
    }

    private fun adsSlotEnded(event: IEvent) {
        Log.e("FREEWHEEL", "ads slot ended " + Thread.currentThread())
        if (config?.playPreroll() == true) {
            video.setVisibility(View.GONE)
            video.pause()
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                Log.e("FREEWHEEL", "playing video:" + (video.getBufferPercentage()))
                video.setVisibility(View.VISIBLE)
                // Waits at most 10 × 500 ms = 5 s for a non-negative duration, then starts
                // playback whether or not one arrived.
                for (i in 0 until 10) {
                    if (video.getDuration() < 0) {
                        delay(500)
                        continue
                    }
                    break
                }
                video.start()
            }
        }
    }

    private fun adsSlotStarted(event: IEvent) {
        Log.e("FREEWHEEL", "ads slot started")
        // Hide the video display base while ads play.
        video.setVisibility(View.GONE)
        video.pause()
    }

    private fun impression(event: IEvent) {

    }

}
