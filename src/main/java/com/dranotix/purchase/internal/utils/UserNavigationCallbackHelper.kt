/*
 * Forwards checkout and ticket-selection milestones to the app's user navigation listener,
 * converting the discovery event details, and on completion the order, into analytics models
 * first. Each callback looks the listener up at call time, and when it is null the safe call also
 * skips building the analytics arguments, so nothing runs.
 */
package com.dranotix.purchase.internal.utils

import com.dranotix.mobile.discovery.data.transaction.Product
import com.dranotix.mobile.discovery.data.transaction.Transaction
import com.dranotix.purchase.TicketmasterPurchase
import com.dranotix.purchase.UserNavigationListener
import com.dranotix.purchase.internal.OrderData
import com.dranotix.purchase.internal.analytics.getEventForAnalytics
import com.dranotix.purchase.internal.analytics.getOrderForAnalytics
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData

internal fun fireOnCheckoutStartCallback(event: DiscoveryEventDetailsData) {
    getUserNavigationListener()?.onCheckoutStart(getEventForAnalytics(event))
}

/**
 * Completion built from OrderData; the overload below covers callers holding a transaction and
 * product list instead.
 */
internal fun fireOnCheckoutCompleteCallback(
    event: DiscoveryEventDetailsData,
    orderData: OrderData
) {
    getUserNavigationListener()?.onCheckoutComplete(
        getEventForAnalytics(event),
        getOrderForAnalytics(orderData)
    )
}

/**
 * This overload builds the analytics order from a transaction and its product list rather than
 * from OrderData.
 */
internal fun fireOnCheckoutCompleteCallback(
    event: DiscoveryEventDetailsData,
    transaction: Transaction,
    products: List<Product>
) {
    getUserNavigationListener()?.onCheckoutComplete(
        getEventForAnalytics(event),
        getOrderForAnalytics(transaction, products)
    )
}

/**
 * The dismissal reason is passed through unchanged alongside the converted event.
 */
internal fun fireOnCheckoutDismissCallback(
    event: DiscoveryEventDetailsData,
    reason: UserNavigationListener.CheckoutDismissalReason
) {
    getUserNavigationListener()?.onCheckoutDismiss(getEventForAnalytics(event), reason)
}

internal fun fireOnTicketSelectionStartCallback(event: DiscoveryEventDetailsData) {
    getUserNavigationListener()?.onTicketSelectionStart(getEventForAnalytics(event))
}

internal fun fireOnTicketSelectionDismissCallback(event: DiscoveryEventDetailsData) {
    getUserNavigationListener()?.onTicketSelectionDismiss(getEventForAnalytics(event))
}

/**
 * Resolved on every call rather than cached, so a listener set or cleared later takes effect on
 * the next callback.
 */
private fun getUserNavigationListener() =
    TicketmasterPurchase.getInstance().userNavigationListener?.get()
