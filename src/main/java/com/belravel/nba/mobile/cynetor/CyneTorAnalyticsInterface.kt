/*
 * Reports CyneTor web SDK commerce callbacks to AnalyticsManager, one event type per callback.
 * Every callback that carries fields rebuilds the shared typeMinor string before sending.
 * trackBeginCheckout only reads typeMinor, so its payload depends on which callback ran last. The
 * affiliation and user-id callbacks send nothing.
 */
package com.belravel.nba.mobile.cynetor

import com.cynetor.vnwebsdk.protocol.VNAnalyticsInterface
import com.belravel.common.android.analytics.AnalyticsAction
import com.belravel.common.android.analytics.AnalyticsManager

/**
 * Implements the CyneTor web SDK analytics callbacks by joining each event's fields with "|" and
 * passing the string to AnalyticsManager.
 */
class CyneTorAnalyticsInterface : VNAnalyticsInterface {
    /**
     * Public and overwritten by every field-carrying callback. It starts empty, so a checkout
     * begun before any other event sends "".
     */
    var typeMinor: String = ""

    /**
     * Neither affiliations nor user identity reach AnalyticsManager, because this callback and the
     * next have empty bodies.
     */
    override fun trackUserAffiliations(affiliations: List<String>) {
    }

    override fun trackUserId(id: String, email: String?, name: String?) {
    }

    override fun trackMenuItemSelection(
        itemId: String,
        itemName: String,
        itemCategory: String,
        variant: String,
        price: Double
    ) {
        // For example, ids "12", "Hot Dog", "Food", "Large" and 5.5 give "12|Hot
        // Dog|Food|Large|5.5". Fields are not escaped, so a field containing "|" adds an extra
        // segment.
        typeMinor = "$itemId|$itemName|$itemCategory|$variant|$price"
        AnalyticsManager.registerVNAnalyticsEvent(AnalyticsAction.ActionType.VN_ITEM_SELECTED, typeMinor)
    }

    override fun trackAddItemToCart(
        itemId: String,
        itemName: String,
        itemCategory: String,
        variant: String,
        price: Double,
        quantity: Long
    ) {
        // This is the selection layout with the Long quantity appended as digits. The
        // remove-from-cart callback below builds the same layout.
        typeMinor = "$itemId|$itemName|$itemCategory|$variant|$price|$quantity"
        AnalyticsManager.registerVNAnalyticsEvent(AnalyticsAction.ActionType.VN_ITEM_ADDED, typeMinor)
    }

    override fun trackRemoveItemFromCart(
        itemId: String,
        itemName: String,
        itemCategory: String,
        variant: String,
        price: Double,
        quantity: Long
    ) {
        typeMinor = "$itemId|$itemName|$itemCategory|$variant|$price|$quantity"
        AnalyticsManager.registerVNAnalyticsEvent(AnalyticsAction.ActionType.VN_ITEM_REMOVED, typeMinor)
    }

    override fun trackRvcSelection(
        itemId: String,
        itemName: String,
        itemCategory: String
    ) {
        typeMinor = "$itemId|$itemName|$itemCategory"
        AnalyticsManager.registerVNAnalyticsEvent(AnalyticsAction.ActionType.VN_RVC_SELECTION, typeMinor)
    }

    override fun trackBeginCheckout() {
        // The payload is whatever the previous callback stored, such as the last add-to-cart
        // string.
        AnalyticsManager.registerVNAnalyticsEvent(AnalyticsAction.ActionType.VN_BEGIN_CHECKOUT, typeMinor)
    }

    override fun trackCheckoutProgress(
        orderId: String,
        state: String
    ) {
        typeMinor = "$orderId|$state"
        AnalyticsManager.registerVNAnalyticsEvent(AnalyticsAction.ActionType.VN_CHECKOUT_PROGRESS, typeMinor)
    }

    override fun trackCompletedPurchase(
        orderId: String,
        quantity: Int,
        discount: Double,
        tips: Double,
        tax: Double,
        total: Double,
        paymentTypes: String,
        name: String?,
        email: String?
    ) {
        // Total comes before name and email, not in parameter order. A null name or email appears
        // as the text "null".
        typeMinor = "$orderId|$total|$name|$email|$quantity|$discount|$tips|$tax|$paymentTypes"
        AnalyticsManager.registerVNAnalyticsEvent(AnalyticsAction.ActionType.VN_COMPLETED_PURCHASE, typeMinor)
    }
}
