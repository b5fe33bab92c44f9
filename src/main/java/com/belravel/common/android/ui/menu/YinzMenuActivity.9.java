package com.belravel.common.android.ui.menu;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.ads.DFPCustomParametersProvider;
import com.belravel.common.android.ads.PrerollConfig;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.YinzNodeListener;
import com.belravel.common.android.location.YinzLocationManager;
import com.belravel.common.android.mode.Mode;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.android.ui.tabs.YinzBottomTabBar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.residemenu.ResideMenu;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// This part of YinzMenuActivity handles location-settings prompts, activity result routing,
// title bar and bottom navigation visibility, the full-page ad, and the mode switcher,
// and it declares the nested interfaces and the AdSource enum.
public abstract class YinzMenuActivity extends YinzActivity implements NavigationMenu.NavigationMenuListener, View.OnClickListener, YinzNodeListener, YinzBottomTabBar.BottomTabListener, ModeManager.OnModeSwitchListener, DFPCustomParametersProvider {

    public static boolean hideBottomNav = false;
    public static int RESOURCE_ID_SLIDE_DOWN_ANIM = 0;
    public static int INT_SLIDE_DOWN_DURATION = 0;
    public static int RESOURCE_ID_SLIDE_UP_ANIM = 0;
    public static int INT_SLIDE_UP_DURATION = 0;
    private ImageView arrow;
    private FrameLayout frame;
    private ViewGroup fullPageAdImageFrame;
    private Handler handler;
    private DrawerLayout mDrawerLayout;
    protected FragmentManager manager;
    protected NavigationMenu menu;
    protected Fragment modeSwitcher;
    public ResideMenu resideMenu;
    protected ExpandableNavigationMenu sideMenu;
    protected YinzBottomTabBar tabBar;
    protected View tabBarLayout;
    public YinzToolbar titlebar;
    public int titlebarColor;
    private ImageView titlebarImageView;
    private boolean shouldShowSwitcher = false;
    protected boolean isSwitching = false;

    protected boolean lbs_prompt_showing = false;


    private boolean userCancelledLBSWindow = false;
    public boolean userCanceledLbsDialog() {
        return userCancelledLBSWindow;
    }

