/*
 * Carries the ID of the event whose ticket barcode screen was shown.
 */
package com.belravel.integrations.ticketmaster.analytics.events;

public class AnalyticsEventTMPresenceTicketBarcodeScreenShown {
  public String eventID;
  public AnalyticsEventTMPresenceTicketBarcodeScreenShown(String eventID) {
    this.eventID = eventID;
  }
}
