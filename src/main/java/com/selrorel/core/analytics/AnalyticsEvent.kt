package com.selrorel.core.analytics

enum class AnalyticsEvent(private val codes: AnalyticCodes) {
    AppStarted(AnalyticCodes.from("App Started", "app_started")),
    SetPhone(AnalyticCodes.from("Set Phone", "set_phone")),
    SignIn(AnalyticCodes.from("Sign In", "sign_in"));

    val mixpanelCode: String get() = codes.mixpanelCode
    val firebaseCode: String get() = codes.firebaseCode
}
