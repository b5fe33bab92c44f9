/*
 * Shows the captured selfie with retake and upload buttons. Taps and back presses are turned into
 * PreviewSelfieUiEvent values that PreviewSelfieBindings routes to the selfie store. Each
 * PreviewSelfieViewModel the store emits redraws the image from its file and shows or hides the
 * account-creation alert. Injection must happen before onCreate calls bindings.setup.
 */
package com.selrorel.sdk.screen.onboarding.selfie.upload

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.selrorel.sdk.R
import com.selrorel.sdk.di.module.screens.UploadSelfieModule
import com.selrorel.sdk.tools.utils.ImageUtils
import com.selrorel.sdk.view.base.BaseOnboardingFragment
import com.selrorel.sdk.view.base.ICloseButtonMenuSupport
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.functions.Consumer
import javax.inject.Inject
import toothpick.Scope

class PreviewSelfieFragment :
    BaseOnboardingFragment<PreviewSelfieUiEvent>(), Consumer<PreviewSelfieViewModel>, ICloseButtonMenuSupport {

    @Inject
    lateinit var bindings: PreviewSelfieBindings

    override fun getLayoutResourceId(): Int = R.layout.fsof_sdk__selfie__preview_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Here bindings must already be injected, or the lateinit access throws.
        bindings.setup(this)
    }

    override fun setupUI(view: View) {
        // Each click emission on the button is replaced by a fixed event object.
        bindTo(requireView().findViewById<View>(R.id.retakeSelfieBtn).clicks()) {
            PreviewSelfieUiEvent.RetakeSelfieClicked
        }
        bindTo(requireView().findViewById<View>(R.id.uploadSelfieBtn).clicks()) {
            PreviewSelfieUiEvent.PreviewClicked
        }
    }

    override fun installModules(scope: Scope) {
        super.installModules(scope)
        scope.installModules(
            UploadSelfieModule(this)
        )
    }

    override fun accept(vm: PreviewSelfieViewModel) {
        // The bitmap is decoded from disk on every emission, even when only isLoading changed.
        val bitmap = ImageUtils.getRotatedBitmap(vm.filePath)
        requireView().findViewById<ImageView>(R.id.selfieImageView).setImageBitmap(bitmap)
        // The alert follows the loading flag, so it is hidden again once loading ends.
        if (vm.isLoading) {
            showCreateAccountAlert()
        } else {
            hideCreateAccountAlert()
        }
    }

    override fun onBackPressed(): Boolean {
        onNextUiEvent(PreviewSelfieUiEvent.OnBackPressed)
        // Returning true consumes the back press. The transformer treats it the same as a retake.
        return true
    }

}
