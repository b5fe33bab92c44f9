/*
 * Carries the event ID, ticket count and face value for a transfer screen. The count and value are
 * Strings as passed in, not numbers.
 */
package com.belravel.integrations.ticketmaster.analytics.events;

public class AnalyticsEventTMPresenceTransferInitiatedScreenShown {
  public String eventID;
  public String ticketCount;
  public String ticketFaceValue;
  public AnalyticsEventTMPresenceTransferInitiatedScreenShown(String eventID, String ticketCount, String ticketFaceValue) {
    this.eventID = eventID;
    this.ticketCount = ticketCount;
    this.ticketFaceValue = ticketFaceValue;
  }
}
