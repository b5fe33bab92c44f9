package com.selrorel.sdk.screen.onboarding.consentform

sealed class ConsentFormUiEvent {
    object AgreeClicked : ConsentFormUiEvent()
    object ConsentFormScrolledToEnd : ConsentFormUiEvent()
    object ExitClicked : ConsentFormUiEvent()
}

data class ConsentFormViewModel(val isAgreeEnabled: Boolean, val isLoading: Boolean)
