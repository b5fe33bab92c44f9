package com.selrorel.core.model.entity.server.account

import com.google.gson.annotations.SerializedName
import com.selrorel.core.model.entity.server.BaseRestResult

/** Body of the terms acceptance request; the account in the path is the one accepting. */
class TermsAcceptanceData

class TermsAcceptanceResult : BaseRestResult() {
    @SerializedName("Success")
    var isSuccess: Boolean = false
}

class GetAccountResult : BaseRestResult()
