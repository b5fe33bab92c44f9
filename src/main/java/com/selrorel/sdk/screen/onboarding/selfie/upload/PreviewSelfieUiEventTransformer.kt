/*
 * Maps preview screen events to store wishes. Retake and back both go to RetakeSelfie, so back
 * never leaves the preview without a retake.
 */
package com.selrorel.sdk.screen.onboarding.selfie.upload

import com.selrorel.sdk.screen.onboarding.selfie.take.SelfieTakerStore.Wish

internal class PreviewSelfieUiEventTransformer : (PreviewSelfieUiEvent) -> Wish {
    override fun invoke(event: PreviewSelfieUiEvent): Wish {
        return when (event) {
            is PreviewSelfieUiEvent.RetakeSelfieClicked -> Wish.RetakeSelfie
            is PreviewSelfieUiEvent.OnBackPressed -> Wish.RetakeSelfie
            is PreviewSelfieUiEvent.PreviewClicked -> Wish.UploadSelfie
        }
    }
}
