package com.dranotix.mobile.discovery.analytics

import com.dranotix.mobile.discovery.data.cart.Cart
import com.dranotix.mobile.discovery.data.transaction.Product
import com.dranotix.mobile.discovery.data.transaction.Transaction

/**
 * Receives the analytics calls of a unified web page.
 */
interface UnifiedAnalyticsListener {
    fun didPerformActionWith(action: Map<String, String>)
    fun didViewPage(pageView: Map<String, String>)
    fun didTransaction(transaction: Transaction, products: List<Product>, customAttributes: Map<String, String>)
    fun didAddToCart(cart: Cart, products: List<Product>, customAttributes: Map<String, String>)
}
