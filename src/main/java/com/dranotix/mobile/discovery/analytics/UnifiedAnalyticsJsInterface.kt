package com.dranotix.mobile.discovery.analytics

import com.dranotix.mobile.discovery.data.cart.Cart
import com.dranotix.mobile.discovery.data.transaction.Product
import com.dranotix.mobile.discovery.data.transaction.Transaction
import com.dranotix.mobile.discovery.util.DiscoveryUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * Parses the page's analytics payloads and passes them to the listener. A transaction or cart
 * payload is {"transaction"|"cart": {...}, "products": [...], "customAttributes": {...}}.
 */
class UnifiedAnalyticsJsInterface(private var listener: UnifiedAnalyticsListener) : IUnifiedAnalyticsJsInterface {

    fun setListener(listener: UnifiedAnalyticsListener) {
        this.listener = listener
    }

    override fun appviewAddToCartEvent(json: String) {
        val payload = gson.fromJson(json, JsonObject::class.java)
        listener.didAddToCart(gson.fromJson(payload.get("cart"), Cart::class.java),
            products(payload), customAttributes(payload))
    }

    override fun appviewLogAction(json: String) {
        listener.didPerformActionWith(DiscoveryUtils.getArrayMapFromJsString(json))
    }

    override fun appviewLogPageView(json: String) {
        listener.didViewPage(DiscoveryUtils.getArrayMapFromJsString(json))
    }

    override fun appviewTransactionEvent(json: String) {
        val payload = gson.fromJson(json, JsonObject::class.java)
        listener.didTransaction(gson.fromJson(payload.get("transaction"), Transaction::class.java),
            products(payload), customAttributes(payload))
    }

    private fun products(payload: JsonObject): List<Product> =
        gson.fromJson(payload.get("products"), object : TypeToken<List<Product>>() {}.type) ?: emptyList()

    private fun customAttributes(payload: JsonObject): Map<String, String> =
        gson.fromJson(payload.get("customAttributes"), object : TypeToken<Map<String, String>>() {}.type) ?: emptyMap()

    private companion object {
        val gson = Gson()
    }
}
