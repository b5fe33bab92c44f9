/*
 * Connects the selfie welcome screen to SelfieTakerStore, so that the screen's UI events reach the
 * store as wishes.
 */
package com.selrorel.sdk.screen.onboarding.selfie.welcome

import com.badoo.mvicore.binder.using
import com.selrorel.sdk.mvi.bindings.ResumePauseBindings
import com.selrorel.sdk.screen.onboarding.selfie.take.SelfieTakerStore

import javax.inject.Inject

class SelfieWelcomeBindings @Inject constructor(
    view: SelfieWelcomeFragment,
    private val selfieTakerStore: SelfieTakerStore
) : ResumePauseBindings<SelfieWelcomeFragment>(view) {

    override fun setup(view: SelfieWelcomeFragment) {
        // Each event the fragment emits is mapped before it reaches the store, so SubmitClicked
        // arrives as StartTakingSelfie.
        binder.bind(view to selfieTakerStore using SelfieWelcomeUiEventTransformer())
    }
}
