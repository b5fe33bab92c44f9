/*
 * Describes one event media item for display, including an optional paused-frame bitmap.
 */
package com.selrorel.sdk.model.presentation.event

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates parceling for every constructor property, the bitmap included.
 */
@Parcelize
data class EventMediaPresentationModel(
    val mediaId: Long,
    val mediaUrl: String,
    val previewImageUrl: String,
    val pausePosition: Long = 0L,
    val pauseFrameBitmap: Bitmap? = null,
    val isPlaying: Boolean = false
) : Parcelable
