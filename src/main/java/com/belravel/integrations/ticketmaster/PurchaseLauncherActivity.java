/*
 * Opens the purchase flow for one event. onCreate sets up TicketmasterPurchase from the hostKey
 * and teamName in YCTMPurchaseLoginAPIInitializer.instance.params, so that state must exist before
 * this activity starts. It also applies the branding color extra. When an event ID extra is
 * present, it hands off to the purchase screen and closes itself. The activity stays the SDK's
 * OAuthListener and answers token requests from the presence login state.
 */
package com.belravel.integrations.ticketmaster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.purchase.OAuthListener;
import com.dranotix.purchase.TicketmasterConfig;
import com.dranotix.purchase.TicketmasterPurchase;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.integrations.ticketmaster.analytics.TMUINavListener;

public class PurchaseLauncherActivity extends YinzActivity implements OAuthListener {

    public static final String KEY_EVENT_ID = "key_event_id";
    public static final String KEY_BRANDING_COLOR = "key_branding_color";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TicketmasterPurchase.initialize(
                getApplicationContext(),
                new TicketmasterConfig.Builder(YCTMPurchaseLoginAPIInitializer.instance.params.hostKey)
                        .brandName(YCTMPurchaseLoginAPIInitializer.instance.params.teamName)
                        .brandColor(getIntent().getIntExtra(KEY_BRANDING_COLOR, 0))
                        .build()
        );

        // Without an event ID nothing is launched and the activity is not finished here.
        if(getIntent().getStringExtra(KEY_EVENT_ID) != null) {

            TicketmasterPurchase.getInstance().registerUserNavigationListener(new TMUINavListener());
            TicketmasterPurchase.getInstance().startPurchaseActivity(this, getIntent().getStringExtra(KEY_EVENT_ID));
            // Finishing right after the hand-off keeps this screen off the back stack, so backing
            // out of the purchase flow does not return to it.
            finish();
        }
    }

    /**
     * Bundles the event ID and branding color read back in onCreate; a null eventID is stored as a
     * null extra, which onCreate treats as missing.
     */
    public static Intent buildIntent(Context context, int brandingColor, String eventID) {

        Intent intent = new Intent(context, PurchaseLauncherActivity.class);
        intent.putExtra(KEY_EVENT_ID, eventID);
        intent.putExtra(KEY_BRANDING_COLOR, brandingColor);

        return intent;
    }

    /**
     * Host login is checked before team login, so a user logged into both gets the HOST token. If
     * the user is logged out, or logged into neither backend, onOAuthAvailable is never called.
     */
    @Override
    public void getOAuthToken() {

        PresenceSDK presenceSDK = PresenceSDK.getPresenceSDK(getApplicationContext());

        if(presenceSDK.isLoggedIn()) {

            if(presenceSDK.isLoggedIntoHost()) {

                TokenManager tokenManager = TokenManager.getInstance(getApplicationContext());
                TicketmasterPurchase.getInstance().onOAuthAvailable(getApplicationContext(), tokenManager.getAccessToken(TMLoginApi.BackendName.HOST));
            }
            else if(presenceSDK.isLoggedIntoTeam()) {

                TokenManager tokenManager = TokenManager.getInstance(getApplicationContext());
                TicketmasterPurchase.getInstance().onOAuthAvailable(getApplicationContext(), tokenManager.getAccessToken(TMLoginApi.BackendName.ARCHTICS));
            }
        }
    }

    /**
     * Uses the same branching as getOAuthToken and passes whatever token TokenManager currently
     * holds; no refresh is requested here.
     */
    @Override
    public void getUpdatedOAuthToken() {

        PresenceSDK presenceSDK = PresenceSDK.getPresenceSDK(getApplicationContext());

        if(presenceSDK.isLoggedIn()) {

            if(presenceSDK.isLoggedIntoHost()) {

                TokenManager tokenManager = TokenManager.getInstance(getApplicationContext());
                TicketmasterPurchase.getInstance().onOAuthAvailable(getApplicationContext(), tokenManager.getAccessToken(TMLoginApi.BackendName.HOST));
            }
            else if(presenceSDK.isLoggedIntoTeam()) {

                TokenManager tokenManager = TokenManager.getInstance(getApplicationContext());
                TicketmasterPurchase.getInstance().onOAuthAvailable(getApplicationContext(), tokenManager.getAccessToken(TMLoginApi.BackendName.ARCHTICS));
            }
        }
    }
}
