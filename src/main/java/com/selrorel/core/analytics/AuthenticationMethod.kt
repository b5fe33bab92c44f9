package com.selrorel.core.analytics

/**
 * How the user signed in. The Mixpanel code equals the constant's name, because AppData stores it
 * and reads it back with valueOf.
 */
enum class AuthenticationMethod(private val codes: AnalyticCodes) {
    Email(AnalyticCodes.from("Email", "email")),
    Facebook(AnalyticCodes.from("Facebook", "facebook")),
    Phone(AnalyticCodes.from("Phone", "phone"));

    val mixpanelCode: String get() = codes.mixpanelCode
    val firebaseCode: String get() = codes.firebaseCode
}
