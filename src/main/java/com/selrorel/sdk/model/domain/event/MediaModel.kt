/*
 * Holds one event media item with its URLs and playback state.
 */
package com.selrorel.sdk.model.domain.event

data class MediaModel(
    val mediaId: Long = 0,
    val eventId: Long = 0,
    val mediaUrl: String,
    val previewUrl: String,
    val pausePosition: Long = 0L,
    val isPlaying: Boolean = false
)
