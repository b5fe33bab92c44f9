/*
 * Wires the selfie preview screen into the MVI flow. Fragment events become SelfieTakerStore
 * wishes, store state becomes preview view models, and the store's integration events go on to the
 * onboarding store.
 */
package com.selrorel.sdk.screen.onboarding.selfie.upload

import com.badoo.mvicore.binder.using
import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.screen.onboarding.OnboardingBindings
import com.selrorel.sdk.screen.onboarding.OnboardingStore
import com.selrorel.sdk.screen.onboarding.SelfieTakerOnboardingTransformer
import com.selrorel.sdk.screen.onboarding.selfie.take.SelfieTakerStore
import javax.inject.Inject

class PreviewSelfieBindings @Inject constructor(
    view: PreviewSelfieFragment,
    private val selfieTakerStore: SelfieTakerStore,
    onboardingStore: OnboardingStore,
    resourceProvider: IResourceProvider
) : OnboardingBindings<PreviewSelfieFragment>(
    view, onboardingStore, resourceProvider
) {

    override fun setup(view: PreviewSelfieFragment) {
        // The base class sets up the shared onboarding bindings first. This subclass's binder is
        // inherited from there.
        super.setup(view)
        binder.bind(view to selfieTakerStore using PreviewSelfieUiEventTransformer())
        binder.bind(selfieTakerStore to view using PreviewSelfieViewModelTransformer())
        // This is how the preview step signals the wider onboarding flow, for example after an
        // upload or a retake.
        binder.bind(selfieTakerStore.integrationEvents to onboardingStore using SelfieTakerOnboardingTransformer())
    }
}
