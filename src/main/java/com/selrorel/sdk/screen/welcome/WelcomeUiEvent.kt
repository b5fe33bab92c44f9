package com.selrorel.sdk.screen.welcome

sealed class WelcomeUiEvent {
    object OnSubmitClick : WelcomeUiEvent()
    object OnBackPressed : WelcomeUiEvent()
}
