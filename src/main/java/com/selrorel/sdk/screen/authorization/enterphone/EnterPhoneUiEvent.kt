package com.selrorel.sdk.screen.authorization.enterphone

sealed class EnterPhoneUiEvent {
    /** flag, country code and number, as the phone input gives them */
    data class PhoneChanged(val phoneNumber: Triple<String, String, String>) : EnterPhoneUiEvent()
    object SubmitClicked : EnterPhoneUiEvent()
    object OnBackPressed : EnterPhoneUiEvent()
}
