package com.selrorel.sdk.analytics

import android.content.Context
import com.selrorel.core.analytics.AnalyticCodes
import com.selrorel.core.analytics.AnalyticScreen
import com.selrorel.core.analytics.AnalyticsHelper
import com.selrorel.core.presentation.ScreenItem
import com.selrorel.sdk.navigation.SdkScreen

/**
 * The SDK's analytics: each SDK screen is reported under its own name.
 */
class AnalyticsHelperImpl(context: Context) : AnalyticsHelper(context) {

    override fun getAnalyticScreen(screen: ScreenItem): AnalyticScreen? =
        (screen as? SdkScreen)?.let { SdkAnalyticScreen(it) }

    private class SdkAnalyticScreen(override val screenItem: ScreenItem) : AnalyticScreen {
        override val codes: AnalyticCodes = screenItem.key.substringAfterLast('$').let { AnalyticCodes.from(it, it) }

        override fun equals(other: Any?) = other is SdkAnalyticScreen && other.screenItem == screenItem

        override fun hashCode() = screenItem.hashCode()
    }
}
