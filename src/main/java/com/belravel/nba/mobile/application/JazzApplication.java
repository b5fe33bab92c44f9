/*
 * Application class of this app, narrowing the base league application. onCreate runs the
 * mode-switch setup and sets static Config flags before super.onCreate. After super.onCreate it
 * installs the home tab fragment factories, adds one more URL resolver and starts the Facebook and
 * FsofSdk SDKs. The order matters because the base onCreate is where YCUrlResolver.init runs.
 * Onboarding questions go to the LegacyOnboardingConfig singleton, which provideInstance also
 * hands out, so the base class check and this class's override read the same object.
 */
package com.belravel.nba.mobile.application;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.selrorel.sdk.FsofSdk;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.onboarding.LegacyOnboardingConfig;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.fragment.HomeAggregateFragmentFactory;
import com.belravel.nba.mobile.home.fragment.HomeFragmentPagerAdapter;
import com.belravel.nba.mobile.home.fragment.HomeMediaFragmentFactory;
import com.belravel.nba.mobile.home.fragment.LaLigaNewsFragment;
import com.belravel.nba.mobile.home.fragment.TriplicateMixedMediaListFragment;
import com.belravel.nba.mobile.onboarding.OnboardingActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.STMHubCardsResolver;

import java.util.HashMap;

public class JazzApplication extends NBAMobileApplication implements ProvideOnboardingConfig {

    @Override
    public void onCreate() {

        // Runs before any other startup work, so the league URL map and ModeManager already exist
        // when the base setup reads Config.
        initModeSwitch();

        // These static flags are set before super.onCreate, so the base setup and every screen
        // created afterwards see the app's values.
        Config.DISPLAY_MEDIA_READ_OVERLAY = false;
        Config.useLFPmediaCards = false;

        Config.USE_HERO_PLAYER = true;
        Config.USE_REDESIGN_FEATURE_PAGES = true;

        super.onCreate();

        if(!FacebookSdk.isInitialized()){
            // The SDK's app id is a setting (no real app): without one it refuses to start.
            FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
            FacebookSdk.sdkInitialize(this);
        }

        // The pager adapter keeps this factory statically. Home tabs that have both a carousel URL
        // and a news URL are built as TriplicateMixedMediaListFragment.
        HomeFragmentPagerAdapter.setHomeAggregateFragmentFactoryFragmentFactory(new HomeAggregateFragmentFactory() {
            @Override
            public Fragment instantiateFragment(String carouselUrl, String newsUrl) {
                return TriplicateMixedMediaListFragment.newInstance(carouselUrl, newsUrl);
            }
        });

        // Tabs that have only a news URL are built as LaLigaNewsFragment.
        HomeFragmentPagerAdapter.setHomeMediaFragmentFactoryMap(new HomeMediaFragmentFactory() {
            @Override
            public Fragment instantiateFragment(String newsUrl) {
                return LaLigaNewsFragment.newInstance(newsUrl);
            }
        });

        // This must follow super.onCreate, because that is where YCUrlResolver.init runs.
        YCUrlResolver.get().addOrOverrideFeatureResolver(new STMHubCardsResolver());

        // The SDK is started on the application context with its Production build type, and with
        // the partner ID and key read from string resources.
        FsofSdk.INSTANCE.init(
                getApplicationContext(),
                FsofSdk.BuildType.Production,
                getString(R.string.fsof_partner_id),
                getString(R.string.fsof_partner_key),
                null,
                false
        );
    }

    @Override
    public Intent getOnboardingIntent(Context fromContext) {
        return OnboardingActivity.createIntent(fromContext);
    }


    @Override
    public boolean onboardingNeedsShown() {
        // Reads the LegacyOnboardingConfig singleton directly instead of going through the base
        // class's ProvideOnboardingConfig check. provideInstance returns the same instance, so
        // both paths give the same answer.
        return LegacyOnboardingConfig.getInstance().hasOnBoardingPagesToShow();
    }

    private void initModeSwitch(){
        // Seeds the base URL per league mode, then starts the mode manager
        HashMap<String, String> initialLeagueUrlMap = new HashMap<>();
        // Each mode key, "NBA" and "VENUE", maps to its own base URL string resource.
        initialLeagueUrlMap.put("NBA", getString(R.string.league_base_url_nba));
        initialLeagueUrlMap.put("VENUE", getString(R.string.league_base_url_venue));
        Config.initLeagueUrlMap(initialLeagueUrlMap);
        // ModeManager is given the mode switcher document URL, which is the config base URL
        // followed by the mode switcher path.
        ModeManager.init(getString(R.string.config_base_url)+getString(R.string.LOADING_PATH_MODE_SWITCHER), getApplicationContext());
        // The default mode, current until the server's modes name another, is served from the
        // content server settings (loopback in runs), not from its fixed addresses.
        ModeManager.getCurrentMode().setAppserverBaseUrl(getString(R.string.config_base_url));
        ModeManager.getCurrentMode().setCardsBaseUrl(getString(R.string.cards_url));
        ModeManager.getCurrentMode().setTitlebarLogoUrl(getString(R.string.titlebar_logo_url));
    }

    @Override
    public boolean hideScorebarView() {
        // Overrides the base class value of false, so this app hides the score bar.
        return true;
    }

    @Override
    public OnboardingConfig provideInstance() {
        return LegacyOnboardingConfig.getInstance();
    }
}
