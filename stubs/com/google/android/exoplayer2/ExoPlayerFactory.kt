// Stand-in for com.google.android.exoplayer2.ExoPlayerFactory (gone from the served ExoPlayer
// 2.14.2): hands on to SimpleExoPlayer.Builder.
package com.google.android.exoplayer2

import android.content.Context

object ExoPlayerFactory {
    @JvmStatic
    fun newSimpleInstance(context: Context?): SimpleExoPlayer =
        SimpleExoPlayer.Builder(requireNotNull(context) { "A context is needed for the player" }).build()
}
