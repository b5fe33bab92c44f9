/*
 * Carries the event ID and the fee, payout and face-value figures shown when a resale starts.
 * Every amount is held as a String as passed in, with no parsing or checks.
 */
package com.belravel.integrations.ticketmaster.analytics.events;

public class AnalyticsEventTMPresenceResaleInitiatedScreenShown {
  public String eventID;
  public String resaleBuyerFees;
  public String resaleSellerFees;
  public String resaleSellerPayout;
  public String resaleOriginalFaceValue;
  public AnalyticsEventTMPresenceResaleInitiatedScreenShown(String eventID, String resaleBuyerFees, String resaleSellerFees, String resaleSellerPayout, String resaleOriginalFaceValue) {
    this.eventID = eventID;
    this.resaleBuyerFees = resaleBuyerFees;
    this.resaleSellerFees = resaleSellerFees;
    this.resaleSellerPayout = resaleSellerPayout;
    this.resaleOriginalFaceValue = resaleOriginalFaceValue;
  }
}
