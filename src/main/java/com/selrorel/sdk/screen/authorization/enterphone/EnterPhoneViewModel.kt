package com.selrorel.sdk.screen.authorization.enterphone

data class EnterPhoneViewModel(
    val phoneCode: String,
    val flag: String,
    val phoneNumber: String,
    val isSubmitEnabled: Boolean,
    val isLoading: Boolean,
    val isInvalidPhoneNumber: Boolean,
    val isLockAccount: Boolean
)
