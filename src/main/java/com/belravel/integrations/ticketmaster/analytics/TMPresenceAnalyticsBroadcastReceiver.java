package com.belravel.integrations.ticketmaster.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.RxBus;
import com.belravel.integrations.ticketmaster.analytics.events.AnalyticsEventTMPresenceAddPaymentInfoScreenShown;
import com.belravel.integrations.ticketmaster.analytics.events.AnalyticsEventTMPresenceAddToWalletInitatedScreenShown;
import com.belravel.integrations.ticketmaster.analytics.events.AnalyticsEventTMPresenceManageTicketScreenShown;
import com.belravel.integrations.ticketmaster.analytics.events.AnalyticsEventTMPresenceResaleInitiatedScreenShown;
import com.belravel.integrations.ticketmaster.analytics.events.AnalyticsEventTMPresenceResaleUpdatedScreenShown;
import com.belravel.integrations.ticketmaster.analytics.events.AnalyticsEventTMPresenceTicketBarcodeScreenShown;
import com.belravel.integrations.ticketmaster.analytics.events.AnalyticsEventTMPresenceTicketDetailScreenShown;
import com.belravel.integrations.ticketmaster.analytics.events.AnalyticsEventTMPresenceTransferInitiatedScreenShown;

/**
 * Receives the Presence SDK's analytics broadcasts (registered by TicketMasterPresLauncherActivity)
 * and, like TMUINavListener, registers each with AnalyticsManager and posts the matching event on
 * the "ANALYTICS_BUS".
 */
public class TMPresenceAnalyticsBroadcastReceiver extends BroadcastReceiver {
  private static final String ACTION_PREFIX = "com.dranotix.presencesdk.eventanalytic.action.";
  private static final String DATA_PREFIX = "com.dranotix.presencesdk.eventanalytic.data.";
  public static final String EXTRA_EVENT_ID = DATA_PREFIX + "EVENT_ID";
  public static final String EXTRA_TICKET_COUNT = DATA_PREFIX + "TICKET_COUNT";
  public static final String EXTRA_TICKET_FACE_VALUE = DATA_PREFIX + "TICKET_FACE_VALUE";
  public static final String EXTRA_CANCEL_ID = DATA_PREFIX + "CANCEL_ID";
  public static final String EXTRA_RESALE_BUYER_FEES = DATA_PREFIX + "RESALE_BUYER_FEES";
  public static final String EXTRA_RESALE_SELLER_FEES = DATA_PREFIX + "RESALE_SELLER_FEES";
  public static final String EXTRA_RESALE_SELLER_PAYOUT = DATA_PREFIX + "RESALE_SELLER_PAYOUT";
  public static final String EXTRA_RESALE_FACE_VALUE = DATA_PREFIX + "RESALE_ORIGINAL_FACE_VALUE";
  public static final String EXTRA_RESALE_PRICE = DATA_PREFIX + "RESALE_PRICE";
  public static final String EXTRA_RESALE_POSTING_ID = DATA_PREFIX + "RESALE_POSTING_ID";

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction() == null || !intent.getAction().startsWith(ACTION_PREFIX)) return;
    String eventID = intent.getStringExtra(EXTRA_EVENT_ID);
    RxBus bus = RxBus.getNamedInstance("ANALYTICS_BUS");
    switch (intent.getAction().substring(ACTION_PREFIX.length())) {
      case "MYTICKETSCREENSHOWED":
        AnalyticsManager.registerTMPresenceTicketScreenShown();
        break;
      case "MANAGETICKETSCREENSHOWED":
        AnalyticsManager.registerTMPresenceManageTicketScreenShown(eventID);
        bus.post(new AnalyticsEventTMPresenceManageTicketScreenShown(eventID));
        break;
      case "ADDPAYMENTINFOSCREENSHOWED":
        AnalyticsManager.registerTMPresenceAddPaymentInfoScreenShown(eventID);
        bus.post(new AnalyticsEventTMPresenceAddPaymentInfoScreenShown(eventID));
        break;
      case "MYTICKETBARCODESCREENSHOWED":
        AnalyticsManager.registerTMPresenceTicketBarcodeScreenShown(eventID);
        bus.post(new AnalyticsEventTMPresenceTicketBarcodeScreenShown(eventID));
        break;
      case "TICKETDETAILSSCREENSHOWED":
        AnalyticsManager.registerTMPresenceTicketDetailScreenShown(eventID);
        bus.post(new AnalyticsEventTMPresenceTicketDetailScreenShown(eventID));
        break;
      case "TRANSFERINITIATED": {
        String count = intent.getStringExtra(EXTRA_TICKET_COUNT);
        String faceValue = intent.getStringExtra(EXTRA_TICKET_FACE_VALUE);
        AnalyticsManager.registerTMPresenceTransferInitatedScreenShown(eventID, count, faceValue);
        bus.post(new AnalyticsEventTMPresenceTransferInitiatedScreenShown(eventID, count, faceValue));
        break;
      }
      case "TRANSFERACCEPTED":
        AnalyticsManager.registerTMPresenceTransferAcceptedScreenShown();
        break;
      case "TRANSFERCANCELLED":
        AnalyticsManager.registerTMPresenceTransferCancelledScreenShown(eventID, intent.getStringExtra(EXTRA_CANCEL_ID));
        break;
      case "RESALECANCELLED":
        AnalyticsManager.registerTMPresenceResaleCancelledScreenShown(eventID, intent.getStringExtra(EXTRA_CANCEL_ID));
        break;
      case "RESALEINITIATED": {
        String buyerFees = intent.getStringExtra(EXTRA_RESALE_BUYER_FEES);
        String sellerFees = intent.getStringExtra(EXTRA_RESALE_SELLER_FEES);
        String payout = intent.getStringExtra(EXTRA_RESALE_SELLER_PAYOUT);
        String faceValue = intent.getStringExtra(EXTRA_RESALE_FACE_VALUE);
        AnalyticsManager.registerTMPresenceResaleInitiatedScreenShown(eventID, buyerFees, sellerFees, payout, faceValue);
        bus.post(new AnalyticsEventTMPresenceResaleInitiatedScreenShown(eventID, buyerFees, sellerFees, payout, faceValue));
        break;
      }
      case "RESALEEDITED": {
        String buyerFees = intent.getStringExtra(EXTRA_RESALE_BUYER_FEES);
        String sellerFees = intent.getStringExtra(EXTRA_RESALE_SELLER_FEES);
        String payout = intent.getStringExtra(EXTRA_RESALE_SELLER_PAYOUT);
        String faceValue = intent.getStringExtra(EXTRA_RESALE_FACE_VALUE);
        String price = intent.getStringExtra(EXTRA_RESALE_PRICE);
        String postingID = intent.getStringExtra(EXTRA_RESALE_POSTING_ID);
        AnalyticsManager.registerTMPresenceResaleUpdatedScreenShown(eventID, buyerFees, sellerFees, payout, faceValue, price, postingID);
        bus.post(new AnalyticsEventTMPresenceResaleUpdatedScreenShown(eventID, buyerFees, sellerFees, payout, faceValue, price, postingID));
        break;
      }
      case "ACTION_ADD_TO_WALLET_INITIATE":
        AnalyticsManager.registerTMPresenceAddToWalletInitiatedScreenShown(eventID);
        bus.post(new AnalyticsEventTMPresenceAddToWalletInitatedScreenShown(eventID));
        break;
    }
  }
}
