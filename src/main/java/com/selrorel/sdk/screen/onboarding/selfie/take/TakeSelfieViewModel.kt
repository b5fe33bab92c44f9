/*
 * Holds the state the selfie-capture screen draws from.
 */
package com.selrorel.sdk.screen.onboarding.selfie.take

data class TakeSelfieViewModel(
    val filePath: String,
    val isTakeSelfieButtonEnabled: Boolean
)
