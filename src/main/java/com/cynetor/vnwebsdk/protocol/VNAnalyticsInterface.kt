package com.cynetor.vnwebsdk.protocol

/**
 * An analytics system hooked up through CyneTorWeb.configureAnalytics.
 */
interface VNAnalyticsInterface {
    fun trackUserAffiliations(affiliations: List<String>)
    fun trackUserId(id: String, email: String?, name: String?)
    fun trackMenuItemSelection(itemId: String, itemName: String, itemCategory: String, variant: String, price: Double)
    fun trackAddItemToCart(itemId: String, itemName: String, itemCategory: String, variant: String, price: Double, quantity: Long)
    fun trackRemoveItemFromCart(itemId: String, itemName: String, itemCategory: String, variant: String, price: Double, quantity: Long)
    fun trackRvcSelection(itemId: String, itemName: String, itemCategory: String)
    fun trackBeginCheckout()
    fun trackCheckoutProgress(orderId: String, state: String)
    fun trackCompletedPurchase(orderId: String, quantity: Int, discount: Double, tips: Double, tax: Double, total: Double, paymentTypes: String, name: String?, email: String?)
}
