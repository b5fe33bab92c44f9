package com.selrorel.core.model.entity.server.profile

import com.google.gson.annotations.SerializedName
import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.model.entity.server.BaseRestResult
import com.selrorel.core.model.entity.server.account.ServerMyAccount
import java.util.Date

class ProfileData(
    @SerializedName("FirstName") val firstName: String,
    @SerializedName("LastName") val lastName: String,
    @SerializedName("BirthDate") val birthDate: Date,
    @SerializedName("ParentalConsentText") val parentalConsentText: String
)

class ProfileEditNameData(
    @SerializedName("FirstName") val firstName: String,
    @SerializedName("LastName") val lastName: String
)

class ProfileSetBirthDateData(@SerializedName("BirthDate") val birthDate: Date)

class ProfileSetAllowShareData(allowToShareFame: Boolean) {
    @SerializedName("AllowToShareFame")
    val allowToShareFame: Int = if (allowToShareFame) 1 else 0
}

class ProfileParentalConsentData(@SerializedName("ParentalConsentText") val parentalConsentText: String)

class ProfileChangeEmailData(@SerializedName("Email") val email: String)

/**
 * The account as it stands after a profile change.
 */
class ProfileEditFieldsResult : BaseRestResult() {
    @SerializedName("Account")
    private var account: ServerMyAccount? = null

    val myAccount: MyAccount
        get() = MyAccount(checkNotNull(account) { "Account is missing from the profile result" })
}

class ChangePasswordData

class ChangePasswordResult : BaseRestResult()