    /**
     * Returns true if the requested location provider is enabled. Otherwise returns false and,
     * if asked to, offers the user a shortcut to the location settings screen.
     */
    public boolean checkLbsSettings(final YinzLocationManager.Provider provider, boolean promptUserOnError) {

        boolean networkEnabled = YinzLocationManager.networkEnabled() ;
        boolean gpsEnabled = YinzLocationManager.gpsEnabled() ;
        DLog.v("Network enabled: " + networkEnabled + ", gps? " + gpsEnabled);
        if ( (provider == YinzLocationManager.Provider.NETWORK && networkEnabled) || (provider == YinzLocationManager.Provider.GPS && gpsEnabled ) ) {
            return true;
        }

        // lbs_prompt_showing stops a second prompt from stacking while one is open; both popup
        // actions reset it, and so does onActivityResult for the settings request codes.
        if ( promptUserOnError && !lbs_prompt_showing ) {
            lbs_prompt_showing = true;

            String message = "Your location is required for this feature due to rights restrictions.  For best results, please enable Wi-Fi and GPS in addition to network-only location based services.  You may also need to toggle the location settings on and off.  Would you like to go to LBS Settings now?";
            String title = "Enable Location Services";

            Popup.actionPopup( this, title,
                    message,
                    new Runnable() {
                        public void run() {
                            lbs_prompt_showing = false;
                            // The settings screen is opened with a request code that depends on
                            // the provider, so onActivityResult can tell these results apart from
                            // other requests.
                            Intent myIntent = new Intent( android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS );
                            try {
                                // 22222: network settings request, 33333: GPS settings request
                                if ( provider == YinzLocationManager.Provider.NETWORK )
                                    startActivityForResult(myIntent, 22222 );

                                else
                                    startActivityForResult(myIntent, 33333 );

                            } catch (ActivityNotFoundException e) {
                                DLog.e("Error trying to show settings", e);
                            }
                        }

                    }, "Settings", new Runnable() {
                        public void run() {
                            lbs_prompt_showing = false;
                            // Records the refusal for userCanceledLbsDialog; nothing here ever
                            // resets it to false.
                            userCancelledLBSWindow = true;
                        }

                    },"Cancel"
            );

        }
        // Also returned when the prompt was shown, so callers get false until a later call finds
        // the provider enabled.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DLog.v("GeoCheck","onActivityResult returned with code: " + requestCode);
        // Results from the location settings screen are handled here and not passed to the
        // superclass; 44444 likewise only hides the splash screens.
        if ( requestCode == 22222 || requestCode == 33333 ) {
            DLog.v("GeoCheck|Keepsake","onActivityResult returned blocked");
            lbs_prompt_showing = false;
        } else if (requestCode == 44444) {
            hideSplashScreens(false);
        }
        else {
            DLog.v("GeoCheck|Keepsake","super onActivityResult called");
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    public interface PrerollConfigListener{
        public void onPrerollConfigLoaded(PrerollConfig prerollConfig);
    }

    public interface InlineAdListener{
        public void onInlineAdsReceived(AdsData.InlineAds ads);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each call toggles the navigation menu, so every options-menu preparation flips it
        // between shown and hidden.
        if ( this.menu != null ) {
            this.menu.toggleShowing();
        }

        return true;
    }

    public interface YinzMenuActivityYCUrlResolver {
        public String getYCUrlforIntent( Intent i );
    }

    public interface NavigationMenuIntentResolver {
        public Intent intentForEntryNoAnalytics(Context context, NavigationMenuEntry e);
        public Intent intentForEntry(Context context, NavigationMenuEntry e);
    }

    public static void tintMenuIcon(Context context, MenuItem item) {

        ColorStateList colorStateList = ContextCompat.getColorStateList(context, com.belravel.common.android.R.color.titlebar_icon_tint);
        final Drawable wrapDrawable = DrawableCompat.wrap(item.getIcon());
        DrawableCompat.setTintList(wrapDrawable, colorStateList);
        item.setIcon(wrapDrawable);
    }

    public interface AdExtrasInterface {
        public Bundle getAdExtras();
    }

    public enum AdSource {

        DOUBLECLICK,
        BELRAVEL,
        NONE;

        /**
         * Throws NullPointerException on a null source; an empty string counts as BELRAVEL, and any
         * unknown value gives NONE.
         */
        public static AdSource fromString( String source ) {
            if (source.equals("DC")) {
                return DOUBLECLICK;
            } else if (source.equals("YC") || source.equals("")) {
                return BELRAVEL;
            }
            return NONE;
        }
    };

    @Override
    public void startActivity(Intent intent)
    {
        // Passes the title bar colour on to the started activity; 0 is treated as unset and is not
        // sent.
        if ( titlebarColor != 0 )
            intent.putExtra("YinzMenuActivity title bar color param",titlebarColor);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options)
    {
        if ( titlebarColor != 0 )
            intent.putExtra("YinzMenuActivity title bar color param",titlebarColor);
        super.startActivity(intent, options);
    }

    boolean isEnoughSpaceAvailable=true;

    private View fullPageAdButton;

    private ImageView fullPageAdView;


    private AdsData.Ad fullPageAd;


    private ViewGroup fullPageAdFrame;

    private void showFullPageDFPAd(AdsData.Config config) {

        // The ad view is freshly constructed, so its size and unit id start unset; the null checks
        // below fill them in (540x720 dp on tablets, 320x480 dp otherwise).
        PublisherAdView dfp_adView = new PublisherAdView(this);

        if (dfp_adView.getAdSize()==null) {


            if(BaseConfig.isTABLET) {
                dfp_adView.setAdSizes(new AdSize(540, 720));
            } else {
                dfp_adView.setAdSizes(new AdSize(320, 480));
            }
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        fullPageAdImageFrame.setLayoutParams(params);

        final int adSizeHeightindp = dfp_adView.getAdSize().getHeight();
        final int adSizeWidthindp = dfp_adView.getAdSize().getWidth();
        if (dfp_adView.getAdUnitId() == null) {
            dfp_adView.setAdUnitId(
                    fullPageAd.doubleclick_id);

        }

        fullPageAdButton.setVisibility(View.VISIBLE);
        fullPageAdFrame.setVisibility(View.VISIBLE);
        fullPageAdImageFrame.setVisibility(View.VISIBLE);
        fullPageAdView.setVisibility(View.GONE);

        fullPageAdImageFrame.addView(dfp_adView);
        // Posted so the frame has been laid out and getHeight/getWidth return real pixel sizes
        // instead of zero.
        fullPageAdImageFrame.post(new Runnable() {
            @Override
            public void run() {

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                float logical_density = displayMetrics.density;
                DLog.v("ads", "logicalDensity : " + logical_density);

                // Converts pixels to dp to compare with the ad size, e.g. a 1080 px tall frame at
                // density 3.0 is 360 dp.
                int layoutHeightInDP = (int) Math.floor(fullPageAdImageFrame.getHeight() / logical_density);
                int layoutWidthInDP = (int) Math.floor(fullPageAdImageFrame.getWidth() / logical_density);
                DLog.v("ads", "padding : " + fullPageAdImageFrame.getPaddingLeft() + ": "+fullPageAdImageFrame.getPaddingRight() +" : "+fullPageAdImageFrame.getPaddingTop() +" : "+fullPageAdImageFrame.getPaddingBottom());

                DLog.v("ads", "paddingdp : " + fullPageAdImageFrame.getPaddingLeft() / logical_density + ": "+fullPageAdImageFrame.getPaddingRight()/ logical_density +" : "+fullPageAdImageFrame.getPaddingTop()/ logical_density +" : "+fullPageAdImageFrame.getPaddingBottom()/ logical_density);

                // Padding is subtracted after flooring, so the usable width is the frame width
                // minus left and right padding, all in dp; e.g. 360 dp with 16 dp padding on each
                // side leaves 328 dp.
                layoutWidthInDP = (int) (layoutWidthInDP - (fullPageAdImageFrame.getPaddingLeft() / logical_density + fullPageAdImageFrame.getPaddingRight() / logical_density));
                layoutHeightInDP = (int) (layoutHeightInDP - (fullPageAdImageFrame.getPaddingTop() / logical_density + fullPageAdImageFrame.getPaddingBottom() / logical_density));

                DLog.v("ads", "Layout:  : " + layoutWidthInDP + "X" + layoutHeightInDP);
                // Space counts as insufficient only when both height and width are smaller than
                // the ad; if just one dimension is too small the ad and its button stay visible.
                if (layoutHeightInDP < adSizeHeightindp && layoutWidthInDP < adSizeWidthindp) {
                    isEnoughSpaceAvailable = false;
                } else {
                    isEnoughSpaceAvailable = true;
                }
                DLog.v("ads", "isEnoughSpaceAvailable " + isEnoughSpaceAvailable);
                // Hides the close button and ad frame but leaves fullPageAdFrame visible.
                if (!isEnoughSpaceAvailable) {
                    fullPageAdButton.setVisibility(View.GONE);
                    fullPageAdImageFrame.setVisibility(View.GONE);
                }
            }
        });

        PublisherAdRequest.Builder req_builder = new PublisherAdRequest.Builder();
        req_builder.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER");

        if(config!=null &&
                config.dfp!= null  &&
                config.dfp.custom_parameters != null && !config.dfp.custom_parameters.isEmpty()) {

            Iterator<Map.Entry<String, List<String>>> it = config.dfp.custom_parameters.entrySet().iterator();

            // Replace the ad slot placeholder in the custom param values
            while (it.hasNext()) {
                Map.Entry<String, List<String>> pair = it.next();

                List<String> valueList = pair.getValue();
                // Values are replaced in place, so the lists inside config.dfp.custom_parameters
                // keep "interstitial" after this call and the placeholder is gone for any later
                // request built from the same config.
                for(int i=0 ; i< valueList.size(); i++ ) {
                    if(valueList.get(i).equals("%YCADSLOT%")) {
                        valueList.set(i,"interstitial");
                    }
                }

                req_builder.addCustomTargeting(pair.getKey(), valueList);
            }

        }

        dfp_adView.loadAd(req_builder.build());


        // The listener is attached after loadAd has been called; the only reaction to a failure is
        // hiding the close button.
        dfp_adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(errorCode);
                DLog.v("Ads", "Ad failed to load , Error code : " + errorCode);
                fullPageAdButton.setVisibility(View.GONE);
            }
        });
        // Keeps the close button drawn above the ad view that was just added.
        fullPageAdButton.bringToFront();
    }

