package com.dranotix.mobile.discovery.unified

import com.dranotix.mobile.discovery.analytics.UnifiedAnalyticsListener
import com.dranotix.mobile.discovery.login.UnifiedFanCookiesListener

/**
 * A listener of a unified web page: its analytics calls and its fan-cookie (login) calls.
 */
interface UnifiedWebListener : UnifiedAnalyticsListener, UnifiedFanCookiesListener
