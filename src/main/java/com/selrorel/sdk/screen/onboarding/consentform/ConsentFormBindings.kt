/*
 * Wires the consent form screen into the onboarding flow with MVICore binder bindings. UI events
 * from the fragment become consent store wishes, and store state becomes a view model that the
 * fragment renders. Integration events are forwarded to the onboarding store, and one-off news is
 * turned into dialogs on the view. The nested classes hold each of these mappings.
 */
package com.selrorel.sdk.screen.onboarding.consentform

import com.badoo.mvicore.binder.using
import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.screen.onboarding.ConsentFormOnboardingTransformer
import com.selrorel.sdk.screen.onboarding.OnboardingBindings
import com.selrorel.sdk.screen.onboarding.OnboardingStore
import io.reactivex.functions.Consumer
import javax.inject.Inject

class ConsentFormBindings @Inject constructor(
        view: ConsentFormFragment,
        private val consentFormStore: ConsentFormStore,
        onboardingStore: OnboardingStore,
        resourceProvider: IResourceProvider
) : OnboardingBindings<ConsentFormFragment>(view, onboardingStore, resourceProvider) {

    override fun setup(view: ConsentFormFragment) {
        // The base setup runs first, and binder and onboardingStore used below are properties of
        // the base class.
        super.setup(view)
        binder.bind(view to consentFormStore using UiEventTransformer())
        binder.bind(consentFormStore to view using ViewModelTransformer())
        binder.bind(consentFormStore.integrationEvents to onboardingStore using ConsentFormOnboardingTransformer())
        binder.bind(consentFormStore.news to ConsentFormNewsListener(view))
    }

    /**
     * Copies the two flags that the fragment renders, the agree button's enabled state and the
     * loading state, from the store state.
     */
    class ViewModelTransformer : (ConsentFormStore.State) -> ConsentFormViewModel {
        override fun invoke(state: ConsentFormStore.State) =
                ConsentFormViewModel(state.isAgreeEnabled, state.isLoading)
    }

    /**
     * The when has no else branch, so each UI event must be mapped here. Reaching the end of the
     * form's scroll maps to EnableAgree, which is how the agree button becomes usable.
     */
    class UiEventTransformer : (ConsentFormUiEvent) -> ConsentFormStore.Wish {
        override fun invoke(event: ConsentFormUiEvent) = when (event) {
            ConsentFormUiEvent.AgreeClicked -> ConsentFormStore.Wish.AgreeToTerms
            ConsentFormUiEvent.ConsentFormScrolledToEnd -> ConsentFormStore.Wish.EnableAgree
            ConsentFormUiEvent.ExitClicked -> ConsentFormStore.Wish.ProceedToExit
        }
    }

    /**
     * Handles one-off news from the store: a request to exit opens the fragment's cancel dialog.
     */
    class ConsentFormNewsListener(val view: ConsentFormFragment) : Consumer<ConsentFormStore.News> {
        override fun accept(news: ConsentFormStore.News) {
            when (news) {
                is ConsentFormStore.News.RequestToExit -> view.renderCancelDialog()
            }
        }
    }
}
