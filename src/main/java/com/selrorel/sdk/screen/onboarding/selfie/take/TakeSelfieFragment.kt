/*
 * Hosts the selfie camera screen: it shows a camera preview whose host, cameraHostImpl, reports
 * face-tracking and capture results back through the ICameraView callbacks. Each callback is
 * posted to the UI thread and forwarded as a TakeSelfieUiEvent through onNextUiEvent. In the other
 * direction, accept receives each TakeSelfieViewModel, passes its file path to the camera host and
 * enables or disables the capture button. Taking a photo takes two steps when the host cannot
 * shoot at once: takePhoto starts autofocus, and onAutoFocus then takes the picture.
 */
package com.selrorel.sdk.screen.onboarding.selfie.take

import android.os.Bundle
import android.view.View
import com.selrorel.cwaccamera.commonsware.cwac.camera.CameraHost
import com.selrorel.cwaccamera.commonsware.cwac.camera.CameraHostProvider
import com.selrorel.cwaccamera.selfie.ConfigurationCamera
import com.selrorel.cwaccamera.widget.GraphicOverlay
import com.selrorel.sdk.R
import com.selrorel.sdk.di.module.screens.TakeSelfieModule
import com.selrorel.sdk.view.base.BaseOnboardingFragment
import com.selrorel.sdk.view.base.ICloseButtonMenuSupport
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.fsof_sdk__selfie__take_fragment.*
import toothpick.Scope

class TakeSelfieFragment : BaseOnboardingFragment<TakeSelfieUiEvent>(),
    Consumer<TakeSelfieViewModel>, CameraHostProvider, ICloseButtonMenuSupport, ICameraView,
    ITakeSelfieView {

    @Inject
    lateinit var bindings: TakeSelfieBindings

    /**
     * Lazy, so context is read on first use; the !! throws if the fragment is not attached at that
     * moment.
     */
    private val cameraHostImpl by lazy { CameraHostImpl(context!!, this) }
    /**
     * Both sizes stay 0 until the first onPreviewParamsChanged call, so getPreviewSize returns (0,
     * 0) before then.
     */
    private var previewWidth = 0
    private var previewHeight = 0

    override fun getLayoutResourceId(): Int = R.layout.fsof_sdk__selfie__take_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindings.setup(this)
    }

    override fun installModules(scope: Scope) {
        super.installModules(scope)
        scope.installModules(TakeSelfieModule(this))
    }

    override fun setupUI(view: View) {
        // Assigned before initPreview below, so the preview is built with cameraHostImpl, which is
        // what getCameraHost returns.
        cameraView.host = cameraHost

        bindTo(takeSelfieBtn.clicks()) { TakeSelfieUiEvent.TakeSelfieClicked }

        if (ConfigurationCamera.isFaceTrackingDebugModeOn()) {
            faceOverlay.visibility = View.VISIBLE
        }

        cameraView.initPreview(cameraView.width, cameraView.height)
    }

    override fun onResume() {
        super.onResume()
        cameraView.onResume()
    }

    override fun onPause() {
        super.onPause()
        cameraView.onPause()
        // The face detector is released on every pause, alongside stopping the camera.
        cameraHostImpl.releaseFaceDetector()
    }

    override fun takePhoto() {
        // When the host is not ready, autofocus runs instead, and onAutoFocus takes the picture
        // once focusing completes.
        if (cameraHostImpl.canMakePhotoImmediately()) {
            if (cameraView.isInPreview) {
                cameraView.takePicture(false, true)
            }
        } else {
            cameraView.autoFocus()
        }
    }

    override fun showMessage(resId: Int) {
        titleTextView.setText(resId)
    }

    override fun clearMessage() {
        titleTextView.setText(null)
    }

    override fun getCameraHost(): CameraHost = cameraHostImpl

    override fun accept(vm: TakeSelfieViewModel) {
        cameraHostImpl.setPhotoPath(vm.filePath)
        takeSelfieBtn.isEnabled = vm.isTakeSelfieButtonEnabled
    }

    /**
     * The event is sent on the main thread; if the fragment has no activity, the event is dropped
     * and Unit is returned.
     */
    override fun onImageCaptured(image: ByteArray) = activity?.runOnUiThread {
        onNextUiEvent(TakeSelfieUiEvent.PhotoTaken(image))
    } ?: Unit

    override fun getFrameFaceConfig() = frameImageView.let {
        GraphicFaceTracker.FrameFaceConfig(
            left = it.left,
            right = it.right,
            top = it.top,
            bottom = it.bottom
        )
    }

    /**
     * Height comes first in the pair, then width; for a container 800 high and 600 wide this
     * returns (800, 600).
     */
    override fun getPhotoContainerSize(): Pair<Int, Int> = selfieContainerCl.let {
        it.height to it.width
    }

    /**
     * The trailing let {} turns the nullable result into Unit, so a missing activity silently
     * drops the update.
     */
    override fun onEyeDistanceUpdated(eyeDistanceSuitable: Boolean) = activity?.runOnUiThread {
        onNextUiEvent(TakeSelfieUiEvent.EyeDistanceUpdated(eyeDistanceSuitable))
    }.let {}

    override fun onFaceSizeUpdated(faceSizeSuitable: Boolean) = activity?.runOnUiThread {
        onNextUiEvent(TakeSelfieUiEvent.FaceSizeUpdated(faceSizeSuitable))
    }.let {}

    override fun onFaceInFrameUpdated(faceInFrame: Boolean) = activity?.runOnUiThread {
        onNextUiEvent(TakeSelfieUiEvent.FaceInFrameUpdated(faceInFrame))
    }.let {}

    override fun onFaceGone() = activity?.runOnUiThread {
        onNextUiEvent(TakeSelfieUiEvent.FaceGone)
    }.let {}

    override fun onFaceRotationUpdated(faceRotationSuitable: Boolean) = activity?.runOnUiThread {
        onNextUiEvent(TakeSelfieUiEvent.FaceRotationUpdated(faceRotationSuitable))
    }.let {}

    override fun onNewFaceFound() = activity?.runOnUiThread {
        onNextUiEvent(TakeSelfieUiEvent.NewFaceFound)
    }.let {}

    override fun onPreviewParamsChanged(previewHeight: Int, previewWidth: Int, facing: Int) {
        this.previewWidth = previewWidth
        this.previewHeight = previewHeight
        // The overlay receives the new preview geometry and is cleared, so graphics drawn for the
        // old size are not kept.
        faceOverlay.setCameraInfo(previewWidth, previewHeight, facing)
        faceOverlay.clear()
    }

    override fun getGraphicOverlay(): GraphicOverlay = faceOverlay

    override fun getPreviewSize(): Pair<Int, Int> {
        // Height comes first here as well, matching getPhotoContainerSize.
        return previewHeight to previewWidth
    }

    override fun onAutoFocus() {
        if (cameraView.isInPreview) {
            cameraView.takePicture(false, true)
        }
    }

    /**
     * Pausing, resuming and then rebuilding the preview at the view's current size restarts the
     * camera without leaving the screen.
     */
    override fun resetCamera() {
        cameraView.onPause()
        cameraView.onResume()
        cameraView.initPreview(cameraView.width, cameraView.height)
    }

    override fun getFramePosition(): Pair<Int, Int> = cameraView.cameraCenter

}
