package com.selrorel.sdk.screen.onboarding.selfie.take

import android.content.Context
import android.graphics.ImageFormat
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.face.FaceDetector
import com.google.android.gms.vision.face.LargestFaceFocusingProcessor
import com.selrorel.cwaccamera.commonsware.cwac.camera.CameraHost
import com.selrorel.cwaccamera.selfie.ConfigurationCamera
import java.io.File
import java.nio.ByteBuffer

/**
 * Takes the camera's pictures into the photo file and runs the face detector over the preview
 * frames.
 */
class CameraHostImpl(private val context: Context, private val view: ICameraView) : CameraHost {

    private var photoPath: String = ""
    private var autoFocusSupported = false
    private var faceDetector: FaceDetector? = null

    fun setPhotoPath(path: String) {
        photoPath = path
    }

    fun canMakePhotoImmediately(): Boolean = !autoFocusSupported

    fun releaseFaceDetector() {
        faceDetector?.release()
        faceDetector = null
    }

    override fun onCameraOpened(autoFocusSupported: Boolean) {
        this.autoFocusSupported = autoFocusSupported
    }

    override fun onPreviewStarted(previewWidth: Int, previewHeight: Int, facing: Int) =
        view.onPreviewParamsChanged(previewHeight, previewWidth, facing)

    override fun onPreviewFrame(data: ByteArray, width: Int, height: Int, rotation: Int) {
        val detector = faceDetector ?: ConfigurationCamera.getFaceDetector(context).also {
            it.setProcessor(LargestFaceFocusingProcessor(it, GraphicFaceTracker(view)))
            faceDetector = it
        }
        if (!detector.isOperational) return
        detector.receiveFrame(
            Frame.Builder()
                .setImageData(ByteBuffer.wrap(data), width, height, ImageFormat.NV21)
                .setRotation(rotation)
                .build()
        )
    }

    override fun onPictureTaken(image: ByteArray) {
        if (photoPath.isNotEmpty()) File(photoPath).writeBytes(image)
        view.onImageCaptured(image)
    }

    override fun onAutoFocus(success: Boolean) = view.onAutoFocus()
}
