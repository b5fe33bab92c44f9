package com.selrorel.sdk.screen.authorization.enterotp

import com.badoo.mvicore.binder.using
import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.screen.authorization.AuthorizationBindings
import com.selrorel.sdk.screen.authorization.AuthorizationStore

class EnterOtpBindings(
    view: EnterOtpFragment,
    authorizationStore: AuthorizationStore,
    resourceProvider: IResourceProvider
) : AuthorizationBindings<EnterOtpFragment>(view, authorizationStore, resourceProvider) {

    override fun setup(view: EnterOtpFragment) {
        super.setup(view)
        binder.bind(view to authorizationStore using UiEventTransformer())
        binder.bind(authorizationStore to view using ViewModelTransformer())
    }

    class UiEventTransformer : (EnterOtpUiEvent) -> AuthorizationStore.Wish {
        override fun invoke(event: EnterOtpUiEvent): AuthorizationStore.Wish = when (event) {
            is EnterOtpUiEvent.OtpChanged -> AuthorizationStore.Wish.SetOtp(event.otp)
            EnterOtpUiEvent.SubmitClicked -> AuthorizationStore.Wish.VerifyOtp
            EnterOtpUiEvent.ResendClicked -> AuthorizationStore.Wish.OpenResendOtp
            EnterOtpUiEvent.OnBackPressed -> AuthorizationStore.Wish.CancelRequests
        }
    }

    class ViewModelTransformer : (AuthorizationStore.State) -> EnterOtpViewModel {
        override fun invoke(state: AuthorizationStore.State) = EnterOtpViewModel(
            phoneNumber = state.phoneNumber,
            otp = state.otp,
            otpIsValid = state.otpIsValid,
            isLoading = state.isLoading,
            isInvalidVerificationCode = state.isInvalidVerificationCode,
            isVerificationCodeExpired = state.isVerificationCodeExpired,
            isVerificationCodeHasBeenUsed = state.isVerificationCodeHasBeenUsed,
            isLockAccount = state.isLockAccount
        )
    }
}
