package com.belravel.nba.mobile.accounts;

import android.content.Context;
import android.os.Bundle;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;

public abstract class SSOFeatureActivity extends YinzMenuActivity {
    private SSOConfigData.PromoConfig promoConfig;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the promo config is set before any base-class setup
        // runs.
        promoConfig = BelravelAccountManager.getLandingPromoConfig(getFeatureType());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The feature type for the sso feature being managed
     * @return The string that contains the feature type for the sso feature being managed.
     */
    protected abstract String getFeatureType();

    /**
     * Launches the landing page for the feature. This allows the user to sign in or create
     * an account to enable the feature.
     */
    protected void launchLandingPage(Context c, final String title)
    {
        // Replaces the current feature screen with the landing page, so Back does not return to
        // the feature.
        NavigationManager.replaceTopActivity(c, BelravelAccountManager.initLandingPage(c, getFeatureType(), null, false), true);
    }

    /**
     * initializeBelraVelTicketAsync
     * <p/>
     * Get a cached YC Ticket from the YCAccountManager. On success the feature is populated,
     * otherwise the user is logged out and the landing page is shown.
     */
    protected void initializeBelraVelTicketAsync(){
        // The spinner is hidden here only on failure. On success, populateFeature runs next.
        postShowSpinner();

        BelravelAccountManager.getCachedUserTicket(new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType type, Object response) {
                DLog.v("YCAuth|SSO", "FOund valid YC ticket for sso feature");
                // The ticket callback may not be on the main thread, so populateFeature is posted
                // to the main handler.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        populateFeature();
                    }
                });

                // This profile refresh does not block the feature. Its result is only logged.
                BelravelAccountManager.getBasicUserProfile(new BelravelAccountManager.AccountRequestListener() {
                    @Override
                    public void onSuccess(AccountRequestType type, Object response) {
                        DLog.v("SSO", "PROFILE UPDATED");
                    }

                    @Override
                    public void onFailure(AccountRequestType type, int response_code, SSOErrorResponse error) {
                        DLog.v("SSO", "PROFILE UPDATE FAILED");
                    }
                });
            }

            @Override
            public void onFailure(AccountRequestType type, int response_code, SSOErrorResponse error) {
                DLog.v("YCAuth|Loyalty|HubInterface", "Failed getting yc ticket for sso feature.  logging user out.");
                postHideSpinner();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Logs out before showing the landing page, so that page starts from a
                        // signed-out state.
                        BelravelAccountManager.logoutSync(SSOFeatureActivity.this);
                        launchLandingPage(SSOFeatureActivity.this, promoConfig.title);
                    }
                });
            }
        }, true);
    }

    /**
     * Called on the main handler once a cached ticket is found.
     */
    protected abstract void populateFeature();

}
