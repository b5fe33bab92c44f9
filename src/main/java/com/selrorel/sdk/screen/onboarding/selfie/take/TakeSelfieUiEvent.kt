/*
 * Defines the closed set of events the selfie screen emits: a capture click, the captured image
 * bytes, and face-tracking updates in which each Boolean tells whether that check currently
 * passes.
 */
package com.selrorel.sdk.screen.onboarding.selfie.take

sealed class TakeSelfieUiEvent {
    object TakeSelfieClicked : TakeSelfieUiEvent()

    object NewFaceFound : TakeSelfieUiEvent()
    object FaceGone : TakeSelfieUiEvent()

    data class PhotoTaken(val image: ByteArray) : TakeSelfieUiEvent()
    data class FaceInFrameUpdated(val isInFrame: Boolean) : TakeSelfieUiEvent()
    data class FaceRotationUpdated(val isSuitable: Boolean) : TakeSelfieUiEvent()
    data class EyeDistanceUpdated(val isSuitable: Boolean) : TakeSelfieUiEvent()
    data class FaceSizeUpdated(val isSuitable: Boolean) : TakeSelfieUiEvent()
}
