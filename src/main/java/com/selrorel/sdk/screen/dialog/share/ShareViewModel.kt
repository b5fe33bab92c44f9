package com.selrorel.sdk.screen.dialog.share

import com.selrorel.sdk.model.presentation.event.EventMediaPresentationModel

data class ShareViewModel(
    val media: EventMediaPresentationModel?,
    val isDownloading: Boolean,
    val downloadProgress: Int,
    val disableFacebook: Boolean
)
