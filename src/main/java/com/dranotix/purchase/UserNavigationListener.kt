package com.dranotix.purchase

import com.dranotix.purchase.internal.analytics.Event
import com.dranotix.purchase.internal.analytics.Order

/**
 * An API to detect user navigation while in the Purchase checkout experience.
 */
interface UserNavigationListener {

    /**
     * A method to detect Ticket Selection has started.<br></br>
     */
    fun onTicketSelectionStart(event: Event)

    /**
     * A method to detect Ticket Selection has completed.<br></br>
     */
    fun onTicketSelectionDismiss(event: Event)

    /**
     * A method to detect Checkout has started.<br></br>
     */
    fun onCheckoutStart(event: Event)

    /**
     * A method to detect Checkout has completed.<br></br>
     */
    fun onCheckoutComplete(event: Event, order: Order)

    /**
     * At any time if the user manually dismisses the Checkout flow.<br></br>
     */
    fun onCheckoutDismiss(event: Event, reason: CheckoutDismissalReason)

    /**
     * Why the checkout flow ended, passed to onCheckoutDismiss. COMPLETED covers a finished
     * purchase, so a dismissal is not always a cancellation.
     */
    enum class CheckoutDismissalReason {
        COMPLETED, CANCELED, CART_EXPIRED;

    }
}
