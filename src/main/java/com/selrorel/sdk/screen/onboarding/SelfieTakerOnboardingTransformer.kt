/*
 * Maps the selfie taker's integration event, which carries the previewed selfie's file path, into
 * an onboarding wish that updates the stored selfie.
 */
package com.selrorel.sdk.screen.onboarding

import com.selrorel.sdk.screen.onboarding.selfie.take.SelfieTakerStore

class SelfieTakerOnboardingTransformer : (SelfieTakerStore.IntegrationEvent) -> OnboardingStore.Wish {
    override fun invoke(event: SelfieTakerStore.IntegrationEvent): OnboardingStore.Wish {
        return when (event) {
            is SelfieTakerStore.IntegrationEvent.PreviewSelfieCompleted ->
                OnboardingStore.Wish.UpdateSelfie(event.filePath)
        }
    }
}
