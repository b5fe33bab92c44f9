/*
 * Copies the selfie path and loading flag from SelfieTakerStore state into the preview screen's
 * view model.
 */
package com.selrorel.sdk.screen.onboarding.selfie.upload

import com.selrorel.sdk.screen.onboarding.selfie.take.SelfieTakerStore

internal class PreviewSelfieViewModelTransformer : (SelfieTakerStore.State) -> PreviewSelfieViewModel {
    override fun invoke(state: SelfieTakerStore.State): PreviewSelfieViewModel {
        return PreviewSelfieViewModel(
            filePath = state.filePath,
            isLoading = state.isLoading
        )
    }
}
