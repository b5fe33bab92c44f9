package com.selrorel.core.analytics

enum class AnalyticsParameter(private val codes: AnalyticCodes) {
    AccountId(AnalyticCodes.from("Account ID", "account_id")),
    Username(AnalyticCodes.from("Username", "username")),
    Email(AnalyticCodes.from("Email", "email")),
    Phone(AnalyticCodes.from("Phone", "phone")),
    SignInType(AnalyticCodes.from("Sign In Type", "sign_in_type"));

    val mixpanelCode: String get() = codes.mixpanelCode
    val firebaseCode: String get() = codes.firebaseCode
}
