package com.selrorel.core.model.entity.server.country

import com.google.gson.annotations.SerializedName

/**
 * One entry of the CountryList.txt asset.
 */
class CountryResult {
    @SerializedName("name")
    lateinit var name: String

    @SerializedName("phoneCode")
    var phoneCode: String? = null

    @SerializedName("flag")
    var flag: String? = null
}
