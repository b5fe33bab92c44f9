/*
 * Carries the event ID, resale fee, payout and face-value figures, plus the new price and posting
 * ID, for an updated resale screen. Every value is kept as the String passed in, with no checks.
 */
package com.belravel.integrations.ticketmaster.analytics.events;

public class AnalyticsEventTMPresenceResaleUpdatedScreenShown {
  public String eventID;
  public String resaleBuyerFees;
  public String resaleSellerFees;
  public String resaleSellerPayout;
  public String resaleOriginalFaceValue;
  public String resalePrice;
  public String resalePostingID;
  public AnalyticsEventTMPresenceResaleUpdatedScreenShown(String eventID, String resaleBuyerFees, String resaleSellerFees, String resaleSellerPayout, String resaleOriginalFaceValue, String resalePrice, String resalePostingID) {
    this.eventID = eventID;
    this.resaleBuyerFees = resaleBuyerFees;
    this.resaleSellerFees = resaleSellerFees;
    this.resaleSellerPayout = resaleSellerPayout;
    this.resaleOriginalFaceValue = resaleOriginalFaceValue;
    this.resalePrice = resalePrice;
    this.resalePostingID = resalePostingID;
  }
}
