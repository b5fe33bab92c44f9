/*
 * Base activity that fans each Android lifecycle callback out to two statically registered
 * extension lists, a proximity integration manager, and several analytics back ends, each gated by
 * its manager's enabled flag. onCreate sets up helpers, the league override from the launch
 * intent, the share dialog and the cast context. onStart and onResume open session and page-view
 * tracking, and onPause and onStop close it. onResume bails out early when configHasChanged is
 * set, and onPause does the same when configChangePending is set. Subclasses shape what is
 * reported by overriding the resource and hook methods, and a league override pushed in onCreate
 * is popped in onDestroy and copied into every intent this activity starts.
 */
package com.belravel.common.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.adobe.marketing.mobile.MobileCore;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.belravel.common.android.R;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.analytics.ExtendedThirdPartyAnalytics;
import com.belravel.common.android.analytics.OmnitureManager;
import com.belravel.common.android.analytics.TealiumManager;
import com.belravel.common.android.analytics.TealiumTagger;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.application.AppCustomization;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.integrations.ProximityIntegrationManager;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

public abstract class YinzActivity extends AppCompatActivity implements FacebookCallback<Sharer.Result>, OnBackButtonHook
{
    public final static String OVERRIDE_BASE_URL_PARAM = "YinzMenuActiivty override base url param";
    /**
     * Intent extra key read in onCreate into overrideLeague; the startActivity overrides add it to
     * outgoing intents that lack it, so an override follows the user from screen to screen.
     */
    public final static String OVERRIDE_LEAGUE_PARAM = "YinzMenuActiivty override league param";
    public final static String EXTRA_LEAGUE_PARAM = "yinz actvity extra league param";

    /**
     * The preferences file and key hold the last seen version code, which reportLaunchAnalytics
     * compares to the current one to tell an install from an update.
     */
    private final static String PREFS_FILE_NAME = "yinz activity shared preferences";
    private final static String PREF_APP_VERSION = "yinz activity preference app version";

    /**
     * Color resource id passed to ContextCompat.getColor in onCreate on Lollipop and later; it
     * must hold a valid color resource before the first instance is created, since getColor throws
     * for an unknown id.
     */
    public static int STATUS_BAR_COLOR;

    /**
     * Static lists shared by every instance; they stay null until the first register call, which
     * is why each dispatch loop checks for null and skips null entries.
     */
    public static ArrayList<ActivityLifecycleExtension> ACTIVITY_EXTENSIONS;
    public static ArrayList<FacebookExtension> FACEBOOK_EXTENSIONS;

    /**
     * Keys returned by AnalyticsManager start calls, kept so the matching end call can be made
     * later in onPause or on a tab change.
     */
    protected String analyticsKeyTabView, analyticsKeyPageView, analyticsKeyRequest, analyticsKeyAdView;
    protected String analyticsKeyPageLoad;

    public String leagueType;

    public CallbackManager callbackManager;
    public ShareDialog shareDialog;

    /**
     * Set only when the launch intent carries OVERRIDE_LEAGUE_PARAM; a non-null value is popped
     * from BaseConfig in onDestroy and forwarded by startActivity.
     */
    protected String overrideLeague;

    protected ViewFormatter format;

    public Handler mainHandler;

    protected LayoutInflater inflate;
    /**
     * Display rotation captured once in onCreate and not refreshed afterwards; the orientation
     * helpers read this cached value.
     */
    protected int rotation;

    /**
     * Neither flag is set in this class; when configHasChanged is true onResume returns right
     * after super, and when configChangePending is true onPause does the same, skipping all
     * tracking and extension callbacks.
     */
    protected boolean configHasChanged = false;
    protected boolean configChangePending  = false;

    /**
     * Gates starting and ending page views for simple analytics, Adobe and Omniture; the ad-view
     * end, the tab-view end and the extension callbacks run regardless.
     */
    protected boolean shouldRecordPageView = true;

    public ThirdPartyAnalyticsInterface analyticsInterface;

    protected CastContext castContext;
    protected SessionManager castSessionManager;
    protected CastSession currentCastSession;
    /**
     * Built by the overridable getChromcastSessionManagerListener during field initialization,
     * which runs before any subclass constructor body, so an override must not depend on subclass
     * state set there. It is added in onResume and removed in onPause.
     */
    private final SessionManagerListener mSessionManagerListener = getChromcastSessionManagerListener();

