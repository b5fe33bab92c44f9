/*
 * Holds the server's reply to an email change request. Success means the reply has no error block,
 * or one whose `hasError` is false; the `AlreadyExists` flag is kept only for callers to inspect.
 */
package com.selrorel.core.model.entity.server.profile

import com.selrorel.core.model.entity.server.BaseRestResult
import com.google.gson.annotations.SerializedName

class ProfileChangeEmailResult : BaseRestResult() {

    @SerializedName("Error")
    var errorType: ErrorType? = null

    /**
     * An error block with `AlreadyExists` true but `hasError` false still counts as a success
     * here.
     */
    val isSuccess: Boolean
        get() = errorType == null || errorType?.isHasError == false

    class ErrorType {
        @SerializedName("AlreadyExists")
        val isAccountExists: Boolean = false

        @SerializedName("hasError")
        val isHasError: Boolean = false

        override fun toString() = "ErrorType{" +
                "accountExists=" + isAccountExists +
                ", hasError=" + isHasError +
                '}'.toString()
    }

    override fun toString() = "ProfileChangeEmailResult{" +
            "errorType=" + errorType +
            '}'.toString()

}
