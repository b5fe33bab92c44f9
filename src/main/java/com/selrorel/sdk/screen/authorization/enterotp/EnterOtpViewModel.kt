package com.selrorel.sdk.screen.authorization.enterotp

import com.selrorel.sdk.model.domain.PhoneNumber

data class EnterOtpViewModel(
    val phoneNumber: PhoneNumber,
    val otp: String,
    val otpIsValid: Boolean,
    val isLoading: Boolean,
    val isInvalidVerificationCode: Boolean,
    val isVerificationCodeExpired: Boolean,
    val isVerificationCodeHasBeenUsed: Boolean,
    val isLockAccount: Boolean
)
