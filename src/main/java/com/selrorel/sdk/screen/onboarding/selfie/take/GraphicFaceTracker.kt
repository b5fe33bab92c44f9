package com.selrorel.sdk.screen.onboarding.selfie.take

import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.face.Face
import kotlin.math.abs

/**
 * Follows one face in the camera preview and reports whether it sits in the screen's frame, is
 * close enough, not too close and looks straight at the camera.
 */
class GraphicFaceTracker(private val view: ICameraView) : Tracker<Face>() {

    data class FrameFaceConfig(val left: Int, val right: Int, val top: Int, val bottom: Int)

    override fun onNewItem(id: Int, face: Face) = view.onNewFaceFound()

    override fun onUpdate(detections: Detector.Detections<Face>, face: Face) {
        val frame = view.getFrameFaceConfig()
        val (containerHeight, containerWidth) = view.getPhotoContainerSize()
        val (previewHeight, previewWidth) = view.getPreviewSize()
        if (previewWidth == 0 || previewHeight == 0) return
        val scaleX = containerWidth.toFloat() / previewWidth
        val scaleY = containerHeight.toFloat() / previewHeight
        // The front camera's preview is mirrored on the screen.
        val centerX = containerWidth - (face.position.x + face.width / 2) * scaleX
        val centerY = (face.position.y + face.height / 2) * scaleY
        val faceWidth = face.width * scaleX
        val frameWidth = (frame.right - frame.left).toFloat()

        view.onFaceInFrameUpdated(centerX in frame.left.toFloat()..frame.right.toFloat() &&
                centerY in frame.top.toFloat()..frame.bottom.toFloat())
        view.onEyeDistanceUpdated(faceWidth >= frameWidth * MIN_FACE_TO_FRAME_WIDTH)
        view.onFaceSizeUpdated(faceWidth <= frameWidth * MAX_FACE_TO_FRAME_WIDTH)
        view.onFaceRotationUpdated(abs(face.eulerY) <= MAX_ROTATION_DEGREES && abs(face.eulerZ) <= MAX_ROTATION_DEGREES)
    }

    override fun onMissing(detections: Detector.Detections<Face>) = view.onFaceGone()

    override fun onDone() = view.onFaceGone()

    private companion object {
        const val MIN_FACE_TO_FRAME_WIDTH = 0.4f
        const val MAX_FACE_TO_FRAME_WIDTH = 1f
        const val MAX_ROTATION_DEGREES = 15f
    }
}
