/*
 * Forwards the purchase flow's navigation callbacks to the app's analytics. Each callback first
 * registers the step with AnalyticsManager, keyed by the event's discovery ID and sometimes an
 * order ID or dismissal reason. It then posts a matching event object, which wraps the same Event
 * (plus order or reason), on the bus named "ANALYTICS_BUS". The class holds no state, so its
 * callbacks don't depend on order or on earlier calls.
 */
package com.belravel.integrations.ticketmaster.analytics;

import com.dranotix.purchase.UserNavigationListener;
import com.dranotix.purchase.internal.analytics.Event;
import com.dranotix.purchase.internal.analytics.Order;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.RxBus;
import com.belravel.integrations.ticketmaster.analytics.events.AnalyticsEventTMPurchaseCheckoutComplete;
import com.belravel.integrations.ticketmaster.analytics.events.AnalyticsEventTMPurchaseCheckoutDismiss;
import com.belravel.integrations.ticketmaster.analytics.events.AnalyticsEventTMPurchaseCheckoutStart;
import com.belravel.integrations.ticketmaster.analytics.events.AnalyticsEventTMPurchaseSelectionDismiss;
import com.belravel.integrations.ticketmaster.analytics.events.AnalyticsEventTMPurchaseSelectionStart;

public class TMUINavListener implements UserNavigationListener {
  @Override
  public void onCheckoutStart(Event event) {
    AnalyticsManager.registerTMPurchaseCheckoutStart(event.getDiscoveryID());
    // The full Event object goes on the bus, not just its ID, so subscribers can read more details
    // than the registration call receives.
    RxBus.getNamedInstance("ANALYTICS_BUS").post(
            new AnalyticsEventTMPurchaseCheckoutStart(event));
  }

  @Override
  public void onCheckoutComplete(Event event, Order order) {
    // Completion is the one step that also records the order ID, which ties the purchase to the
    // event.
    AnalyticsManager.registerTMPurchaseCheckoutComplete(event.getDiscoveryID(), order.getId());
    RxBus.getNamedInstance("ANALYTICS_BUS").post(
            new AnalyticsEventTMPurchaseCheckoutComplete(event, order));
  }

  @Override
  public void onCheckoutDismiss(Event event, CheckoutDismissalReason reason) {
    // The dismissal reason goes to AnalyticsManager as the enum constant's name string, while the
    // bus event keeps the enum value itself.
    AnalyticsManager.registerTMPurchaseCheckoutDismiss(event.getDiscoveryID(), reason.name());
    RxBus.getNamedInstance("ANALYTICS_BUS").post(
            new AnalyticsEventTMPurchaseCheckoutDismiss(event, reason));
  }

  @Override
  public void onTicketSelectionStart(Event event) {
    AnalyticsManager.registerTMPurchaseTicketSelectionStart(event.getDiscoveryID());
    RxBus.getNamedInstance("ANALYTICS_BUS").post(
            new AnalyticsEventTMPurchaseSelectionStart(event));
  }

  @Override
  public void onTicketSelectionDismiss(Event event) {
    AnalyticsManager.registerTMPurchaseTicketSelectionDismiss(event.getDiscoveryID());
    RxBus.getNamedInstance("ANALYTICS_BUS").post(
            new AnalyticsEventTMPurchaseSelectionDismiss(event));
  }
}
