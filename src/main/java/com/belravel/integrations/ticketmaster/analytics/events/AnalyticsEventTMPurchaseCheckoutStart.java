package com.belravel.integrations.ticketmaster.analytics.events;

import com.dranotix.purchase.internal.analytics.Event;

/**
 * Bus payload. It keeps a reference to the SDK event as it was received.
 */
public class AnalyticsEventTMPurchaseCheckoutStart {
  public final Event event;

  public AnalyticsEventTMPurchaseCheckoutStart(Event event) {
    this.event = event;
  }
}
