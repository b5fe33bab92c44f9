/*
 * Connects the birthday screen to an MVI loop. Fragment UI events go to the store, store state is
 * rendered by the fragment, and store news triggers fragment callbacks. Integration events from
 * the store are forwarded to the shared onboarding store.
 */
package com.selrorel.sdk.screen.onboarding.enterbirthday

import com.badoo.mvicore.binder.using
import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.screen.onboarding.BirthdayOnboardingTransformer
import com.selrorel.sdk.screen.onboarding.OnboardingBindings
import com.selrorel.sdk.screen.onboarding.OnboardingStore
import javax.inject.Inject

class EnterBirthdayBindings @Inject constructor(
    view: EnterBirthdayFragment,
    private val store: EnterBirthdayStore,
    onboardingStore: OnboardingStore,
    resourceProvider: IResourceProvider
) : OnboardingBindings<EnterBirthdayFragment>(view, onboardingStore, resourceProvider) {

    /**
     * Runs the base setup before adding this screen's four bindings.
     */
    override fun setup(view: EnterBirthdayFragment) {
        super.setup(view)

        binder.bind(view to store using EnterBirthdayUiEventTransformer())
        binder.bind(store to view using EnterBirthdayViewModelTransformer())
        binder.bind(store.news to EnterBirthdayNewsListener(view))
        binder.bind(
            store.integrationEvents to onboardingStore using BirthdayOnboardingTransformer()
        )
    }

}
