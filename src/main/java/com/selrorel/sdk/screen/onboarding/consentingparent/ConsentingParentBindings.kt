/*
 * Connects the consenting-parent screen through the inherited binder. UI events from the fragment
 * go into ConsentingParentStore. The store's states return to the fragment as view models. Its
 * integration events are forwarded to OnboardingStore.
 */
package com.selrorel.sdk.screen.onboarding.consentingparent

import com.badoo.mvicore.binder.using
import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.screen.onboarding.ConsentingParentOnboardingTransformer
import com.selrorel.sdk.screen.onboarding.OnboardingBindings
import com.selrorel.sdk.screen.onboarding.OnboardingStore
import javax.inject.Inject

class ConsentingParentBindings @Inject constructor(
    view: ConsentingParentFragment,
    private val consentingParentStore: ConsentingParentStore,
    onboardingStore: OnboardingStore,
    resourceProvider: IResourceProvider
) : OnboardingBindings<ConsentingParentFragment>(
    view,
    onboardingStore,
    resourceProvider
) {

    override fun setup(view: ConsentingParentFragment) {
        // Runs the inherited setup before the screen-specific bindings below are added.
        super.setup(view)

        binder.bind(
            view to consentingParentStore using UiEventTransformer()
        )

        binder.bind(
            consentingParentStore to view using ViewModelTransformer()
        )

        binder.bind(
            consentingParentStore.integrationEvents to onboardingStore using ConsentingParentOnboardingTransformer()
        )
    }
}
