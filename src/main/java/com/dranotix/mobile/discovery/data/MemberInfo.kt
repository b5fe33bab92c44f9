/*
 * Gson model of a member profile, holding the email and name, the member and hmac identifiers, an
 * access token, a device field and a country code.
 */
package com.dranotix.mobile.discovery.data

import com.google.gson.annotations.SerializedName

data class MemberInfo(
    @SerializedName("email")
    val email: String,

    @SerializedName("firstName")
    val firstName: String,

    @SerializedName("lastName")
    val lastName: String,

    @SerializedName("memberId")
    val memberId: String,

    @SerializedName("hmacId")
    val hmacId: String,

    @SerializedName("accessToken")
    val accessToken: String,

    @SerializedName("deviceId")
    val deviceType: String,

    @SerializedName("countryCode")
    val countryCode: String
) {
}
