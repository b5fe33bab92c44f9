package com.dranotix.mobile.discovery.analytics

/**
 * The analytics functions that a unified web page calls on the "android" object.
 */
interface IUnifiedAnalyticsJsInterface {
    fun appviewAddToCartEvent(json: String)
    fun appviewLogAction(json: String)
    fun appviewLogPageView(json: String)
    fun appviewTransactionEvent(json: String)
}
