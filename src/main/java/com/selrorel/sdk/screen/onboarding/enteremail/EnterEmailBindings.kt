/*
 * Wires the enter-email screen into the MVI flow: fragment UI events go through a transformer into
 * EnterEmailStore, store state is mapped back into view models for the fragment, the store's
 * integration events feed OnboardingStore, and its news is shown as errors on the view.
 */
package com.selrorel.sdk.screen.onboarding.enteremail

import com.badoo.mvicore.binder.using
import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.mvi.newslistener.ErrorNewsListener
import com.selrorel.sdk.screen.onboarding.EmailOnboardingTransformer
import com.selrorel.sdk.screen.onboarding.OnboardingBindings
import com.selrorel.sdk.screen.onboarding.OnboardingStore
import javax.inject.Inject

class EnterEmailBindings @Inject constructor(
    view: EnterEmailFragment,
    private val enterEmailStore: EnterEmailStore,
    onboardingStore: OnboardingStore,
    private val resourceProvider: IResourceProvider
) : OnboardingBindings<EnterEmailFragment>(view, onboardingStore, resourceProvider) {

    override fun setup(view: EnterEmailFragment) {
        // Calls the base setup first, so the shared onboarding bindings exist before the
        // screen-specific ones are added to the same binder.
        super.setup(view)

        binder.bind(view to enterEmailStore using EnterEmailUiEventTransformer())
        binder.bind(enterEmailStore to view using EnterEmailViewModelTransformer())
        binder.bind(
            enterEmailStore.integrationEvents to onboardingStore using EmailOnboardingTransformer()
        )
        binder.bind(enterEmailStore.news to ErrorNewsListener(view, resourceProvider))
    }
}
