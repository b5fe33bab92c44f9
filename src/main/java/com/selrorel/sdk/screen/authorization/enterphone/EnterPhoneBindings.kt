/*
 * Connects the phone-entry screen to the shared AuthorizationStore. UiEventTransformer turns
 * screen events into store wishes. ViewModelTransformer turns each store state into an
 * EnterPhoneViewModel for the screen. setup adds both bindings after the base setup.
 */
package com.selrorel.sdk.screen.authorization.enterphone

import com.badoo.mvicore.binder.using
import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.screen.authorization.AuthorizationBindings
import com.selrorel.sdk.screen.authorization.AuthorizationStore

import javax.inject.Inject

class EnterPhoneBindings @Inject constructor(
        view: EnterPhoneFragment,
        authorizationStore: AuthorizationStore,
        resourceProvider: IResourceProvider
) : AuthorizationBindings<EnterPhoneFragment>(view, authorizationStore, resourceProvider) {

    override fun setup(view: EnterPhoneFragment) {
        super.setup(view)

        // Screen events flow into the store as wishes.
        binder.bind(view to authorizationStore using UiEventTransformer())
        // Each store state is mapped back into a view model for the screen.
        binder.bind(authorizationStore to view using ViewModelTransformer())
    }

    class UiEventTransformer : Function1<EnterPhoneUiEvent, AuthorizationStore.Wish> {
        override fun invoke(event: EnterPhoneUiEvent): AuthorizationStore.Wish =
            when(event) {
                is EnterPhoneUiEvent.PhoneChanged -> AuthorizationStore.Wish.SetPhoneNumber(event.phoneNumber)
                EnterPhoneUiEvent.SubmitClicked -> AuthorizationStore.Wish.RequestOtp
                // Back press cancels pending store requests.
                EnterPhoneUiEvent.OnBackPressed -> AuthorizationStore.Wish.CancelRequests
            }
    }

    class ViewModelTransformer : Function1<AuthorizationStore.State, EnterPhoneViewModel> {
        override fun invoke(state: AuthorizationStore.State): EnterPhoneViewModel {
            // Country code, flag and number are read from the nested phoneNumber. The two error
            // flags are passed by name.
            return EnterPhoneViewModel(
                state.phoneNumber.countryCode,
                state.phoneNumber.countryFlag,
                state.phoneNumber.number,
                state.phoneIsValid,
                state.isLoading,
                isInvalidPhoneNumber = state.isInvalidPhoneNumber,
                isLockAccount = state.isLockAccount
            )
        }
    }

}
