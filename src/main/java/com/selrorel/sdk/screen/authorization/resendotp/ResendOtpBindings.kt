/*
 * Wires the resend-code screen to the shared authorization store in both directions: each store
 * state is reduced to a ResendOtpViewModel that the fragment renders, and the fragment's click
 * events become store wishes. The base setup runs first, then the two links are added.
 */
package com.selrorel.sdk.screen.authorization.resendotp

import com.badoo.mvicore.binder.using
import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.screen.authorization.AuthorizationBindings
import com.selrorel.sdk.screen.authorization.AuthorizationStore
import javax.inject.Inject

class ResendOtpBindings @Inject constructor(
    view: ResendOtpFragment,
    authorizationStore: AuthorizationStore,
    resourceProvider: IResourceProvider
) : AuthorizationBindings<ResendOtpFragment>(view, authorizationStore, resourceProvider) {

    override fun setup(view: ResendOtpFragment) {
        super.setup(view)
        // Only phone number, loading and the two error flags reach this screen, so the view
        // redraws from those four fields alone.
        binder.bind(authorizationStore to view using ResendOtpViewModelTransformer())
        binder.bind(view to authorizationStore using ResendOtpUiEventTransformer())
    }

    class ResendOtpViewModelTransformer : (AuthorizationStore.State) -> ResendOtpViewModel {
        override fun invoke(state: AuthorizationStore.State): ResendOtpViewModel =
            ResendOtpViewModel(
                phoneNumber = state.phoneNumber,
                isLoading = state.isLoading,
                isInvalidPhoneNumber = state.isInvalidPhoneNumber,
                isLockAccount = state.isLockAccount
            )
    }

    class ResendOtpUiEventTransformer : (ResendOtpUiEvent) -> AuthorizationStore.Wish {
        override fun invoke(event: ResendOtpUiEvent): AuthorizationStore.Wish =
            when (event) {
                // Submit asks for the code again, while the edit link returns to changing the
                // phone number.
                ResendOtpUiEvent.ResetOtpClicked -> AuthorizationStore.Wish.ResendOtp
                ResendOtpUiEvent.EditOtpClicked -> AuthorizationStore.Wish.EditPhoneNumber
            }
    }
}
