package com.selrorel.cwaccamera.commonsware.cwac.camera

import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import java.io.IOException

/**
 * Shows the front camera's preview (the back one when there is no front one) and takes pictures
 * with it; what the camera produces goes to the host.
 */
@Suppress("DEPRECATION")
class CameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), SurfaceHolder.Callback {

    var host: CameraHost? = null

    var isInPreview: Boolean = false
        private set

    val cameraCenter: Pair<Int, Int>
        get() = (left + width / 2) to (top + height / 2)

    private val surfaceView = SurfaceView(context)
    private var camera: Camera? = null
    private val cameraInfo = Camera.CameraInfo()
    private var surfaceReady = false

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surfaceView.holder.addCallback(this)
    }

    fun onResume() {
        if (camera != null || Camera.getNumberOfCameras() == 0) return
        val cameraId = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, cameraInfo)
            cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
        } ?: 0
        Camera.getCameraInfo(cameraId, cameraInfo)
        val opened = try {
            Camera.open(cameraId)
        } catch (unavailable: RuntimeException) {
            return
        }
        camera = opened
        host?.onCameraOpened(opened.parameters.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_AUTO) == true)
        startPreview()
    }

    fun onPause() {
        camera?.apply {
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
        isInPreview = false
    }

    @Suppress("UNUSED_PARAMETER")
    fun initPreview(width: Int, height: Int) = startPreview()

    @Suppress("UNUSED_PARAMETER")
    fun takePicture(needsFocus: Boolean, needsPreview: Boolean) {
        val camera = camera ?: return
        if (!isInPreview) return
        isInPreview = false
        camera.takePicture(null, null) { data, taken ->
            host?.onPictureTaken(data)
            if (needsPreview) {
                taken.startPreview()
                isInPreview = true
            }
        }
    }

    fun autoFocus() {
        camera?.autoFocus { success, _ -> host?.onAutoFocus(success) }
    }

    private fun startPreview() {
        val camera = camera ?: return
        if (!surfaceReady || isInPreview) return
        try {
            camera.setPreviewDisplay(surfaceView.holder)
        } catch (surfaceGone: IOException) {
            return
        }
        val size = camera.parameters.previewSize
        val rotation = cameraInfo.orientation / QUARTER_TURN
        camera.setPreviewCallback { data, _ -> host?.onPreviewFrame(data, size.width, size.height, rotation) }
        camera.startPreview()
        isInPreview = true
        host?.onPreviewStarted(size.width, size.height, cameraInfo.facing)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
    }

    private companion object {
        const val QUARTER_TURN = 90
    }
}
