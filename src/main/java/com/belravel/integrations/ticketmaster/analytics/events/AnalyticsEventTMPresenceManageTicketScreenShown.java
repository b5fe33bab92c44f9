/*
 * Carries the ID of the event whose manage-ticket screen was shown.
 */
package com.belravel.integrations.ticketmaster.analytics.events;

public class AnalyticsEventTMPresenceManageTicketScreenShown {
  public String eventID;
  public AnalyticsEventTMPresenceManageTicketScreenShown(String eventID) {
    this.eventID = eventID;
  }
}
