/*
 * Connects the enter-name screen to its store in both directions and passes the store's
 * integration events to the shared onboarding store. Store state becomes a view model for the
 * fragment, and fragment UI events become store wishes. The two nested transformers hold all the
 * mapping rules, so setup only joins the streams.
 */
package com.selrorel.sdk.screen.onboarding.entername

import com.badoo.mvicore.binder.using
import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.screen.onboarding.NameOnboardingTransformer
import com.selrorel.sdk.screen.onboarding.OnboardingBindings
import com.selrorel.sdk.screen.onboarding.OnboardingStore
import javax.inject.Inject

class EnterNameBindings @Inject constructor(
    view: EnterNameFragment,
    private val store: EnterNameStore,
    onboardingStore: OnboardingStore,
    resourceProvider: IResourceProvider
) : OnboardingBindings<EnterNameFragment>(view, onboardingStore, resourceProvider) {
    override fun setup(view: EnterNameFragment) {
        // The base bindings run first, and the binder used below is inherited from the base class.
        super.setup(view)

        binder.bind(store to view using EnterNameViewModelTransformer())
        binder.bind(view to store using EnterNameUiEventTransformer())
        // Forwards the entered name to the shared onboarding flow
        binder.bind(store.integrationEvents to onboardingStore using NameOnboardingTransformer())
    }

    class EnterNameViewModelTransformer : Function1<EnterNameStore.State, EnterNameViewModel> {
        override fun invoke(state: EnterNameStore.State): EnterNameViewModel {
            // A field only shows an error once it has text, so an empty field stays quiet. For
            // example, an invalid empty firstName gives hasFirstNameError false, yet
            // isSubmitEnabled stays false until both fields are valid.
            return EnterNameViewModel(
                firstName = state.firstName,
                lastName = state.lastName,
                hasFirstNameError = !state.isFirstNameValid && state.firstName.isNotEmpty(),
                hasLastNameError = !state.isLastNameValid && state.lastName.isNotEmpty(),
                isSubmitEnabled = state.isFirstNameValid && state.isLastNameValid,
                isLoading = state.isLoading
            )
        }
    }

    class EnterNameUiEventTransformer : Function1<EnterNameUiEvent, EnterNameStore.Wish> {
        override fun invoke(event: EnterNameUiEvent): EnterNameStore.Wish {
            return when (event) {
                is EnterNameUiEvent.FirstNameChanged -> EnterNameStore.Wish.UpdateFirstName(event.firstName)
                is EnterNameUiEvent.LastNameChanged -> EnterNameStore.Wish.UpdateLastName(event.lastName)
                EnterNameUiEvent.SubmitClicked -> EnterNameStore.Wish.Submit
                // The keyboard Done key asks for a conditional submit, while the button sends a
                // plain Submit.
                EnterNameUiEvent.KeyboardActionDone -> EnterNameStore.Wish.SubmitIfValid
            }
        }
    }
}
