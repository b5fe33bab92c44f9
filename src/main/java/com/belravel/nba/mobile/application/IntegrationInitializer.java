/*
 * Extends the base integration setup with this app's own integrations, given an Activity. It sets
 * up the VR player settings and legacy onboarding, then registers several resolvers on the shared
 * YCUrlResolver instance. The team primary color resource is turned into a color int for two of
 * the feature resolvers. Each registration goes through YCUrlResolver.get(), so it depends on the
 * resolver having been initialized by the application.
 */
package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.app.Application;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.onboarding.LegacyOnboardingConfig;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.integrations.ticketmaster.TMPurchaseUrlResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.NBAIntegrationInitializer;
import com.belravel.nba.mobile.onboarding.DefaultOnboardingPageActionFactory;
import com.belravel.nba.mobile.onboarding.DefaultOnboardingSettingsChecker;
import com.belravel.nba.mobile.resolvers.JazzUnityResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.FifteenSecOfFameResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.TicketMasterPresUrlResolver;

public class IntegrationInitializer extends NBAIntegrationInitializer {

    @Override
    public void init(Activity activity) {
        // The base integrations are set up before any of this app's additions.
        super.init(activity);

        Application application = activity.getApplication();

        // Cardboard VR
        YinzVRInitializer.initialize(application.getResources().getString(R.string.cardboard_activity_title),
                "YINZ_VR");

        // Legacy onboarding
        LegacyOnboardingConfig.init(application,
                YinzMenuActivity.ONBOARDING_ENABLED,
                activity.getString(R.string.config_base_url),
                new DefaultOnboardingSettingsChecker(activity),
                new DefaultOnboardingPageActionFactory());

        //Ticket Master Ticket
        YCUrlResolver.get().addOrOverrideFeatureResolver(new TicketMasterPresUrlResolver(ContextCompat.getColor(application, R.color.team_primary)));
        // Both of these resolvers receive the team primary color already resolved to a color int
        // by ContextCompat.getColor. YinzVRInitializer, by contrast, passes color resource IDs.
        YCUrlResolver.get().addOrOverrideFeatureResolver(new TMPurchaseUrlResolver( ContextCompat.getColor(application, R.color.team_primary)));
        // The same resolver type is registered twice, as separate instances: once as an action
        // resolver and once as a feature resolver.
        YCUrlResolver.get().addorOverrideActionResolver(new FifteenSecOfFameResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new FifteenSecOfFameResolver());
        // This one is added with addActionResolver rather than with one of the addOrOverride
        // methods used above.
        YCUrlResolver.get().addActionResolver(new JazzUnityResolver());
    }

}
