package com.selrorel.sdk.screen.authorization.enterotp

sealed class EnterOtpUiEvent {
    data class OtpChanged(val otp: String) : EnterOtpUiEvent()
    object SubmitClicked : EnterOtpUiEvent()
    object ResendClicked : EnterOtpUiEvent()
    object OnBackPressed : EnterOtpUiEvent()
}
