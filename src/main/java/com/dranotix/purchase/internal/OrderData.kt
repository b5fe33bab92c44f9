package com.dranotix.purchase.internal

/**
 * A completed order as the checkout page reports it in didCompleteOrder.
 */
data class OrderData(
    val orderID: String?,
    val isResale: Boolean?,
    val ticketQuantity: Int?,
    val baseTotal: Double?,
    val grandTotal: Double?,
    val taxTotal: Double?,
    val shippingTotal: Double?,
    val currencyCode: String?,
    val orderDateTime: String?,
    val eventID: String?,
    val eventName: String?,
    val artistID: String?,
    val artistName: String?,
    val venueID: String?,
    val venueName: String?,
    val majorCategoryName: String?,
    val minorCategoryName: String?,
    val items: List<Item>?
) {
    /** One ticket type of the order. */
    data class Item(
        val quantity: Int?,
        val ticketTypeName: String?,
        val basePrice: Double?,
        val facilityFee: Double?,
        val convenienceFee: Double?
    )
}