    /**
     * Set through setOnBackButtonListener and asked first in onBackPressed; null means back always
     * goes to NavigationManager.
     */
    private OnBackPressedListener mOnBackPressedListener;

    /**
     * Created only in onCreate when Tealium is enabled and otherwise left null, so every later use
     * checks for null.
     */
    protected TealiumTagger tealium;

    /**
     * Calls super first, then lets each Facebook extension and the proximity manager add their own
     * state to the same bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // facebook
        if (FACEBOOK_EXTENSIONS != null)
        {
            for (FacebookExtension fe : FACEBOOK_EXTENSIONS)
            {
                if (fe != null)
                {
                    fe.onSaveInstanceState(outState);
                }
            }
        }

        ProximityIntegrationManager.onSaveInstanceState(this, outState);
    }

    /**
     * Extensions and the proximity manager see the result before the superclass does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // facebook
        if (FACEBOOK_EXTENSIONS != null)
        {
            for (FacebookExtension fe : FACEBOOK_EXTENSIONS)
            {
                if (fe != null)
                {
                    fe.onActivityResult(requestCode, resultCode, data);
                }

            }
        }
        ProximityIntegrationManager.onActivityResult(requestCode, resultCode, data, this);

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The inflater, formatter, handler, navigation registration and rotation are set up before
     * super.onCreate; everything that relies on the created activity follows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        inflate = LayoutInflater.from(this);
        format = new ViewFormatter();

        mainHandler = new Handler();

        // About to start tracking a new visible set; anything existing is no longer valid
        AnalyticsManager.resetVisibleSet();

        // Adds this activity to the stack that onBackPressed later pops through NavigationManager.
        NavigationManager.addActivity(this);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // getOrientation yields one of the Surface.ROTATION_* constants, which is what the
        // orientation helpers compare against.
        rotation = wm.getDefaultDisplay().getOrientation();

        super.onCreate(savedInstanceState);

        // Only an application that implements ThirdPartyAnalyticsInterface is used; otherwise the
        // field stays null and the third-party tracking in onResume and onPause is skipped.
        if (getApplication() instanceof ThirdPartyAnalyticsInterface)
        {
            analyticsInterface = (ThirdPartyAnalyticsInterface) getApplication();
        }

        if (ACTIVITY_EXTENSIONS != null)
        {
            for (ActivityLifecycleExtension e : ACTIVITY_EXTENSIONS)
            {
                if (e != null)
                {
                    e.onActivityCreated(this);
                }
            }
        }

        if (FACEBOOK_EXTENSIONS != null)
        {
            for (FacebookExtension fe : FACEBOOK_EXTENSIONS)
            {
                if (fe != null)
                {
                    fe.onCreate(savedInstanceState);
                }
            }
        }

        if (TealiumManager.TEALIUM_ENABLED)
        {
            // The overridable variable hook runs here, so a subclass override is called before any
            // of the subclass's own onCreate code after super.
            HashMap<String, String> variables = this.getTealiumPageViewVariables(new HashMap<String, String>(), this.getAnalyticsMajorString());
            this.tealium = new TealiumTagger(this, TealiumManager.ACCOUNT_ID, TealiumManager.PROFILE_ID, "prod", variables, !TealiumManager.isVariableLoadingPageView(this));
        }

        if (OmnitureManager.OMNITURE_ENABLED)
        {
            OmnitureManager.configureAppMeasurement(this);
        }

        Intent launchIntent = getIntent();
        // Any value, even an empty one, is kept in overrideLeague, but only a non-empty value is
        // pushed onto BaseConfig's league overrides.
        if (launchIntent.hasExtra(OVERRIDE_LEAGUE_PARAM))
        {
            overrideLeague = launchIntent.getStringExtra(OVERRIDE_LEAGUE_PARAM);
            if (!TextUtils.isEmpty(overrideLeague))
            {
                BaseConfig.pushLeagueOverride(overrideLeague);
            }
        }

        ProximityIntegrationManager.onActivityCreate(savedInstanceState, this);

        // Share results come back through onSuccess, onCancel and onError of this class, since it
        // is registered as the callback.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, this);


        if (BaseConfig.CHROMECAST_ENABLED)
        {
            // Set only when CHROMECAST_ENABLED; onResume and onPause use castSessionManager under
            // the same flag, so the flag must not change while an instance is alive.
            castContext = CastContext.getSharedInstance(this);
            castSessionManager = castContext.getSessionManager();
        }

        // The translucent-status flag is cleared and the system-bar-background flag added because
        // setStatusBarColor only has an effect with that flag combination.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this,STATUS_BAR_COLOR));

        }
    }

    /**
     * Because rotation is always one of the four Surface constants, exactly one of this and
     * isPortraitOrientation is true.
     */
    protected boolean isLandscapeOrientation()
    {
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    protected boolean isPortraitOrientation()
    {
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
    }

    /**
     * Hook for the launch screen: when it returns true and no analytics session exists, onStart
     * reports launch, install and update; with the default false a new session counts as a return
     * to the foreground.
     */
    protected boolean isAppLaunching() {
        return false;
    }

    @Override
    protected void onStart()
    {
        // Read before BaseApplication.activityStarted so the check reflects the session state as
        // it was before this start.
        boolean newSession = !AnalyticsManager.hasCurrentSession();

        BaseApplication.activityStarted();
        if (newSession)
        {
            if (isAppLaunching())
            {
                reportLaunchAnalytics();
            }
            else
            {
                AnalyticsManager.registerAppForeground();
            }
        }
        DLog.v("Lifecycle", "OnStart() in YinzActivity");
        super.onStart();

        if (ACTIVITY_EXTENSIONS != null)
        {
            for (ActivityLifecycleExtension e : ACTIVITY_EXTENSIONS)
            {
                if (e != null)
                {
                    e.onActivityStarted(this);
                }
            }
        }

        ProximityIntegrationManager.onActivityStart(this);
    }

    @Override
    protected void onStop()
    {
        // The application is told of the stop before super.onStop and before the extensions.
        BaseApplication.activityStopped();
        DLog.v("Lifecycle", "OnStop() in YinzActivity");
        super.onStop();

        if (ACTIVITY_EXTENSIONS != null)
        {
            for (ActivityLifecycleExtension e : ACTIVITY_EXTENSIONS)
            {
                if (e != null)
                {
                    e.onActivityStopped(this);
                }
            }
        }

        ProximityIntegrationManager.onActivityStop(this);
    }

    /**
     * Example: stored 0 with current 42 registers an install and stores 42; stored 41 with current
     * 42 registers an update and stores 42; stored 42 with current 42 does nothing. When the
     * version lookup fails, appCode stays 0.
     */
    private void reportLaunchAnalytics()
    {
        AnalyticsManager.registerAppLaunch();

        int appCode = 0;
        try
        {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appCode = pinfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            DLog.e("Error getting version code", e);
        }

        SharedPreferences prefs = getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A default of 0 means no version has been stored yet, so a stored 0 is handled the same
        // way as a missing key.
        int savedAppCode = prefs.getInt(PREF_APP_VERSION, 0);
        if (savedAppCode == 0)
        {
            AnalyticsManager.registerAppInstall();
            savedAppCode = appCode;
            editor.putInt(PREF_APP_VERSION, savedAppCode);
            // commit writes synchronously on the calling thread, so the value is on disk before
            // the method returns.
            editor.commit();
        }
        else if (savedAppCode != appCode)
        {
            AnalyticsManager.registerAppUpdate();
            editor.putInt(PREF_APP_VERSION, appCode);
            editor.commit();
        }
    }

    @Override
    protected void onResume()
    {

        DLog.v("Lifecycle", "OnResume() in YinzActivity");
        super.onResume();

        if (configHasChanged){
            DLog.v("ConfigChange", "FOund that config has changed in onResume and returning");
            return; //short circuit on configuration changes
        }

        if("robolectric".equals(Build.FINGERPRINT)){
            // skip analytics when running under Robolectric
            return;
        }

        if(usesSimpleAnalytics()) {
            if (shouldRecordPageView ){
                DLog.v("Analytics", "Starting page view");
                // The returned key is stored so onPause can end this same page view.
                analyticsKeyPageView = AnalyticsManager.startPageView(getAnalyticsMajorString(), getAnalyticsMinorString(), getAnalyticsGanString(), getAnalyticsTeamId());
            }
        }

        if (AdobeManager.ADOBE_ENABLED && shouldRecordPageView)
        {
            Callable<String> idProvider = new Callable<String>()
            {
                @Override
                public String call() throws Exception
                {
                    Context context = YinzActivity.this.getApplicationContext();
                    String advertisingId = null;
                    try
                    {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        if ( adInfo != null ) {
                            advertisingId = adInfo.getId();
                        }
                    }
                    catch (Exception exception)
                    {
                        Log.e("Error",exception.getLocalizedMessage());
                    }
                    return advertisingId;
                }
            };

            // The Adobe core is given the application and the advertising id held by
            // AnalyticsManager before lifecycleStart; onPause pairs this with lifecyclePause under
            // the same condition.
            MobileCore.setApplication(this.getApplication());
            MobileCore.setAdvertisingIdentifier(AnalyticsManager.advertisingId);
            MobileCore.lifecycleStart(null);

        }

        if (AdobeManager.ADOBE_ENABLED && shouldRecordPageView)
        {
            // For an activity that loads its variables, the page view is deferred until
            // loadedAdobeExtraVarsReady runs. Example: first resume before data arrives tracks
            // nothing; data arrives and tracks once, setting loadedVarsReady; any later resume
            // tracks right away.
            if (!AdobeManager.isVariableLoadingPageView(this)){
                AdobeManager.trackPageView(getAnalyticsMajorString(), getAdobePageDetail(), getAdobeExtraVars());
            } else{
                if (loadedVarsReady){
                    DLog.v("AdobeAnalytics", "Loaded tags already prepared, tracking page view");
                    AdobeManager.trackPageView(getAnalyticsMajorString(), getAdobePageDetail(), getAdobeExtraVars());
                } else{
                    DLog.v("AdobeAnalytics", "Delaying page view until data has loaded");
                }
            }
        }

        if (TealiumManager.TEALIUM_ENABLED){
            if (tealium !=null){
                this.tealium.onResume();
            }
        }

        if (OmnitureManager.OMNITURE_ENABLED && shouldRecordPageView)
        {
            OmnitureManager.startActivity(this);
        }

        if (ACTIVITY_EXTENSIONS != null)
        {
            for (ActivityLifecycleExtension e : ACTIVITY_EXTENSIONS)
            {
                if (e != null)
                {
                    e.onActivityResumed(this);
                }
            }
        }

        if (FACEBOOK_EXTENSIONS != null)
        {
            for (FacebookExtension fe : FACEBOOK_EXTENSIONS)
            {
                if (fe != null)
                {
                    fe.onResume(this);
                }
            }
        }
        ProximityIntegrationManager.onActivityResume(this);

        // The major string falls back to the class name, so this is skipped only when a major
        // resource resolves to an empty string.
        if (analyticsInterface != null && !TextUtils.isEmpty(getAnalyticsMajorString()))
        {
            analyticsInterface.trackEvent(getAnalyticsMajorString());

            if (analyticsInterface instanceof ExtendedThirdPartyAnalytics)
            {
                ExtendedThirdPartyAnalytics exAnalytics = (ExtendedThirdPartyAnalytics)analyticsInterface;
                exAnalytics.startPageView(getAnalyticsMajorString(), exAnalytics.assembleExtras(getAnalyticsExtraDataObject()));
            }
        }

        if (BaseConfig.CHROMECAST_ENABLED)
        {
            // The current session is re-read on each resume, and the listener is attached only
            // while the activity is in the foreground.
            currentCastSession = castSessionManager.getCurrentCastSession();
            castSessionManager.addSessionManagerListener(mSessionManagerListener);
        }
    }

    @Override
    protected void onPause()
    {
        DLog.v("Lifecycle", "OnPause() in YinzActivity");

        super.onPause();

        if (configChangePending){
            DLog.v("ConfigChange", "Found that config change pending in onPause and returning");
            return; //short circut on configuration changes
        }

        // Page View Tracking
        if(usesSimpleAnalytics() && shouldRecordPageView)
        {
            DLog.v("Analytics", "Calling end page view");
            AnalyticsManager.endPageView(analyticsKeyPageView);
        }

        // The ad-view key is ended whether or not shouldRecordPageView is set, and it is not
        // cleared afterwards.
        AnalyticsManager.endPageView(analyticsKeyAdView);

        if ( analyticsKeyTabView != null )
        {
            // Cleared after ending so that neither registerTabChange nor forceEndTabView ends the
            // same tab view again.
            AnalyticsManager.endTabView(analyticsKeyTabView);
            analyticsKeyTabView = null;
        }


        if (analyticsInterface != null && analyticsInterface instanceof ExtendedThirdPartyAnalytics)
        {
            ExtendedThirdPartyAnalytics exAnalytics = (ExtendedThirdPartyAnalytics)analyticsInterface;
            exAnalytics.endPageView(getAnalyticsMajorString(), exAnalytics.assembleExtras(getAnalyticsExtraDataObject()));
        }

        if (TealiumManager.TEALIUM_ENABLED){
            if (tealium !=null){
                this.tealium.onPause();
            }
        }

        if (OmnitureManager.OMNITURE_ENABLED && shouldRecordPageView)
        {
            OmnitureManager.stopActivity();
        }

        if (AdobeManager.ADOBE_ENABLED && shouldRecordPageView)
        {
            MobileCore.lifecyclePause();
        }

        if (ACTIVITY_EXTENSIONS != null)
        {
            for (ActivityLifecycleExtension e : ACTIVITY_EXTENSIONS)
            {
                if (e != null)
                {
                    e.onActivityPaused(this);
                }
            }
        }

        if (FACEBOOK_EXTENSIONS != null)
        {
            for (FacebookExtension fe : FACEBOOK_EXTENSIONS)
            {
                if (fe != null)
                {
                    fe.onPause(this);
                }
            }
        }
        ProximityIntegrationManager.onActivityPause(this);

        // Drops the session reference and detaches the listener that onResume attached.
        if (BaseConfig.CHROMECAST_ENABLED)
        {
            currentCastSession = null;
            castSessionManager.removeSessionManagerListener(mSessionManagerListener);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (TealiumManager.TEALIUM_ENABLED){
            if (tealium !=null){
                this.tealium.onDestroy();
            }
        }

        if (ACTIVITY_EXTENSIONS != null)
        {
            for (ActivityLifecycleExtension e : ACTIVITY_EXTENSIONS)
            {
                if (e != null)
                {
                    e.onActivityDestroyed(this);
                }
            }
        }

        if (FACEBOOK_EXTENSIONS != null)
        {
            for (FacebookExtension fe : FACEBOOK_EXTENSIONS)
            {
                if (fe != null)
                {
                    fe.onDestroy(this);
                }
            }
        }

        // Balances the push made in onCreate for this activity's league override.
        if (overrideLeague != null)
        {
            BaseConfig.popLeagueOverride(overrideLeague);
        }

        ProximityIntegrationManager.onActivityDestroy(this);
    }

    /**
     * Only entries that implement ActivityLifecycleExtensionExt receive the new intent; plain
     * extensions are skipped.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (ACTIVITY_EXTENSIONS != null)
        {
            for (ActivityLifecycleExtension e : ACTIVITY_EXTENSIONS)
            {
                if (e != null)
                {
                    if (e instanceof ActivityLifecycleExtensionExt) {
                        ActivityLifecycleExtensionExt extension = (ActivityLifecycleExtensionExt) e;
                        extension.onNewIntent(this, intent);
                    }
                }
            }
        }

        ProximityIntegrationManager.onNewIntent(this, intent);
    }


    /**
     * As in onNewIntent, only ActivityLifecycleExtensionExt entries are told of the interaction.
     */
    @Override
    public void onUserInteraction()
    {
        if (ACTIVITY_EXTENSIONS != null)
        {
            for (ActivityLifecycleExtension e : ACTIVITY_EXTENSIONS)
            {
                if (e != null)
                {
                    if (e instanceof ActivityLifecycleExtensionExt) {
                        ActivityLifecycleExtensionExt extension = (ActivityLifecycleExtensionExt) e;
                        extension.onUserInteraction(this);
                    }

                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        if (BaseConfig.CHROMECAST_ENABLED)
        {
            // The menu is looked up by name in the app's own package; getIdentifier returns 0 when
            // it does not exist, in which case nothing is inflated.
            int menuId = this.getResources().getIdentifier("chromecast_btn_menu", "menu", getPackageName());
            if (menuId > 0)
            {
                getMenuInflater().inflate(menuId, menu);
                // Set up the Chromecast button
                MenuItem mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
                // The cast button is wired only if the inflated menu really contains the media
                // route item.
                if (mediaRouteMenuItem != null)
                    CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item);
            }
        }

        // Returning true lets the menu be shown even when no cast menu was added.
        return true;
    }

    /**
     * Callback interface for getting notified of YinzActivity lifecycle changes.
     */
    public interface ActivityLifecycleExtension
    {
        public void onActivityCreated(Activity activity);

        public void onActivityStarted(Activity activity);

        public void onActivityStopped(Activity activity);

        public void onActivityResumed(Activity activity);

        public void onActivityPaused(Activity activity);

        public void onActivityDestroyed(Activity activity);
    }

    /**
     * Adds callbacks that are delivered only to implementers of this subinterface, found with
     * instanceof checks in the dispatch loops.
     */
    public interface ActivityLifecycleExtensionExt extends ActivityLifecycleExtension
    {
        void onNewIntent(Activity activity, Intent intent);
        void onUserInteraction(Activity activity);
    }

    /**
     * Receives the Facebook-related lifecycle events, saved state and activity results, as
     * forwarded by each instance.
     */
    public interface FacebookExtension
    {
        public void onResume(Activity activity);

        public void onPause(Activity activity);

        public void onDestroy(Activity activity);

        public void onCreate(Bundle savedInstanceState);

        public void onSaveInstanceState(Bundle outState);

        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Creates the shared list lazily; contains uses equals, so registering the same extension
     * twice leaves a single entry.
     */
    public static void registerLifecycleExtension(ActivityLifecycleExtension ext)
    {
        if (ACTIVITY_EXTENSIONS == null)
        {
            ACTIVITY_EXTENSIONS = new ArrayList<>();
        }

        if (!ACTIVITY_EXTENSIONS.contains(ext))
        {
            YinzActivity.ACTIVITY_EXTENSIONS.add(ext);
            DLog.v("Adding Activity extension to Yinz Activity: Current count: " + ACTIVITY_EXTENSIONS.size());
        }
    }

    /**
     * Does nothing when no list exists yet or the extension is not registered.
     */
    public static void removeLifecycleExtension(ActivityLifecycleExtension ext)
    {
        if (ACTIVITY_EXTENSIONS == null)
        {
            return;
        }

        if (ACTIVITY_EXTENSIONS.contains(ext))
        {
            YinzActivity.ACTIVITY_EXTENSIONS.remove(ext);
            DLog.v("Adding Activity extension to Yinz Activity: Current count: " + ACTIVITY_EXTENSIONS.size());
        }
    }

    /**
     * Same lazy creation and duplicate check as registerLifecycleExtension, but applied to the
     * Facebook list.
     */
    public static void registerFacebookExtension(FacebookExtension ext)
    {
        if (FACEBOOK_EXTENSIONS == null)
        {
            FACEBOOK_EXTENSIONS = new ArrayList<>();
        }

        if (!FACEBOOK_EXTENSIONS.contains(ext))
        {
            YinzActivity.FACEBOOK_EXTENSIONS.add(ext);
            DLog.v("Adding Facebook extension to Yinz Activity: Current count: " + FACEBOOK_EXTENSIONS.size());
        }
    }

    /**
     * A listener that returns true consumes the press; otherwise NavigationManager.popActivity
     * handles it instead of the platform default.
     */
    @Override
    public void onBackPressed() {
        if (mOnBackPressedListener == null || !mOnBackPressedListener.onBackPressed()) {
            NavigationManager.popActivity();
        }
    }

    /**
     * Direct route to the platform's default back behavior, bypassing both the listener and
     * NavigationManager.
     */
    public void androidOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * With no major resource the class's simple name is used, so a subclass named ScoresActivity
     * reports "ScoresActivity".
     */
    public String getAnalyticsMajorString()
    {
        String major;
        if (this.getAnalyticsMajorResource() == 0)
        {
            major = this.getClass().getSimpleName();
        }
        else
        {
            major = this.getResources().getString(this.getAnalyticsMajorResource());
        }

        return major;
    }


    protected int getAnalyticsMajorResource()
    {
        return 0;
    }

    protected int getAnalyticsMinorResource()
    {
        return 0;
    }

    /**
     * Returns null when the subclass supplies no minor resource.
     */
    public String getAnalyticsMinorString()
    {
        String minor;

        int minorRes = getAnalyticsMinorResource();

        if (minorRes == 0)
            minor = null;
        else
            minor = getResources().getString(minorRes);

        return minor;
    }

    /**
     * Joins major and minor with single slashes and ends the result with one. Example: "Scores"
     * and "Live" give "Scores/Live/"; "Scores/" with no minor gives "Scores/"; "" and "Live" give
     * "Live/"; null or empty with no minor gives null.
     */
    protected String getAnalyticsGanString()
    {
        // for gan reporting only
        String hostname = getAnalyticsMajorString();
        String minor = getAnalyticsMinorString();

        if ((minor != null) && (minor.length() > 0) && (hostname != null))
        {
            if ((hostname.length() > 0) && (hostname.charAt(hostname.length() - 1) != '/'))
            {
                hostname = hostname + "/";
            }
            hostname = hostname + minor;
        }

        if ((hostname == null) || hostname.equals(""))
        {
            hostname = null;
        }
        else if (hostname.charAt(hostname.length() - 1) != '/')
        {
            hostname = hostname + "/";
        }

        return hostname;
    }

    /**
     * Resolver variants delegate to the plain getters by default, so they can be overridden
     * separately without changing what the page views report.
     */
    public String getAnalyticsMajorForResolver()
    {
        return getAnalyticsMajorString();
    }

    public String getAnalyticsMinorForResolver()
    {
        return getAnalyticsMinorString();
    }

    // Whether page views are tracked through AnalyticsManager
    protected boolean usesSimpleAnalytics() {
        return true;
    }

    /**
     * Default of no extra variables; the result is passed to every Adobe page-view call.
     */
    protected HashMap<String, String> getAdobeExtraVars()
    {
        return null;
    }


    protected String getAdobePageDetail() {return null;}

    /**
     * Called from onCreate before the tagger exists; the default fills in TealiumManager's base
     * page-view variables.
     */
    protected HashMap<String, String> getTealiumPageViewVariables(HashMap<String, String> variables, String yc_res_major) {

        return TealiumManager.getPageViewBaseVariables(variables, yc_res_major);
    }

    public Object getAnalyticsExtraDataObject()
    {
        return null;
    }

    /**
     * A team id is reported only when the config runs with multiple URLs, and then it is the
     * current URL id.
     */
    protected String getAnalyticsTeamId()
    {
        String teamId = null;

        if ( BaseConfig.MULTIPLE_URLS )
            teamId = BaseConfig.CURRENT_URL_ID;

        return teamId;
    }

    public String getAnalyticsKeyPageLoad()
    {
        return analyticsKeyPageLoad;
    }

    public String getAnalyticsKeyPageView()
    {
        return analyticsKeyPageView;
    }

    public String getAnalyticsKeyRequest()
    {
        return analyticsKeyRequest;
    }

    /**
     * Set once by loadedAdobeExtraVarsReady and never reset in this class, so once data has
     * loaded, every later resume tracks its page view immediately.
     */
    private boolean loadedVarsReady;

    /**
     * Called by a subclass implementing AdobeManager.LoadingAdobeTracker once the data to be
     * captured as Adobe variable props has been loaded.
     *
     * Tracks the delayed page view, at most once.
     */
    protected void loadedAdobeExtraVarsReady()
    {
        if (AdobeManager.ADOBE_ENABLED && this instanceof AdobeManager.LoadingAdobeTracker && !loadedVarsReady)
        {
            loadedVarsReady = true;
            // Unlike onResume, this call also passes the subclass's loaded variables as a fourth
            // argument.
            AdobeManager.trackPageView(getAnalyticsMajorString(), getAdobePageDetail(), getAdobeExtraVars(), ((AdobeManager.LoadingAdobeTracker)this).getLoadedAdobeExtraVars());
        }
    }

    /**
     * Called by a subclass implementing AdobeManager.LoadingAdobeTracker once the data to be
     * captured as Adobe variable props has been loaded.
     *
     * @param forcePgeView whether or not to track a page view even if one was already tracked
     */
    protected void loadedAdobeExtraVarsReady(boolean forcePgeView)
    {
        // A forced call tracks without setting loadedVarsReady, so onResume keeps deferring; a
        // non-forced call goes through the at-most-once path.
        if (AdobeManager.ADOBE_ENABLED && this instanceof AdobeManager.LoadingAdobeTracker)
        {
            if (forcePgeView){
                AdobeManager.trackPageView(getAnalyticsMajorString(), getAdobePageDetail(), getAdobeExtraVars(), ((AdobeManager.LoadingAdobeTracker)this).getLoadedAdobeExtraVars());
            } else{
                loadedAdobeExtraVarsReady();
            }
        }
    }

    /**
     * Share outcomes are ignored here; subclasses override these to react to them.
     */
    @Override
    public void onSuccess(Sharer.Result result)
    {

    }

    @Override
    public void onCancel()
    {

    }

    @Override
    public void onError(FacebookException error)
    {

    }

    @Override
    public void setOnBackButtonListener(OnBackPressedListener onBackButtonListener)
    {
        mOnBackPressedListener = onBackButtonListener;
    }

    /**
     * An extra already present on the intent is left alone, so a caller can still send a different
     * league.
     */
    @Override
    public void startActivity(Intent intent)
    {
        if (overrideLeague != null)
        {
            if (!intent.hasExtra(YinzActivity.OVERRIDE_LEAGUE_PARAM))
            {
                intent.putExtra(YinzActivity.OVERRIDE_LEAGUE_PARAM, overrideLeague);
            }
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle bundle)
    {
        if (overrideLeague != null)
        {
            if (!intent.hasExtra(YinzActivity.OVERRIDE_LEAGUE_PARAM))
            {
                intent.putExtra(YinzActivity.OVERRIDE_LEAGUE_PARAM, overrideLeague);
            }
        }

        // A failed launch, for example when no app handles the intent, is logged and shown as a
        // short toast instead of ending the activity.
        try{
            super.startActivity(intent, bundle);
        } catch(Exception e){
            Log.e("IncorrectIntent", "Error: " + e.getMessage());
            Toast.makeText(getBaseContext(), "Feature not supported", Toast.LENGTH_SHORT).show();
        }
    }

    public String getOverrideLeagueString() {
        return overrideLeague;
    }

    /**
     * The cast throws ClassCastException if the application does not implement AppCustomization.
     */
    public AppCustomization getAppCustomizations()
    {
        return (AppCustomization) getApplication();
    }

    /**
     * Ends any open tab view before starting the next, so at most one is tracked at a time; the
     * tab change is also sent to AdobeManager.
     */
    public void registerTabChange(String tabName)
    {
        if (analyticsKeyTabView != null)
        {
            AnalyticsManager.endTabView(analyticsKeyTabView);
        }
        analyticsKeyTabView = AnalyticsManager.startTabView(getAnalyticsMajorString(), getAnalyticsMinorString(), tabName);
        AdobeManager.trackTabView(getAnalyticsMajorString(), getAnalyticsMinorString(), tabName);
    }

    /**
     * Ends and clears the open tab view; a second call finds the key null and does nothing.
     */
    public void forceEndTabView()
    {
        if (analyticsKeyTabView != null)
        {
            AnalyticsManager.endTabView(analyticsKeyTabView);
            analyticsKeyTabView = null;
        }
    }

    /**
     * Session start and resume invalidate the options menu so onCreateOptionsMenu rebuilds it with
     * the cast button; all other session events are ignored.
     */
    private class YinzSessionManagerListener implements SessionManagerListener
    {
        @Override
        public void onSessionStarted(Session session, String sessionID)
        {
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended)
        {
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionEnded(Session session, int error) { }

        @Override
        public void onSessionEnding(Session session){ }

        @Override
        public void onSessionResumeFailed(Session session, int i){ }

        @Override
        public void onSessionResuming(Session session, String s){ }

        @Override
        public void onSessionStartFailed(Session session, int i){ }

        @Override
        public void onSessionStarting(Session session){ }

        @Override
        public void onSessionSuspended(Session session, int i){ }
    }

    /**
     * Factory hook called from a field initializer, before subclass fields are set; subclasses can
     * return their own listener here.
     */
    protected SessionManagerListener getChromcastSessionManagerListener()
    {
        return new YinzSessionManagerListener();
    }
}
