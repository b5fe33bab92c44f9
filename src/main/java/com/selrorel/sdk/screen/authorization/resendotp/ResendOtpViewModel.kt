package com.selrorel.sdk.screen.authorization.resendotp

import com.selrorel.sdk.model.domain.PhoneNumber

data class ResendOtpViewModel(
    val phoneNumber: PhoneNumber,
    val isLoading: Boolean,
    val isInvalidPhoneNumber: Boolean,
    val isLockAccount: Boolean
)
