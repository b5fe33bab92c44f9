// Stand-in for the ad kit's request (an ad service, not rebuilt): a request completes at once
// with no ads, so there is never a preroll to play.
package com.pelrero.ads

import androidx.fragment.app.FragmentActivity
import com.belravel.common.android.model.MediaItem
import tv.freewheel.ad.interfaces.IAdContext
import tv.freewheel.ad.interfaces.IConstants

class AdsRequest(private val adContext: IAdContext) {

    /** No ad plays alongside the content, so its state changes nothing. */
    fun setVideoState(state: IConstants.VideoState) {}

    fun playPreroll(): Boolean = false

    fun release() {
        adContext.dispose()
    }

    fun submitAdsRequest(activity: FragmentActivity, mediaItem: MediaItem) {
        adContext.dispatchEvent(adContext.getConstants().EVENT_REQUEST_COMPLETE())
    }
}