    @Override
    public void moreTabClicked() {
        Log.d("YinzMenuActivity", "moreTabClicked() called");
        if (!AnalyticsManager.hasCurrentSession()) {
            AnalyticsManager.startSession(this, true);
        }
        if (AnalyticsManager.hasCurrentSession()) {
            AnalyticsManager.registerMenuOpened();
        }
        // With the 3D more menu the drawer is locked closed so only the reside menu opens from the
        // right; without bottom navigation nothing opens.
        if (ExpandableNavigationMenu.isBottomNav() && ExpandableNavigationMenu.is3dMoreMenu()) {
            // Open the 3D menu from the right and keep the drawer closed
            resideMenu.openMenu(1);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else if (ExpandableNavigationMenu.isBottomNav()) {
            mDrawerLayout.openDrawer(GravityCompat.END);
        }
    }

    protected boolean hideorshowTitlebar(){
        return true;
    }

    protected boolean hideorshowBottomNav(){
        return true;
    }

    protected void toggleModeSwitcherView() {
        // isSwitching blocks new toggles until the running animation's delayed callback clears it.
        if (isSwitching) { return; }

        isSwitching = true;

        Log.w("ModeManager", "CLICKED");

        shouldShowSwitcher = !shouldShowSwitcher;

        setSwitcherVisibility(shouldShowSwitcher, true);
    }

    protected void setSwitcherVisibility(boolean shouldShow, boolean animated) {

        if (animated) {
            if (shouldShow) {
                manager.beginTransaction()
                        .setCustomAnimations(RESOURCE_ID_SLIDE_DOWN_ANIM, RESOURCE_ID_SLIDE_UP_ANIM)
                        .show(modeSwitcher)
                        .commit();
                arrow.setRotation(180);
                // Both the animation resources and the durations are read from static ids, which
                // default to 0 and must be set before an animated switch.
                int schoolsDuration = getResources().getInteger( INT_SLIDE_UP_DURATION);

                //Adding a handler to know when the current mode fragment is loaded into view.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        modeSwitcherShown();
                        isSwitching = false;
                    }
                }, schoolsDuration);
            } else {
                manager.beginTransaction()
                        .setCustomAnimations(RESOURCE_ID_SLIDE_DOWN_ANIM, RESOURCE_ID_SLIDE_UP_ANIM)
                        .hide(modeSwitcher)
                        .commit();
                arrow.setRotation(0);
                // The hidden callback runs right away, not after the slide animation ends.
                modeSwitcherHidden();
                int schoolsDuration = getResources().getInteger( INT_SLIDE_DOWN_DURATION);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isSwitching = false;
                    }
                }, schoolsDuration);
            }
        } else {
            if (shouldShow) {
                // commitAllowingStateLoss lets the non-animated path run even after the activity
                // state has been saved.
                manager.beginTransaction()
                        .show(modeSwitcher)
                        .commitAllowingStateLoss();
                arrow.setRotation(180);
                int schoolsDuration = getResources().getInteger( INT_SLIDE_UP_DURATION);

                modeSwitcherShown();
                isSwitching = false;
            } else {
                manager.beginTransaction()
                        .hide(modeSwitcher)
                        .commitAllowingStateLoss();
                arrow.setRotation(0);
                modeSwitcherHidden();
                isSwitching = false;
            }
        }
    }

    protected void modeSwitcherShown() {}
    protected void modeSwitcherHidden() {}

    @Override
    public void onModeSwitched(Mode mode) {
        if (hasModeSwitcher()) {
            Log.w("ModeManager", "NBAHomeActivity: onModeSwitched() called");

            if ( !TextUtils.isEmpty(mode.getTitlebarLogoUrl()) ) {
                Picasso.get().load(mode.getTitlebarLogoUrl()).into(titlebarImageView);
            }

            // A mode switch always closes the switcher with animation, even if it was already
            // hidden.
            shouldShowSwitcher = false;
            setSwitcherVisibility(shouldShowSwitcher, true);
        }
    }


    protected void setupModeSwitcher() {

        // Subclasses enable the switcher by overriding getModeSwitcherContainerViewId; with the
        // default of -4 setup stops here.
        if ( !hasModeSwitcher() ) {
            Log.e(getClass().getName(), "Mode switching fragment will not show. Mode switcher container not set by:" + getClass().getName());
            return ;
        }

        if ( !TextUtils.isEmpty(ModeManager.getCurrentMode().getTitlebarLogoUrl()) ) {
            Picasso.get().load(ModeManager.getCurrentMode().getTitlebarLogoUrl()).into(titlebarImageView);
        }

        manager = getSupportFragmentManager();
        modeSwitcher = getModeSwitcherFragment();
        if (modeSwitcher == null) {
            Log.e("YinzMenuActivity", "Provide a mode switcher fragment by overriding getModeSwitcherFragment()");
            return;
        }

        // The fragment is added hidden so it exists in the container before the first toggle shows
        // it.
        manager.beginTransaction()
                .add(getModeSwitcherContainerViewId(), modeSwitcher)
                .hide(modeSwitcher)
                .commit();

        // Clicks on the title bar, its logo and the arrow all come to this activity's onClick.
        titlebar.setOnClickListener(this);
        titlebarImageView.setOnClickListener(this);
        arrow.setOnClickListener(this);

        manager.beginTransaction()
                .hide(modeSwitcher)
                .commit();
        arrow.setRotation(0);

    }

    // -4 means no mode switcher container was provided
    private boolean hasModeSwitcher() {
        return getModeSwitcherContainerViewId() != -4;
    }

    public void showNavBars() {
        showTitlebar();
        hideBottomNav = false;
        // The tab bar is touched only when a side menu exists and bottom navigation is on;
        // hideBottomNav is updated in every case.
        if (sideMenu != null && ExpandableNavigationMenu.isBottomNav()) {
            tabBar.setVisibility(View.VISIBLE);
            tabBarLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideNavBars() {
        hideTitlebar();
        hideBottomNav = true;
        if (sideMenu != null && ExpandableNavigationMenu.isBottomNav()) {
            tabBar.setVisibility(View.GONE);
            tabBarLayout.setVisibility(View.GONE);
        }
    }

    private void cancelGeoFenceMonitor() {
    }

    private void registerGeoFenceMonitor() {
    }

    @Override
    public Map<String , String> getDFPOverrideParameters() {
        return null;
    }

    protected int getModeSwitcherContainerViewId() {
        return -4;
    }

    protected Fragment getModeSwitcherFragment() { return null; }


    public boolean getLockToPortrait(){
        return true;
    }

    protected boolean isLoading() {
        return false;
    }

    protected boolean isRootActivity() {
        return false;
    }

    protected void populateViews() {}

    @Override
    public void setAdSource(AdSource source) {
    }

    protected boolean isGeoFencedMenuEnabled(){
        return true;
    }

    public ViewGroup getFrame() {
        return frame;
    }

    protected boolean showTitlebarSponsorIcon() {
        return true;
    }



    protected void onLocationFixUpdate() {
    }

    @Override
    public void onVenueStatusUpdate() {
    }

    @Override
    public void onMarketStatusUpdate() {
    }

}
