package com.selrorel.core.analytics

import com.selrorel.core.presentation.ScreenItem

/**
 * Pairs a screen item with its analytic codes, and takes the Mixpanel and Firebase codes from
 * those codes by default.
 */
interface AnalyticScreen {
    val codes: AnalyticCodes
    val screenItem: ScreenItem

    val mixpanelCode: String
        get() = codes.mixpanelCode

    val firebaseCode: String
        get() = codes.firebaseCode
}
