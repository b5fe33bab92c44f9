package com.selrorel.sdk.screen.onboarding.enteremail

sealed class EnterEmailUiEvent {
    data class EmailChanged(val email: String) : EnterEmailUiEvent()
    object SubmitClicked : EnterEmailUiEvent()
    object KeyboardActionDone : EnterEmailUiEvent()
}

data class EnterEmailViewModel(
    val email: String,
    val showCreateAccountAlert: Boolean,
    val errorMessage: String,
    val loading: Boolean,
    val submitEnabled: Boolean
)

class EnterEmailUiEventTransformer : (EnterEmailUiEvent) -> EnterEmailStore.Wish {
    override fun invoke(event: EnterEmailUiEvent): EnterEmailStore.Wish = when (event) {
        is EnterEmailUiEvent.EmailChanged -> EnterEmailStore.Wish.UpdateEmail(event.email)
        EnterEmailUiEvent.SubmitClicked, EnterEmailUiEvent.KeyboardActionDone -> EnterEmailStore.Wish.Submit
    }
}

class EnterEmailViewModelTransformer : (EnterEmailStore.State) -> EnterEmailViewModel {
    override fun invoke(state: EnterEmailStore.State) = EnterEmailViewModel(
        email = state.email,
        showCreateAccountAlert = state.isCreatingAccount,
        errorMessage = state.errorMessage,
        loading = false,
        submitEnabled = state.email.isNotBlank() && !state.isCreatingAccount
    )
}
