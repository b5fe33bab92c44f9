package com.selrorel.sdk.screen.authorization.resendotp

sealed class ResendOtpUiEvent {
    object ResetOtpClicked : ResendOtpUiEvent()
    object EditOtpClicked : ResendOtpUiEvent()
}
