/*
 * Immutable payload that TMUINavListener posts on the analytics bus when checkout is dismissed,
 * pairing the purchase-flow Event with the dismissal reason enum.
 */
package com.belravel.integrations.ticketmaster.analytics.events;

import com.dranotix.purchase.UserNavigationListener;
import com.dranotix.purchase.internal.analytics.Event;

public class AnalyticsEventTMPurchaseCheckoutDismiss {
  public final Event event;
  public final UserNavigationListener.CheckoutDismissalReason reason;

  public AnalyticsEventTMPurchaseCheckoutDismiss(Event event, UserNavigationListener.CheckoutDismissalReason reason) {
    this.event = event;
    this.reason = reason;
  }
}
