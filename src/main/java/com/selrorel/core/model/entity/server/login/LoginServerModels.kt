package com.selrorel.core.model.entity.server.login

import com.google.gson.annotations.SerializedName
import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.model.entity.server.BaseRestResult
import com.selrorel.core.model.entity.server.account.ServerMyAccount

class SignInData

class SignInWithPhoneData(
    @SerializedName("PhoneNumber") val phoneNumber: String,
    @SerializedName("CountryCode") val countryCode: String,
    @SerializedName("DeviceUniqueIdentifier") val deviceId: String
)

class SignInPhoneVerificationData(
    @SerializedName("PhoneNumber") val phoneNumber: String,
    @SerializedName("CountryCode") val countryCode: String,
    @SerializedName("VerificationCode") val verificationCode: String,
    @SerializedName("DeviceUniqueIdentifier") val deviceId: String
)

/**
 * Answer to the first phone sign-in step; on failure errorCode holds one of ErrorCodes, or 0.
 */
class SignInWithPhoneServerResult : BaseRestResult() {
    @SerializedName("Success")
    var isSuccess: Boolean = false

    @SerializedName("ErrorCode")
    var errorCode: Int = 0

    @SerializedName("ErrorMessage")
    var errorMessage: String? = null

    override fun toString() = "SignInWithPhoneServerResult{isSuccess=$isSuccess, errorCode=$errorCode, errorMessage=$errorMessage} " + super.toString()
}

/**
 * Answer to the verification step: on success the account and the session token.
 */
class SignInPhoneVerificationServerResult : BaseRestResult() {
    @SerializedName("Success")
    var isSuccess: Boolean = false

    @SerializedName("ErrorCode")
    var errorCode: Int = 0

    @SerializedName("Account")
    private var account: ServerMyAccount? = null

    @SerializedName("SessionID")
    var sessionToken: String = ""

    val myAccount: MyAccount
        get() = MyAccount(checkNotNull(account) { "Account is missing from the verification result" })

    override fun toString() = "SignInPhoneVerificationServerResult{isSuccess=$isSuccess, errorCode=$errorCode} " + super.toString()
}
