package com.dranotix.purchase.internal.analytics

/**
 * The order passed to UserNavigationListener.onCheckoutComplete.
 */
data class Order(
    val id: String?,
    val isResale: Boolean?,
    val ticketQuantity: Int?,
    val baseTotal: Double?,
    val grandTotal: Double?,
    val currencyCode: String?)
