package com.belravel.nba.mobile.home.cards

import android.content.Context
import android.util.Log
import com.belravel.common.android.ads.AdService

/**
 * The inline ads of an Ad source: its path names the screen ("MAJOR" or "MAJOR/minor") the ad
 * service is asked for, and at most numItems ads are kept. No ads, or a failed call, give an empty
 * list.
 */
fun fetchInlineAdsDataBlock(path: String, context: Context, loader: SourceLoader, numItems: Int): List<Any?> {
    val parts = path.trim('/').split('/', limit = 2)
    return try {
        val inlineAds = AdService.getInlineAdsObservable(parts[0], parts.getOrElse(1) { "" }).toBlocking().first()
        inlineAds?.ads?.take(numItems) ?: emptyList()
    } catch (e: Exception) {
        Log.w("SourceLoader", "Inline ads for $path failed", e)
        emptyList()
    }
}
