/*
 * Reduces SelfieTakerStore state to the capture screen's view model.
 */
package com.selrorel.sdk.screen.onboarding.selfie.take

internal class ViewModelTransformer : (SelfieTakerStore.State) -> TakeSelfieViewModel {
    override fun invoke(state: SelfieTakerStore.State): TakeSelfieViewModel {
        with(state) {
            // The shutter is enabled in manual mode, while the lock timer runs, or when
            // canMakeSelfie() passes. Any one of these is enough.
            return TakeSelfieViewModel(
                filePath = filePath,
                isTakeSelfieButtonEnabled = this.isInManualMode || this.isLockTimerInProgress || canMakeSelfie()
            )
        }
    }
}
