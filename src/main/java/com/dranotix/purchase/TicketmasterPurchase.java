package com.dranotix.purchase;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dranotix.purchase.internal.ClubSiteConfiguration;
import com.dranotix.purchase.internal.analytics.AnalyticsHelperKt;
import com.dranotix.voltron.GoogleAnalytics;
import com.dranotix.voltron.Voltron;
import com.dranotix.voltron.VoltronConfig;
import com.dranotix.voltron.datamodel.query.GoogleAnalyticsQuery;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * The main entry point to using the Purchase SDK. Before calling {@link #getInstance()}
 * you must first initialize the library with {@link #initialize(Context, TicketmasterConfig)}
 */
public class TicketmasterPurchase {

    private static final String TAG = TicketmasterPurchase.class.getSimpleName();
    private static final String NOT_INITIALIZED_MESSAGE =
            "Must initialize TicketmasterPurchase" + "before using getInstance()";

    /**
     * Set once by the first initialize call and never cleared; getInstance throws while it is
     * still null.
     */
    private static TicketmasterPurchase instance;

    private TicketmasterConfig config;
    /**
     * Listeners are held weakly, so the caller must keep its own strong reference. Once the
     * listener is collected, get() returns null even though it was never unregistered.
     */
    private WeakReference<OAuthListener> oAuthListener;
    private WeakReference<UserNavigationListener> userNavigationListener;

    private TicketmasterPurchase(){}

    private TicketmasterPurchase(TicketmasterConfig config) {
        this.config = config;
    }

    /**
     * Gets the current initialized instance
     * @return the current instance
     */
    public static TicketmasterPurchase getInstance() {
        checkInitialized();
        return instance;
    }

    public TicketmasterConfig getConfig() { return config; }

    /**
     * Initializes the library. This should be done once prior to using and launching
     * the Purchase SDK
     * @param context the application context
     * @param config the configuration properties
     */
    public static void initialize(Context context, TicketmasterConfig config) {
        // Only the first call does any work. Later calls return at once, so the config passed to
        // them is ignored and the first config stays in effect.
        if (instance == null) {
            GoogleAnalytics googleAnalytics = new GoogleAnalytics(0);
            VoltronConfig voltronConfig = new VoltronConfig.Builder()
                    .setLoggingEnabled(config.isDebug())
                    .build();
            // Voltron is set up before the instance is published and before the session-start hit
            // is logged at the end of this block.
            Voltron.with(context, voltronConfig, googleAnalytics);
            // The instance is assigned before the analytics hit is logged. If logging throws, the
            // SDK still counts as initialized, and a later initialize call will not retry.
            instance = new TicketmasterPurchase(config);
            Log.d(TAG, "purchase sdk version code:1");
            Log.d(TAG, "purchase sdk version name:0.3.3");
            // The reported app version repeats the version name logged above, so the two must be
            // changed together.
            String appVersion = "0.3.3";

            String screenPage = "Session Start";
            // Session-start hit: the same label is used as both screen name and product action.
            Map<String, String> queryMap =
                    GoogleAnalyticsQuery.builder()
                            .setScreenName(screenPage)
                            .setAppVersion(appVersion)
                            .setProductAction(screenPage)
                            .setIsSettingCampaignValues(true)
                            .build()
                            .queryMap();
            AnalyticsHelperKt.logDataInGA(queryMap);

        }
    }

    /**
     * Throws rather than returning null, so callers never receive an uninitialized instance.
     */
    static void checkInitialized() {
        if (instance == null) {
            throw new IllegalStateException(NOT_INITIALIZED_MESSAGE);
        }
    }

    /**
     * Launches the Purchase SDK given an event id
     *
     * @param context the application context
     * @param eventId a Ticketmaster event id, eg: "1200000000"
     */
    public void startPurchaseActivity(Context context, String eventId) {
        Intent intent = PurchaseActivity.createIntent(context, eventId);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on the
        // intent.
        context.startActivity(intent);
    }

    /**
     * Launches the Purchase SDK given an event id
     *
     * @param context         the application context
     * @param eventId         a Ticketmaster event id, eg: "1200000000"
     * @param posAuthCode     POS authentication code
     */
    public void startPurchaseActivity(Context context, String eventId, String posAuthCode) {
        Intent intent = PurchaseActivity.createIntent(context, eventId, posAuthCode);
        context.startActivity(intent);
    }

    /**
     * Launches the Purchase SDK given an event id and a pre-selected club name.
     *
     * @param context         the application context
     * @param eventId         a Ticketmaster event id, eg: "1200000000"
     * @param posAuthCode     POS authentication code
     * @param clubName        the name of the club to launch with. Ex. "fangroup"
     */
    public void startPurchaseActivity(Context context, String eventId, String posAuthCode, String clubName) {
        Intent intent = PurchaseActivity.createIntent(context, eventId, posAuthCode, clubName);
        context.startActivity(intent);
    }

    /**
     * Launches the Purchase SDK given an event id and a pre-configured {@link ClubSiteConfiguration}.
     *
     * @param context         the application context
     * @param eventId         a Ticketmaster event id, eg: "1200000000"
     * @param posAuthCode     POS authentication code
     * @param configuration   The pre-configured {@link ClubSiteConfiguration}
     */
    public void startPurchaseActivity(Context context, String eventId, String posAuthCode, ClubSiteConfiguration configuration) {
        Intent intent = PurchaseActivity.createIntent(context, eventId, posAuthCode, configuration);
        context.startActivity(intent);
    }

    /**
     * Launches the Purchase SDK given an event id, a pre-selected club, and a preselected partner transaction id.
     *
     * @param context the application context
     * @param eventId a Ticketmaster event id, eg: "1200000000"
     * @param posAuthCode POS authentication code
     * @param clubName the name of the club to launch with. Ex. "fangroup"
     * @param partnerTransactionId an optional id that can be generated by the client
     */
    public void startPurchaseActivity(Context context, String eventId, String posAuthCode, String clubName, String partnerTransactionId) {
        Intent intent = PurchaseActivity.createIntent(context, eventId, posAuthCode, clubName, partnerTransactionId);
        context.startActivity(intent);
    }

    /**
     * Gets the current registered OAuthListener in this instance.
     *
     * @return the current registered listener.
     */
    public WeakReference<OAuthListener> getOAuthListener() {
        // Returns null when nothing is registered or after unregister. Otherwise it may return a
        // reference whose get() is null, so callers must check both.
        return oAuthListener;
    }

    /**
     * Registers a {@link OAuthListener} for the purposes of requesting an access token
     * during event purchase.
     * @param listener the listener
     */
    public void registerOAuthListener(OAuthListener listener) {
        // Replaces any previous listener, so only one is held at a time.
        oAuthListener = new WeakReference<>(listener);
    }

    /**
     * Provides a signal to unregister the current {@link OAuthListener} registered with this instance.
     */
    public void unregisterOAuthListener() {
        // Drops the reference itself, so the getter returns null rather than an empty reference.
        oAuthListener = null;
    }

    /**
     * Gets the current registered UserNavigationListener in this instance.
     *
     * @return the current registered listener.
     */
    public WeakReference<UserNavigationListener> getUserNavigationListener() {
        return userNavigationListener;
    }

    /**
     * Registers a {@link UserNavigationListener} for the purposes of adding custom navigational
     * actions to the SDK.
     * @param listener the listener
     */
    public void registerUserNavigationListener(UserNavigationListener listener) {
        userNavigationListener = new WeakReference<>(listener);
    }

    /**
     * Provides a signal to unregister the current {@link UserNavigationListener} registered with this instance.
     */
    public void unregisterUserNavigationListener() {
        userNavigationListener = null;
    }

    /**
     * Signals the presence of an api token to the ad hoc OAuth flow in the purchase sdk
     *
     * @param context the application context
     * @param oauthToken the api token
     */
    public void onOAuthAvailable(Context context, String oauthToken) {
        Intent intent = PurchaseActivity.createLoginSuccessBroadcastIntent(oauthToken);
        // Sent as a local broadcast through the application context, so it stays inside this
        // process and does not depend on which Activity calls it.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Signals cancellation to the ad hoc OAuth flow in the purchase sdk
     * @param context the application context
     */
    public void onOAuthUnavailable(Context context) {
        Intent intent = PurchaseActivity.createLoginCancelledBroadcastIntent();
        // Uses the same local broadcast channel as onOAuthAvailable, but signals cancellation.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
