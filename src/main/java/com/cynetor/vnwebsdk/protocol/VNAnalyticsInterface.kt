package com.cynetor.vnwebsdk.protocol

/**
 * An analytics system hooked up through CyneTorWeb.configureAnalytics.
 */
interface VNAnalyticsInterface
