// Stand-in for the ad kit's media item extension (an ad service, not rebuilt): the ad asset of a
// media item is the item itself.
package com.pelrero.ads

import com.belravel.common.android.model.MediaItem

object MediaItemExtension {
    val MediaItem.adsAssetId: String?
        get() = id
}
