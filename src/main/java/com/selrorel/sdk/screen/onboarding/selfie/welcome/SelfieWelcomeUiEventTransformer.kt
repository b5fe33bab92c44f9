/*
 * Maps welcome screen events to SelfieTakerStore wishes. The exhaustive when has one branch, which
 * turns SubmitClicked into StartTakingSelfie.
 */
package com.selrorel.sdk.screen.onboarding.selfie.welcome

import com.selrorel.sdk.screen.onboarding.selfie.take.SelfieTakerStore

class SelfieWelcomeUiEventTransformer : Function1<SelfieWelcomeUiEvent, SelfieTakerStore.Wish> {

    override fun invoke(event: SelfieWelcomeUiEvent): SelfieTakerStore.Wish {
        return when(event){
            is SelfieWelcomeUiEvent.SubmitClicked -> SelfieTakerStore.Wish.StartTakingSelfie
        }
    }
}
