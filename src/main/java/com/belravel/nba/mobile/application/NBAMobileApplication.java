/*
 * Base Android application for the league apps. Its onCreate builds the app-wide state that
 * screens read later, in a fixed order: configuration files, analytics, ads, accounts, social and
 * crash SDKs, the URL resolver, the shared menu hooks, location, and finally the network menu.
 * Per-league checks on Config choose behavior such as the box score screen, the schedule download
 * options and crash collection. Network work runs through RxJava on the io scheduler and delivers
 * results on the main thread. The menu document is saved to preferences, and the message count is
 * kept in a field that getIconBadgeCount reads and clears.
 */
package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.util.Log;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.bus.events.NetworkMenuReloadComplete;
import com.belravel.common.android.bus.events.NetworkMenuReloadRequested;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.side.SideNavigationMenu;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.util.VideoSplashHelper;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.NotificationTag;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.media.dockedplayer.DockedMediaPlayer;
import com.belravel.nba.mobile.messagecenternew.MessageCache;
import com.belravel.nba.mobile.messagecenternew.Notifications;
import com.belravel.nba.mobile.onboarding.OnboardingActivity;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NBAMobileApplication extends BaseApplication implements ThirdPartyAnalyticsInterface {
    static {
        Config.loadStaticConfig();
        DLog.v("Calling laodStaticConfig() staticaly in NBAApplication");
    }

    private static final String TAG = NBAMobileApplication.class.getSimpleName();

    /**
     * Static map that onCreate replaces with a new empty map each time it runs, before the base
     * class setup starts.
     */
    public static HashMap<String, String> inlineVideosViewed;
    /**
     * Holds the number of notifications from the last successful getMessageCount fetch. It is
     * written on the main thread and set to zero by getIconBadgeCount on the message center
     * screen.
     */
    private int badgeCount;
    private String[] messageTags;

    @Override
    public void loadConfig(){
        DLog.v("Calling laodConfig()in NBAApplication");
        Config.loadStaticConfig();
        Config.loadContextConfig(this);
    }

    /**
     * Robolectric sets Build.FINGERPRINT to "robolectric", so this is true only under those JVM
     * tests. In that case unitTestGatedInit is skipped and getHomeActivityClass does not ask the
     * package manager.
     */
    public boolean isUnitTesting() {
        return "robolectric".equals(Build.FINGERPRINT);
    }

    @Override
    public void onCreate() {

        inlineVideosViewed = new HashMap<>();
        super.onCreate();

        // Stores a color resource ID, not a resolved color, in a static field of YinzActivity.
        YinzActivity.STATUS_BAR_COLOR = R.color.team_primary;

        // The app's configuration files (teams, home, scores ...) come from the content server;
        // until one has arrived, reading it gives its bundled copy.
        ConfigLoader.init(this, new ArrayList<>(Collections.singletonList(new ConfigLoader.Batch(
                getString(R.string.config_base_url) + getString(R.string.LOADING_PATH_CONFIG_FILES),
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.config_files)))))));
        // Starts loading the single batch registered by init just above. That batch is the config
        // files path under the base URL, with the file names taken from the config_files array, so
        // this call must follow init.
        ConfigLoader.loadConfigs();

        // Page and media analytics (Adobe), with its config file from above.
        AdobeManager.init(this, Config.APP_ID, getString(R.string.adobe_launch_code));
        // The screens' and cards' ads, from the ad server setting (Config); no bundled static ads.
        AdService.loadService(this, 0);

        // The sign-in and loyalty state that the screens read, restored from the last session
        // (each must be set up once, before any other call).
        BelravelAccountManager.initializeBelraVelAccount(this);
        LoyaltyManager.init(this);

        //Twitter Setup
        TwitterAuthConfig authConfig = new TwitterAuthConfig(getResources()
                .getString(R.string.twitter_key), getResources()
                .getString(R.string.twitter_secret));

        TwitterConfig twitterConfig = new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(authConfig)
                .debug(true)
                .build();

        Twitter.initialize(twitterConfig);

        // Any exception from Firebase or Crashlytics setup is logged and dropped, so the rest of
        // onCreate (resolver, menus, location, menu fetch) still runs.
        try {
            FirebaseApp.initializeApp(this);
            // Collection is set explicitly in both cases: on only when Config marks an NBA,
            // NBADLeague or WNBA app, and off for every other league.
            if (shouldEnableCrashlyitcs()) {
                Log.d(TAG, "onCreate() called crashlytics logging enabled");
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

            } else {
                Log.d(TAG, "onCreate() called crashlytics logging disabled");
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            }
        } catch (Exception ex) {
            DLog.v("Caught Firebase exception " + ex);
        }

        // init must come before any YCUrlResolver.get() call. The home and box score activity
        // classes chosen for this league are passed in here, and the same instance is kept in the
        // inherited urlResolver field.
        YCUrlResolver.init(getHomeActivityClass(), getBoxScoreActivityClass());
        urlResolver = YCUrlResolver.get();

        // The common menus open an entry, and tell which entry a screen is, through the resolver.
        YinzMenuActivity.INTENT_RESOLVER = new YinzMenuActivity.NavigationMenuIntentResolver() {
            @Override
            public Intent intentForEntryNoAnalytics(Context context, NavigationMenuEntry e) {
                // With DO_NOT_LAUNCH, resolveUrl returns the Intent without starting it. This
                // variant differs from intentForEntry below only in the extra true argument.
                return YCUrlResolver.get().resolveUrl(new YCUrl(e.url), context, URLResolver.LaunchType.DO_NOT_LAUNCH, true);
            }

            @Override
            public Intent intentForEntry(Context context, NavigationMenuEntry e) {
                return YCUrlResolver.get().resolveUrl(new YCUrl(e.url), context, URLResolver.LaunchType.DO_NOT_LAUNCH);
            }
        };
        YinzMenuActivity.GET_YCURL = new YinzMenuActivity.YinzMenuActivityYCUrlResolver() {
            @Override
            public String getYCUrlforIntent(Intent i) {
                // Reads the EXTRA_YCURL string extra. getStringExtra returns null when the Intent
                // has no such extra.
                return i.getStringExtra(YCUrlResolver.EXTRA_YCURL);
            }
        };
        // Every menu screen shows the docked player and plays the splash videos.
        YinzMenuActivity.dockedPlayerManager = DockedMediaPlayer.INSTANCE;
        YinzMenuActivity.videoSplashHelper = new VideoSplashHelper(this);

        // unitTestGatedInit is empty in this class. It is skipped entirely under Robolectric, so
        // setup placed there by a subclass never runs in those tests.
        if (!isUnitTesting()) {
            unitTestGatedInit();
        }

        GeofenceManager.init(this, true);
        // The screens' market checks read the location managers from the first screen on.
        Config.initializeLocationState(this);

        // The menu comes from the content server now, and again whenever a mode change asks.
        loadNetworkMenu();
        // The listener stays registered on the named "MODE_UPDATE_BUS" bus for the life of the
        // process. Each NetworkMenuReloadRequested starts another independent fetch, and the
        // result is announced on this same bus.
        RxBus.getNamedInstance("MODE_UPDATE_BUS").register(NetworkMenuReloadRequested.class, new Action1<NetworkMenuReloadRequested>() {
            @Override
            public void call(NetworkMenuReloadRequested request) {
                loadNetworkMenu();
            }
        });
    }

    /**
     * Fetches the menu document from the content server, saves it where the menus read it, and
     * tells the open menus to reload. A failed fetch leaves the menu the app had.
     */
    private void loadNetworkMenu() {
        // The URL is rebuilt on every call from whatever Config.getBaseUrl() returns at that
        // moment, so a reload triggered from the bus uses the base URL that is current then.
        final String url = Config.getBaseUrl() + getString(R.string.LOADING_PATH_MENU);
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // try-with-resources closes the response on every path. A code outside 2xx is
                // turned into an IOException, so it reaches onError instead of onNext, and the
                // saved menu is left as it was.
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("Menu " + url + ": " + response.code());
                    }
                    return response.body().string();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                DLog.v("Menu not loaded: " + e);
            }

            @Override
            public void onNext(String menuXml) {
                // apply() updates the in-memory preferences immediately and writes to disk in the
                // background, so a menu that reloads on the event below already reads the new
                // document.
                getSharedPreferences(SideNavigationMenu.PREFS_FILE, Context.MODE_PRIVATE).edit()
                        .putString(SideNavigationMenu.PREFS_MENU_CONFIG, menuXml).apply();
                // Posted only after a fetch succeeds; a failed fetch sends no completion event.
                RxBus.getNamedInstance("MODE_UPDATE_BUS").post(new NetworkMenuReloadComplete());
            }
        });
    }

    /**
     * Returns true for NBA, NBADLeague and WNBA apps. onCreate uses it to switch Crashlytics
     * collection on or off.
     */
    protected boolean shouldEnableCrashlyitcs() {
        return Config.isNBAApp() || Config.isNBADLeagueApp() || Config.isWNBAApp();
    }

    protected void unitTestGatedInit() {}

    /**
     * Under Robolectric, the choice depends only on Config.isCardsStyleApp. Otherwise the class of
     * this package's launcher activity is used, and every failure falls back to the same
     * cards-style choice.
     */
    protected Class getHomeActivityClass() {
        if (isUnitTesting()) {
            if (Config.isCardsStyleApp()) {
                return NBAHomeActivity.class;
            } else {
                return HomeActivity.class;
            }
        }

        PackageManager pm = getBaseContext().getPackageManager();
        Intent appInfoIntent = pm.getLaunchIntentForPackage(getBaseContext().getPackageName());
        try {
            // getLaunchIntentForPackage returns null when the package declares no launcher
            // activity. The resulting NullPointerException lands in the second catch, which gives
            // the same fallback as the other two catches.
            return Class.forName(appInfoIntent.getComponent().getClassName());
        } catch (ClassNotFoundException cce) {
            Log.d("HomeClass", "getHomeActivityClass: Not found  ClassCastException");
            if (Config.isCardsStyleApp()) {
                return NBAHomeActivity.class;
            } else {
                return HomeActivity.class;
            }
        } catch (NullPointerException npe) {
            Log.d("HomeClass", "getHomeActivityClass: Not found NPE");
            if (Config.isCardsStyleApp()) {
                return NBAHomeActivity.class;
            } else {
                return HomeActivity.class;
            }
        } catch (Exception e) {
            Log.e("HomeClass", "getHomeActivityClass: Not found OTHER EXCEPTION", e);
            if (Config.isCardsStyleApp()) {
                return NBAHomeActivity.class;
            } else {
                return HomeActivity.class;
            }
        }

    }

    protected Class getBoxScoreActivityClass() {
        // NBA feature, WNBA and NHL configurations get the game stats tab screen; every other
        // league gets the plain box score screen.
        if (Config.isNBAFeature() || Config.isWNBAApp() || Config.isNHLApp()) {
            return GameStatsTabActivity.class;
        } else {
            return BoxScoreActivity.class;
        }
    }

    /**
     * This flag and the three below are fixed per league by Config. For example, a WNBA app gets
     * false from both schedule-download checks, from noTabsOnPlayerStatsPage and from
     * useStandingsDivider.
     */
    public boolean includeScheduleDownloadOnCalendarActivity() {
        return !Config.isNBADLeagueApp() && !Config.isWNBAApp() && !Config.isNBLApp();
    }

    public boolean includeScheduelDownloadOnScheduleActivity() {
        return !Config.isWNBAApp() && !Config.isNCAAApp();
    }

    public boolean noTabsOnPlayerStatsPage() {
        return Config.isNHLApp() || Config.isAHLApp();
    }

    public boolean useStandingsDivider() {
        return !Config.isNFLApp() && !Config.isWNBAApp();
    }

    @Override
    public Intent getOnboardingIntent(Context fromContext) {
        return OnboardingActivity.createIntent(fromContext);
    }

    @Override
    public boolean onboardingNeedsShown() {
        // The onboarding config is asked only when the runtime class implements
        // ProvideOnboardingConfig; otherwise onboarding is never shown.
        if (this instanceof ProvideOnboardingConfig) {
            ProvideOnboardingConfig config = (ProvideOnboardingConfig) this;
            return config.provideInstance().hasOnBoardingPagesToShow();
        }

        return false;
    }

    /**
     * The ThirdPartyAnalyticsInterface callbacks from here through startTrackingMediaItem are
     * empty, so calls to them do nothing unless a subclass overrides them.
     */
    @Override
    public void trackEvent(String eventString) {
    }

    @Override
    public void trackEventWithExtras(String eventString, ArrayList<String> extras) {
    }

    @Override
    public void overrideTextColor(TextView tv) {
    }


    @Override
    public void setLocation(Location location) {
    }

    @Override
    public void trackMediaEvent(String eventType, String mediaName, double mediaPlayerTime) {
    }

    @Override
    public void startTrackingMediaItem(String mediaTitle, double mediaPlayerTime, String teamTwitterId, String videoId) {
    }

    /**
     * Fetches notifications from the push server on the io scheduler and stores their count in
     * badgeCount on the main thread. It returns nothing, so callers read the count later through
     * getIconBadgeCount. Errors reach an empty onError and leave the previous count.
     */
    public void getMessageCount() {
        Observable.fromCallable(new Callable<OkHttpClient>() {
            @Override
            public OkHttpClient call() throws Exception {
                return new OkHttpClient();
            }
        }).map(new Func1<OkHttpClient, Response>() {
            @Override
            public Response call(OkHttpClient client) {
                Map<String, String> params = new HashMap<>();

                // Sends the timestamp kept by MessageCache as the "since" parameter.
                params.put("since", String.valueOf(MessageCache.retrieveTimestamp(getApplicationContext())));

                messageTags = getApplicationContext().getResources().getStringArray(R.array.message_center_tags);

                ArrayList<NotificationTag> settings = BetterC2DMManager.getTagData();
                String tagString = "";

                // Appends each enabled tag ID followed by a comma. Disabled tags are logged but
                // left out of the list.
                for (NotificationTag tag : settings) {
                    Log.d("MessageTags", "notification tags" + tag.tag_id);
                    if(tag.enabled) {
                        tagString += tag.tag_id + ",";
                    }
                }

                // Drops the trailing comma. For example, IDs 3, 5 and 7 with 5 disabled give
                // "3,7," and then "3,7". With no enabled tag the string stays empty, and "tags" is
                // sent as "".
                tagString = tagString.length() > 0 ? tagString.substring(0, tagString.length() - 1) : tagString;

                params.put("tags", tagString);

                // The default parameters are put after "since" and "tags", so a default parameter
                // with either of those keys would replace the value set above.
                for (Map.Entry<String, String> entry : ConnectionFactory.DEFAULT_PARAMETERS.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }

                String url = ConnectionFactory.addQueryParameters(getApplicationContext().getResources().getString(R.string.push_server_url) + getApplicationContext().getResources().getString(R.string.path_notifications), params);
                Request request = new Request.Builder().url(url).headers(Headers.of(ConnectionFactory.DEFAULT_HEADERS)).get().build();

                try {
                    return client.newCall(request).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }).map(new Func1<Response, String>() {
            @Override
            public String call(Response response) {
                String data = null;
                try {
                    data = response.body().string();

                } catch (IOException e) {
                    e.printStackTrace();

                }
                return data;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                // A null string from a failed body read leaves badgeCount unchanged. Otherwise the
                // count becomes the size of the parsed notifications list.
                if (s != null) {
                    Notifications notifications = new Gson().fromJson(s, Notifications.class);

                    badgeCount = notifications.getNotifications().size();
                }
            }
        });
    }

    @Override
    public int getIconBadgeCount(Activity activity) {
        // Only menu activities can clear the count. When the activity was launched for the message
        // center class, matched by its full class name, the count is set to zero before being
        // returned. Any other screen gets the last fetched value, and a missing component compares
        // as "" and never matches.
        if (activity instanceof YinzMenuActivity) {
            Intent launchIntent = activity.getIntent();
            String componentName = launchIntent.getComponent() != null ? launchIntent.getComponent().getClassName() : "";

            if (componentName.equals("com.belravel.nba.mobile.messagecenternew.MessageCenterActivity")) {
                badgeCount = 0;
            }
        }

        return badgeCount;
    }

    @Override
    public boolean enableNavIconBadging() {
        return false;
    }

    public boolean hideHeadlineArea(int articlesCount){
        // True only when there are no articles; any positive count keeps the headline area.
        return articlesCount == 0;
    }

    @Override
    public String getSSOPasswordNextButtonText() {
        return "NEXT";
    }

    @Override
    public boolean hideTurnerVideos(){
        return false;
    }

    @Override
    public boolean hideScorebarView() {
        return false;
    }

    @Override
    public boolean showAllGamesInHomeFragment() {
        return false;
    }
}
