package com.selrorel.sdk.screen.welcome

import javax.inject.Inject

class UiEventTransformer @Inject constructor() : (WelcomeUiEvent) -> WelcomeStore.Wish? {
    override fun invoke(event: WelcomeUiEvent): WelcomeStore.Wish? = when (event) {
        WelcomeUiEvent.OnSubmitClick -> WelcomeStore.Wish.Submit
        WelcomeUiEvent.OnBackPressed -> null
    }
}
