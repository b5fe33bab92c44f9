/*
 * Converts discovery event details, order data and transaction records into analytics Event and
 * Order models, and into Google Analytics query maps that are sent when a network is available.
 * There are two parallel paths, one from OrderData and one from a Transaction with its Product
 * list. Each buildQueryMap fills a GoogleAnalyticsQuery builder using its matching
 * buildProductList and buildCustomDimensionMap overloads, then flattens the result with
 * queryMap(). Many lookups take element 0 of a list or use !!, so an empty list or a missing id
 * throws instead of producing partial data.
 */
package com.dranotix.purchase.internal.analytics

import android.util.Log

import com.dranotix.mobile.discovery.data.transaction.Product
import com.dranotix.mobile.discovery.data.transaction.Transaction
import com.dranotix.purchase.internal.OrderData
import com.dranotix.voltron.GoogleAnalytics
import com.dranotix.voltron.NetworkCallback
import com.dranotix.voltron.NetworkFailure
import com.dranotix.voltron.Voltron
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData
import com.dranotix.voltron.datamodel.query.GoogleAnalyticsQuery

import unnamed.getGMTDate

/**
 * The event id and name are dereferenced with !!, so an event missing either one throws;
 * attraction and venue lists may pass through as null.
 */
fun getEventForAnalytics(event: DiscoveryEventDetailsData): Event {
    return Event(
        event.id()!!,
        event.legacyId(),
        event.name()!!,
        event.getGMTDate(),
        getAttractionListForAnalytics(event),
        getVenueListForAnalytics(event))
}

fun getOrderForAnalytics(orderData: OrderData) : Order{
    return Order(
        orderData.orderID,
        orderData.isResale,
        orderData.ticketQuantity,
        orderData.baseTotal,
        orderData.grandTotal,
        orderData.currencyCode
    )
}

/**
 * Resale is always false here, and the quantity comes only from the first product, so an empty
 * product list throws. The base total is the total minus tax minus shipping: for example, a total
 * of 100 with tax 8 and shipping 5 gives 87.
 */
fun getOrderForAnalytics(transaction: Transaction, products : List<Product>) : Order{
    return Order(
        transaction.getTransactionId(),
        false,
        products[0].getQuantity(),
        transaction.getTotalAmount() - transaction.getTax() - transaction.getShipping(),
        transaction.getTotalAmount(),
        transaction.getCurrency()
    )
}

/**
 * In the transaction path, revenue is the full transaction total, and tax and shipping are
 * reported in their own fields; the test flag is copied from event.test().
 */
fun buildQueryMap(
    event: DiscoveryEventDetailsData,
    transaction: Transaction,
    products: List<Product>,
    customAttributes : Map<String, String>): Map<String, String> {
    return GoogleAnalyticsQuery.builder()
                               .setScreenName("Purchase")
                               .setAppVersion("0.3.3")
                               .setIsSettingCampaignValues(true)
                               .setProductAction("purchase")
                               .setIsTestEvent(event.test())
                               .setCurrencyCode(transaction.getCurrency())
                               .setTransactionRevenue(transaction.getTotalAmount())
                               .setBaseProductTax(transaction.getTax())
                               .setBaseProductShippingFee(transaction.getShipping())
                               .setProducts(buildProductList(transaction, products))
                               .setCustomDimensionsMap(buildCustomDimensionMap(event, transaction, products, customAttributes))
                               .setTransactionID(transaction.getTransactionId())
                               .build()
                               .queryMap()
}

/**
 * Custom dimensions are keyed by a numeric slot. A null venue, attraction or classification list
 * yields null for its slots, but a list that exists and is empty throws on get(0), as does an
 * empty product list.
 */
fun buildCustomDimensionMap(event: DiscoveryEventDetailsData,
                            transaction: Transaction,
                            products: List<Product>,
                            customAttributes: Map<String, String>): Map<Int, String?> {

    val startDateTime = event.dates()?.eventStartData()?.dateTime()
    val product = products[0]
    val venue = event.venueDataList()?.get(0)

    // Slots 4 and 17 keep only the text before the first 'T', so "A-B-CT10" becomes "A-B-C"; a
    // value with no 'T' makes indexOf return -1, and substring then throws.
    return mapOf(
        1 to event.id(),
        2 to venue?.name(),
        4 to startDateTime?.substring(0, startDateTime.indexOf('T')),
        6 to event.attractionDataList()?.get(0)?.name(),
        7 to event.attractionDataList()?.get(0)?.id(),
        12 to (venue?.countryCode() ?: ""),
        13 to product.category,
        14 to event.classification()?.get(0)?.genre()?.name(),
        15 to (product.variant ?: ""),
        17 to customAttributes["digitalData.transaction.attributes.orderDateTime"]?.substring(0, customAttributes["digitalData.transaction.attributes.orderDateTime"]!!.indexOf('T')),
        19 to venue?.legacyId(),
        22 to (product.attributes["productInfo.productDescription"] as String? ?: ""),
        23 to event.name(),
        42 to transaction.getTransactionId()
    )
}

/**
 * In the OrderData path, the transaction id is built first, and the same value is used both as the
 * query's transaction id and as custom dimension 42.
 */
