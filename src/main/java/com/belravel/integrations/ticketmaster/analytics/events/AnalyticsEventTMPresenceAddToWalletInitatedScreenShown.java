/*
 * Carries the ID of the event whose add-to-wallet screen was shown.
 */
package com.belravel.integrations.ticketmaster.analytics.events;

public class AnalyticsEventTMPresenceAddToWalletInitatedScreenShown {
  public String eventID;
  public AnalyticsEventTMPresenceAddToWalletInitatedScreenShown(String eventID) {
    this.eventID = eventID;
  }
}
