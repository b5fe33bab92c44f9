/*
 * Lists the user actions possible on the selfie preview screen.
 */
package com.selrorel.sdk.screen.onboarding.selfie.upload

sealed class PreviewSelfieUiEvent {
    object PreviewClicked : PreviewSelfieUiEvent()
    object RetakeSelfieClicked : PreviewSelfieUiEvent()
    object OnBackPressed : PreviewSelfieUiEvent()
}
