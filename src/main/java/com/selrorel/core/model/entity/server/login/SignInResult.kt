/*
 * Holds the sign-in response: the account, the session id and an optional error block. Callers
 * check `isSuccess`, then read `sessionToken` and `myAccount`. `toString` is guarded so it can
 * describe a response where those fields were never set.
 */
package com.selrorel.core.model.entity.server.login

import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.model.entity.server.BaseRestResult
import com.selrorel.core.model.entity.server.account.ServerMyAccount
import com.google.gson.annotations.SerializedName

class SignInResult : BaseRestResult() {

    @SerializedName("Account")
    private lateinit var account: ServerMyAccount

    @SerializedName("SessionID")
    lateinit var sessionToken: String

    @SerializedName("Error")
    var errorDetails: ErrorDetails? = null

    /**
     * Only `hasError` decides this. For example, an error block holding just `NotAuthenticated:
     * true` leaves `hasError` false, so the result still counts as a success.
     */
    val isSuccess: Boolean
        get() = errorDetails == null || errorDetails?.isHasError == false

    /**
     * Builds a new MyAccount on every read. It throws if the response carried no Account object.
     */
    val myAccount: MyAccount
        get() = MyAccount(account)

    class ErrorDetails {
        @SerializedName("NotAuthenticated")
        val isNotAuthenticated: Boolean = false

        @SerializedName("hasError")
        val isHasError: Boolean = false

        override fun toString() = "ErrorDetails{" +
                "notAuthenticated=" + isNotAuthenticated +
                ", hasError=" + isHasError +
                '}'.toString()
    }

    /**
     * The isInitialized checks print null for missing account or session fields instead of
     * throwing, unlike ServerFameMoment.
     */
    override fun toString() = "SignInResult{" +
            "account=" + (if (this::account.isInitialized) account else null) +
            ", sessionToken='" + (if (this::sessionToken.isInitialized) sessionToken else null) + '\''.toString() +
            ", errorDetails=" + errorDetails +
            "} " + super.toString()
}
