package com.selrorel.sdk.screen.onboarding.selfie.take

import androidx.annotation.StringRes
import com.selrorel.cwaccamera.widget.GraphicOverlay

/**
 * What the selfie store asks of the screen.
 */
interface ITakeSelfieView {
    fun takePhoto()
    fun showMessage(@StringRes resId: Int)
    fun clearMessage()
    fun resetCamera()
}

/**
 * What the camera host and the face tracker need from the screen, and what they report to it.
 */
interface ICameraView {
    fun onImageCaptured(image: ByteArray)
    fun onAutoFocus()
    fun onPreviewParamsChanged(previewHeight: Int, previewWidth: Int, facing: Int)
    fun onNewFaceFound()
    fun onFaceGone()
    fun onFaceInFrameUpdated(faceInFrame: Boolean)
    fun onFaceSizeUpdated(faceSizeSuitable: Boolean)
    fun onEyeDistanceUpdated(eyeDistanceSuitable: Boolean)
    fun onFaceRotationUpdated(faceRotationSuitable: Boolean)
    fun getFrameFaceConfig(): GraphicFaceTracker.FrameFaceConfig
    /** height to width */
    fun getPhotoContainerSize(): Pair<Int, Int>
    /** height to width */
    fun getPreviewSize(): Pair<Int, Int>
    fun getFramePosition(): Pair<Int, Int>
    fun getGraphicOverlay(): GraphicOverlay
}
