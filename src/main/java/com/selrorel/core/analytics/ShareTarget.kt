/*
 * Lists the places a moment can be shared to, each with an AnalyticCodes pair, so the Mixpanel and
 * Firebase names for a target are read from one value.
 */
package com.selrorel.core.analytics

enum class ShareTarget(private val codes: AnalyticCodes) {
    Facebook(AnalyticCodes.from("Facebook", "facebook")),
    Twitter(AnalyticCodes.from("Twitter", "twitter")),
    Fsof(AnalyticCodes.from("15SOF", "15sof")),
    Instagram(AnalyticCodes.from("Instagram", "instagram"))
    ;
    val mixpanelCode: String get() = codes.mixpanelCode
    val firebaseCode: String get() = codes.firebaseCode
}
