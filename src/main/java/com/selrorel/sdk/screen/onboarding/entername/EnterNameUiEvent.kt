package com.selrorel.sdk.screen.onboarding.entername

sealed class EnterNameUiEvent {
    data class FirstNameChanged(val firstName: String) : EnterNameUiEvent()
    data class LastNameChanged(val lastName: String) : EnterNameUiEvent()
    object SubmitClicked : EnterNameUiEvent()
    object KeyboardActionDone : EnterNameUiEvent()
}

data class EnterNameViewModel(
    val firstName: String,
    val lastName: String,
    val hasFirstNameError: Boolean,
    val hasLastNameError: Boolean,
    val isSubmitEnabled: Boolean,
    val isLoading: Boolean
)
