package com.selrorel.sdk.screen.onboarding.enterbirthday

import java.util.Date

sealed class EnterBirthdayUiEvent {
    /** The complete date, or null while the input is not a date. */
    data class DateChanged(val date: Date?) : EnterBirthdayUiEvent()
    object UserInput : EnterBirthdayUiEvent()
    object SubmitClicked : EnterBirthdayUiEvent()
}

data class EnterBirthdayViewModel(
    val firstName: String,
    val dateOfBirth: Date?,
    val hasDateError: Boolean,
    val isSubmitEnabled: Boolean,
    val isLoading: Boolean
)

class EnterBirthdayUiEventTransformer : (EnterBirthdayUiEvent) -> EnterBirthdayStore.Wish {
    override fun invoke(event: EnterBirthdayUiEvent): EnterBirthdayStore.Wish = when (event) {
        is EnterBirthdayUiEvent.DateChanged -> EnterBirthdayStore.Wish.SetDate(event.date)
        EnterBirthdayUiEvent.UserInput -> EnterBirthdayStore.Wish.ClearError
        EnterBirthdayUiEvent.SubmitClicked -> EnterBirthdayStore.Wish.Submit
    }
}

class EnterBirthdayViewModelTransformer : (EnterBirthdayStore.State) -> EnterBirthdayViewModel {
    override fun invoke(state: EnterBirthdayStore.State) = EnterBirthdayViewModel(
        firstName = state.firstName,
        dateOfBirth = state.date,
        hasDateError = state.hasDateError,
        isSubmitEnabled = state.date != null && !state.isLoading,
        isLoading = state.isLoading
    )
}
