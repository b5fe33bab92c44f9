package com.belravel.integrations.ticketmaster.analytics.events;

import com.dranotix.purchase.internal.analytics.Event;
import com.dranotix.purchase.internal.analytics.Order;

/**
 * Bus payload. It keeps references to the SDK event and order as they were received.
 */
public class AnalyticsEventTMPurchaseCheckoutComplete {
  public final Event event;
  public final Order order;

  public AnalyticsEventTMPurchaseCheckoutComplete(Event event, Order order) {
    this.event = event;
    this.order = order;
  }
}
