/*
 * Carries the ID of the event whose ticket detail screen was shown.
 */
package com.belravel.integrations.ticketmaster.analytics.events;

public class AnalyticsEventTMPresenceTicketDetailScreenShown {
  public String eventID;
  public AnalyticsEventTMPresenceTicketDetailScreenShown(String eventID) {
    this.eventID = eventID;
  }
}
