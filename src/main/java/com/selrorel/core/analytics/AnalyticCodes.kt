package com.selrorel.core.analytics

/**
 * The pair of names one analytics item has in each backend: Mixpanel and Firebase.
 */
class AnalyticCodes private constructor(val mixpanelCode: String, val firebaseCode: String) {

    companion object {
        fun from(mixpanelCode: String, firebaseCode: String) = AnalyticCodes(mixpanelCode, firebaseCode)
    }
}
