package com.dranotix.purchase;

import android.content.Intent;

import com.dranotix.mobile.discovery.unified.UnifiedWebListener;

/**
 * Receives the calls of the event page (through CcpEdpJsInterface) besides the unified ones.
 */
public interface EdpWebviewListener extends UnifiedWebListener {
    void startLoginActivity(String callbackUrl);

    void didViewList();

    void didViewMap();

    void didViewOfferCard();

    void didStopOfferCard();

    void didViewQueueIt(String json);

    void didPresentError(String error);

    void finishActivity();

    void stopAnimating();

    void startAnimating();

    void startCheckout(Intent intent);

    void enableAppViewCalendar();

    void appviewSpaLoadForCalendar(String json);
}
