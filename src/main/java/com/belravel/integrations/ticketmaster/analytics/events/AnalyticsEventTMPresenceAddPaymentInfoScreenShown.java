/*
 * Carries the ID of the event whose add-payment-info screen was shown.
 */
package com.belravel.integrations.ticketmaster.analytics.events;

public class AnalyticsEventTMPresenceAddPaymentInfoScreenShown {
  public String eventID;
  public AnalyticsEventTMPresenceAddPaymentInfoScreenShown(String eventID) {
    this.eventID = eventID;
  }
}
