package com.selrorel.sdk.screen.onboarding.consentingparent

sealed class ConsentingParentUiEvent {
    data class InitialsChanged(val initials: String) : ConsentingParentUiEvent()
    object SubmitClicked : ConsentingParentUiEvent()
    object KeyboardActionDone : ConsentingParentUiEvent()
}

data class ConsentingParentViewModel(
    val initials: String,
    val isSubmitEnabled: Boolean,
    val isLoading: Boolean
)

class UiEventTransformer : (ConsentingParentUiEvent) -> ConsentingParentStore.Wish {
    override fun invoke(event: ConsentingParentUiEvent): ConsentingParentStore.Wish = when (event) {
        is ConsentingParentUiEvent.InitialsChanged -> ConsentingParentStore.Wish.UpdateInitials(event.initials)
        ConsentingParentUiEvent.SubmitClicked, ConsentingParentUiEvent.KeyboardActionDone -> ConsentingParentStore.Wish.Submit
    }
}

class ViewModelTransformer : (ConsentingParentStore.State) -> ConsentingParentViewModel {
    override fun invoke(state: ConsentingParentStore.State) =
        ConsentingParentViewModel(state.initials, state.isValid && !state.isLoading, state.isLoading)
}
