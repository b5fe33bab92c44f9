package com.selrorel.sdk.screen.welcome

import com.selrorel.sdk.feature.ApplicationStateStore
import javax.inject.Inject

/**
 * Back on the welcome screen leaves the SDK's flow.
 */
class ApplicationStateUiEventTransformer @Inject constructor() : (WelcomeUiEvent) -> ApplicationStateStore.Wish? {
    override fun invoke(event: WelcomeUiEvent): ApplicationStateStore.Wish? = when (event) {
        WelcomeUiEvent.OnBackPressed -> ApplicationStateStore.Wish.LeaveAuthorization
        WelcomeUiEvent.OnSubmitClick -> null
    }
}