fun buildQueryMap(
    event: DiscoveryEventDetailsData,
    order: OrderData): Map<String, String> {
    // Splits the date part of orderDateTime on dashes. A null orderDateTime leaves orderDetails
    // null, and a value without 'T' throws.
    val orderDetails = order.orderDateTime?.substring(0, order.orderDateTime.indexOf('T'))?.split("-")
    // Resale orders prefix the order id with "cop-order-". Other orders append the second, third
    // and first date pieces to the id, so id 55 with pieces [a, b, c] gives "55bca".
    val transactionId = if(order.isResale == true)  "cop-order-${order.orderID}" else "${order.orderID}${orderDetails?.get(1)}${orderDetails?.get(2)}${orderDetails?.get(0)}"
    return GoogleAnalyticsQuery.builder()
                               .setScreenName("Purchase")
                               .setAppVersion("0.3.3")
                               .setIsSettingCampaignValues(true)
                               .setProductAction("purchase")
                               .setIsTestEvent(event.test())
                               .setCurrencyCode(order.currencyCode)
                               .setTransactionRevenue(order.grandTotal)
                               .setBaseProductTax(order.taxTotal)
                               .setBaseProductShippingFee(order.shippingTotal)
                               .setProducts(buildProductList(order))
                               .setCustomDimensionsMap(buildCustomDimensionMap(event, order, transactionId))
                               .setTransactionID(transactionId)
                               .build()
                               .queryMap()
}

/**
 * Builds one product per order item, and every product shares the order's event name, event id and
 * major category. Fees are the facility fee plus the convenience fee, with a missing fee counted
 * as 0.0, so 4.5 and null give 4.5. Null items give an empty list.
 */
fun buildProductList(order : OrderData): MutableList<GoogleAnalyticsQuery.Product> {
    val productList = mutableListOf<GoogleAnalyticsQuery.Product>()
    order.items?.forEach {
        productList += GoogleAnalyticsQuery.Product.builder()
            .setProductName(order.eventName)
            .setProductID(order.eventID)
            .setQuantity(it.quantity)
            .setTicketType(it.ticketTypeName)
            .setUnitPrice(it.basePrice)
            .setMajorCategory(order.majorCategoryName)
            .setFees((it.facilityFee?: 0.0) + (it.convenienceFee ?: 0.0))
            .build()
    }
    return productList
}

/**
 * Every entry takes its ticket type from the first product's description attribute. Each entry's
 * fees are the whole transaction's tax plus shipping, not a share per product.
 */
fun buildProductList(transaction: Transaction, ualProducts: List<Product>): MutableList<GoogleAnalyticsQuery.Product> {
    val productList = mutableListOf<GoogleAnalyticsQuery.Product>()
    ualProducts.forEach {
        productList += GoogleAnalyticsQuery.Product.builder()
            .setProductName(it.getName())
            .setProductID(it.getId())
            .setQuantity(it.getQuantity())
            .setTicketType(ualProducts[0].getAttributes()["productInfo.productDescription"] as String?)
            .setFees(transaction.getTax() + transaction.getShipping())
            .setUnitPrice(it.getPrice())
            .setMajorCategory(it.getCategory())
            .build()
    }
    return productList
}

/**
 * Uses the same slot numbers as the transaction overload. Only the start date and the venue
 * country code come from the event; all other slots come from OrderData. Slot 15 is "Resale" only
 * when isResale is true, so both false and null give "Primary".
 */
fun buildCustomDimensionMap(event: DiscoveryEventDetailsData,
                            order: OrderData, transactionID: String?): Map<Int, String?> {

    val startDateTime = event.dates()?.eventStartData()?.dateTime()
    val venue = event.venueDataList()?.get(0)
    return mapOf(
        1 to order.eventID,
        2 to order.venueName,
        4 to startDateTime?.substring(0, startDateTime.indexOf('T')),
        6 to order.artistName,
        7 to order.artistID,
        12 to (venue?.countryCode() ?: ""),
        13 to order.majorCategoryName,
        14 to order.minorCategoryName,
        15 to if (order.isResale == true) "Resale" else "Primary",
        17 to order.orderDateTime?.substring(0, order.orderDateTime.indexOf('T')),
        19 to order.venueID,
        22 to order.items?.get(0)?.ticketTypeName,
        23 to order.eventName,
        42 to transactionID
    )
}

/**
 * A null venue id throws, and a null venue list returns null rather than an empty list.
 */
private fun getVenueListForAnalytics(event: DiscoveryEventDetailsData): MutableList<Venue>? {
    return event.venueDataList()?.map {
        Venue(it.id()!!, it.legacyId(), it.name())
    }?.toMutableList()
}

private fun getAttractionListForAnalytics(event: DiscoveryEventDetailsData): MutableList<Attraction>? {
    return event.attractionDataList()?.map {
        Attraction(it.id()!!, it.legacyId(), it.name())
    }?.toMutableList()
}

/**
 * The map is sent only when Voltron reports a network; otherwise it is dropped without being
 * queued. The callback only writes debug logs, so the caller learns nothing about success or
 * failure.
 */
fun logDataInGA(queryData: Map<String, String>) {
    if (Voltron.isNetworkAvailible()) {
        GoogleAnalytics.getInstance().trackData(queryData).execute(
            object : NetworkCallback<Any> {
                override fun onSuccess(result: Any?) {
                    Log.d("GA_CALLBACK", "Success callback from GA")
                }

                override fun onFail(error: NetworkFailure?) {
                    Log.d("GA_CALLBACK", "failure callback from GA")
                    Log.d("GA_CALLBACK", error?.message)
                }
            }
        )
    }
}
