package com.dranotix.purchase;

/**
 * Supplies the purchase flow with an access token: the host app answers through
 * {@link TicketmasterPurchase#onOAuthAvailable} or {@link TicketmasterPurchase#onOAuthUnavailable}.
 */
public interface OAuthListener {
    void getOAuthToken();

    void getUpdatedOAuthToken();
}
