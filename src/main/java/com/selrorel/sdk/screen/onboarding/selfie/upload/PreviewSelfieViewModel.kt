/*
 * Holds the preview screen's state: the selfie's path and the upload-loading flag.
 */
package com.selrorel.sdk.screen.onboarding.selfie.upload

data class PreviewSelfieViewModel(
    val filePath: String,
    val isLoading: Boolean
)
