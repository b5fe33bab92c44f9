package com.selrorel.sdk.screen.dialog.cancelregistration

import com.selrorel.sdk.feature.ApplicationStateStore
import javax.inject.Inject

sealed class CancelRegistrationUiEvent {
    object LeaveClick : CancelRegistrationUiEvent()
}

/** Leaving the registration signs the user out of the SDK's flow. */
class CancelRegistrationUiEventTransformer @Inject constructor() : (CancelRegistrationUiEvent) -> ApplicationStateStore.Wish {
    override fun invoke(event: CancelRegistrationUiEvent): ApplicationStateStore.Wish = when (event) {
        CancelRegistrationUiEvent.LeaveClick -> ApplicationStateStore.Wish.PerformLogout
    }
}
