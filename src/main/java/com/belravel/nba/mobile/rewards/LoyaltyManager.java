/*
 * Records fan-loyalty user actions, buffers them as XML strings in shared preferences, sends them
 * in segments to a loyalty server, and turns the server's replies into snackbars and callbacks.
 * init must run first: it loads the saved ticket, install id and sequence numbers into static
 * fields, starts the report and eligible-actions threads, and tracks the resumed activity.
 * reportAction stores an action and wakes ActionReportThread, which gets a valid ticket, posts a
 * segment and then calls requestUpdates. handleResponse then keeps polling with a jittered
 * backoff, kept per thread id in threadMap, until the server's last client sequence number reaches
 * the local one.
 */
package com.belravel.nba.mobile.rewards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Tokenizer;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.AccountUtils;
import com.belravel.nba.mobile.accounts.SSOLandingActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.c2dm.StatusNotificationDialogActivity;
import com.belravel.nba.mobile.util.config.Config;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.xmlpull.v1.XmlSerializer;

/**
 * Every member is static, so the class acts as one process-wide manager whose fields are filled by
 * init and then shared by the calling thread, the report thread, the eligible-actions thread and
 * short-lived update threads.
 */
public class LoyaltyManager {
    /**
     * Backoff bounds in milliseconds. A failure doubles the interval and a success subtracts 500,
     * never going below 500. From 500, seven failures give 1000, 2000, 4000, 8000, 16000, 32000
     * and 64000. The eighth would give 128000, which is over the maximum, so the sequence gives
     * up.
     */
    private static final int MIN_RETRY_INTERVAL = 500;
    private static final int RETRY_INTERVAL_DECREMENT = 500;
    private static final int MAX_RETRY_INTERVAL = 64000;
    /**
     * Compared in init with the version saved in preferences. A saved value of 0, which is also
     * the default when nothing is saved, triggers resetReporting before the new version is
     * written.
     */
    private static final int LOYALTY_MGR_VERSION = 1;
    /**
     * Loaded from preferences in init. This class only reads it and never writes it back.
     */
    public static boolean HAS_ACKED = false;
    public static final String PATH_ACTIONS = "/app/actions";
    public static final String PATH_CODE = "/pointcode/submit";
    public static final String PATH_REPORT = "/app/submit";
    public static final String PATH_TICKET = "/ticket";
    public static final String PATH_UPDATES = "/app/updates";
    /**
     * Base addresses that the PATH_ constants are appended to. They start empty and init does not
     * set them, so they must be assigned before any request is built.
     */
    public static String SERVER_URL = "";
    public static String HUB_URL = "";
    /**
     * Set once by init and also used there as the guard against a second initialisation.
     * Background threads and listeners use this context, not the one passed to each call.
     */
    public static Context context;

    /**
     * Set to true by setAuthInfo and to false by logoutSync. It gates the ticket header,
     * shouldBeReported and the eligible-actions poll.
     */
    private static boolean authenticated;
    private static SharedPreferences preferences;
    private static String installID;
    private static String accessTicket;
    private static String tokenExpiration;
    private static String username;

    private static int current_version = 0;

    // Fan Loyalty Context State
    private static boolean isGameday = false;
    private static boolean isGameActive = false;

    /**
     * Created on first registration. Every reportAction call is passed to these consumers before
     * any enabled or null check.
     */
    private static ArrayList<ExternalLoyaltyConsumer> externalLoyaltyConsumers;

    /**
     * Set of proxy ids saved as JSON under PREFERENCE_ENROLLED_USERS. It is null until init has
     * run.
     */
    private static EnrolledUsers enrolledUsers;
    /**
     * These literal strings are the storage keys. Changing any one of them makes the value saved
     * under the old key invisible to the app.
     */
    public static final String PREFERENCES_FILE_NAME = "YC Mobile Loyalty Preferences File Name";
    public static final String PREFERENCE_MGR_VERSION = "Belravel loyalty manager pref version";
    public static final String PREFERENCE_AUTHORIZED = "Belravel loyalty manager pref Authorized";
    public static final String PREFERENCE_INSTALL_ID = "Belravel loyalty manager preference install id";
    public static final String PREFERENCE_SERVER_LAST_CLIENT_SEQUENCE = "Belravel loyalty manager pref server " +
            "last client sequence number";
    public static final String PREFERENCE_CLIENT_SEQUENCE = "Belravel loyalty manager pref client sequence number";
    public static final String PREFERENCE_LAST_SERVER_SEQUENCE = "Belravel loyalty manager pref server last " +
            "server sequence number";
    public static final String PREFERENCE_ACCESS_TOKEN = "Belravel loyalty manager pref ticket";
    public static final String PREFERENCE_EXPIRATION = "Belravel loyalty manager pref expires in";
    public static final String PREFERENCE_ACTIONS_BUFFER = "Belravel loyalty manager pref actions buffer " +
            "waiting to be reported";
    public static final String PREFERENCE_USERNAME = "Belravel loyalty manager pref username";
    public static final String PREFERENCE_ENROLLED_USERS = "Belravel loyalty manager pref enrolled user list";

    public static final String PREFERENCE_HAS_ACKED = "YC Loyalty Pref Has Acked";

    public static final String TAG = "Loyalty";
    public static final boolean LOYALTY_DEBUG = false;
    /**
     * Current backoff interval in milliseconds for each thread, keyed by thread id.
     * ActionReportThread seeds its entry in its constructor and requestUpdates seeds one before
     * starting each update thread. The update loop removes its own entry when it finishes or gives
     * up.
     */
    private static ConcurrentHashMap<Long, Integer> threadMap = new ConcurrentHashMap<>();
    /**
     * Highest client sequence number the server has confirmed in an updates reply. handleResponse
     * compares it with clientSeqNum to decide whether to keep polling.
     */
    private static int serverLastClientSeqNum;
    /**
     * Highest server update sequence number already handled. It is sent as "since" so the server
     * returns only newer updates, and syncState skips the updates request while it is 0 or less.
     */
    private static int lastProcessedServerSeqNum;
    private static boolean startup = false;
    /**
     * Sequence number of the most recent report segment. It starts at -1 because
     * getNextClientSequenceNumber increments before returning, so the first segment is numbered 0.
     */
    private static int clientSeqNum;
    private static boolean reporting = false;
    /**
     * Largest number of stored actions sent in one report request.
     */
    public static int MAX_SEG_SIZE = 50;
    /**
     * Exact comma-joined text of the segment last read by getNewActionSegment.
     * removePendingActionSegment cuts this text out of the stored buffer after a successful send.
     */
    private static String pending_action_queue = "";
    /**
     * Action types the server currently accepts. An empty list makes isEligibleAction accept every
     * type, so there is no filtering until the first successful ACTIONS reply.
     */
    private static ArrayList<UserActionType> eligibleActions;
    private static EligibleActionsUpdateThread eligibleActionsThread;
    /**
     * False by default and never set inside this class. While it is false, reportAction,
     * requestTicket and requestTicketSync return early.
     */
    public static boolean YC_LOYALTY_ENABLED = false;
    private static ActionReportThread reportingThread;

    /**
     * Set on each resume and cleared on pause. While it is null, snackbar requests are queued.
     */
    private static Activity currentActivity;
    /**
     * FIFO queue of snackbar requests made while no activity was resumed. They are shown one at a
     * time, starting on the next resume.
     */
    private static ArrayList<NotificationInfo> queuedNotifications = new ArrayList<>();

    private static ArrayList<LoyaltyActionResponseCallback> actionResponseListeners;

    /**
     * Holds the arguments of one deferred postShowLoyaltySnackbar call. The constructor takes the
     * message before the title, the reverse of the snackbar method.
     */
    private static class NotificationInfo {
        final String message;
        final String title;
        final boolean dismissNeeded;
        final int lines;

        NotificationInfo(String m, String t, boolean d, int l) {
            message = m;
            title = t;
            dismissNeeded = d;
            lines = l;
        }
    }

    /**
     * Chooses the body built by getRequestXml and the branch taken in handleResponse. Only REPORT
     * and TICKET have request bodies, and only TICKET, UPDATES and ACTIONS are handled in
     * responses.
     */
    public enum LoyaltyRequestType {
        TICKET, REPORT, UPDATES, ACTIONS, CODE
    }
    
    public static String getInstallID() {
        return installID;
    }

    /**
     * Safe to call more than once in the sense that a non-null context makes every later call
     * return at once, so only the first caller's context is kept.
     */
    public static void init(Context c) {
        if (context != null) {
            // Init already called, don't do it twice
            return;
        }

        context = c;

        // Preferences must be loaded before everything else, because the helpers below read this
        // field and synchronize on it.
        preferences = getSharedPreferences(c);
        accessTicket = preferences.getString(PREFERENCE_ACCESS_TOKEN, null);
        tokenExpiration = preferences.getString(PREFERENCE_EXPIRATION, null);
        authenticated = preferences.getBoolean(PREFERENCE_AUTHORIZED, false);
        username = preferences.getString(PREFERENCE_USERNAME, "");

        current_version = preferences.getInt(PREFERENCE_MGR_VERSION, 0);
        DLog.v(TAG, "Loyalty Version: " + current_version);
        // A stored version below the current one means old or missing data. Version 0 resets
        // reporting state, and the new version is written so the reset happens only once.
        if (current_version < LOYALTY_MGR_VERSION) {
            DLog.v(TAG, "Found old SSO version, upgrading");
            if (current_version == 0) {
                DLog.v(TAG, "Calling resetReporting()");
                resetReporting();
            }
            current_version = LOYALTY_MGR_VERSION;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(PREFERENCE_MGR_VERSION, current_version);
            editor.commit();
        } else {
            DLog.v(TAG, "Loyalty version up to date");
        }

        // A missing install id also resets reporting, which makes a new UUID and removes the
        // sequence keys. The sequence reads that follow therefore pick up the defaults 0, -1 and
        // 0.
        installID = getStoredInstallID(context);
        if (installID == null) {
            resetReporting();
        }
        serverLastClientSeqNum = preferences.getInt(PREFERENCE_SERVER_LAST_CLIENT_SEQUENCE, 0);
        clientSeqNum = preferences.getInt(PREFERENCE_CLIENT_SEQUENCE, -1);
        lastProcessedServerSeqNum = preferences.getInt(PREFERENCE_LAST_SERVER_SEQUENCE, 0);

        DLog.v(TAG, "Restoring Loyalty State: \n installID: "+installID+
                "\n serverLastClientSeqNum: "+serverLastClientSeqNum+
                "\n clientSeqNum: "+clientSeqNum+
                "\n lastProcessedServerSeqNum: "+lastProcessedServerSeqNum);

        // Must run after context is set, because getStoredEnrolledUsers reads preferences through
        // context.
        enrolledUsers = getStoredEnrolledUsers();

        // The list is created before the poll thread starts, so isEligibleAction sees an empty
        // list and accepts every type until the first ACTIONS reply replaces it.
        eligibleActions = new ArrayList<>();
        updateEligibleActions();

        AccountUtils.printAuthData(TAG, accessTicket, tokenExpiration, false);

        HAS_ACKED = preferences.getBoolean(PREFERENCE_HAS_ACKED, false);

        // The report thread is started whether or not the user is signed in. It blocks on its
        // condition until notifyPendingActions is called.
        if (reportingThread == null) {
            reportingThread = new ActionReportThread(context);
            reportingThread.start();
            DLog.v(TAG, "Reporting threead created in init: is alive: "+reportingThread.isAlive());
        }
        // there is a cached loyalty ticket, make sure the report thread runs and sync state
        if (authenticated) {
            DLog.v(TAG, "Checking loyalty state on init");

            if (!reportingThread.isAlive()) {
                DLog.v(TAG, "Found report thread not alive and starting it in startup block");
                reportingThread.start();
            }

            // If the cached ticket has expired, a new one is fetched asynchronously and syncState
            // runs only after it has been stored. A valid ticket lets syncState run at once on the
            // calling thread.
            if (!AccountUtils.isSessionValid(accessTicket, tokenExpiration)) {
                DLog.v(TAG, "Found invalid/expired loyalty ticket and fetching new one");
                getValidUserTicket(new BelravelAccountManager.AccountRequestListener() {
                    @Override
                    public void onSuccess(AccountRequestType type, Object extra) {
                        DLog.v(TAG, "Got new access token on startup and now calling syncState()");
                        syncState();
                    }
                    @Override
                    public void onFailure(AccountRequestType type, int response_code, SSOErrorResponse error) {
                        DLog.v("YCAuth", "Failed  to get ticket on startup");
                        DLog.v(TAG, "Failed  to get ticket on startup");
                    }
                }, true);
            } else {
                DLog.v(TAG, "Found valid loyalty ticket and calling syncState()");
                syncState();
            }
        }

        // Only the resume and pause hooks do anything. Together they keep currentActivity pointing
        // at the foreground activity so snackbars have a window to attach to.
        YinzActivity.registerLifecycleExtension(new YinzActivity.ActivityLifecycleExtension() {
            @Override
            public void onActivityCreated(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
                // Shows one queued notification. The rest follow one by one as each snackbar is
                // dismissed, through the chaining in postShowLoyaltySnackbar.
                postNextQueuedNotification();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                currentActivity = null;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static String getLoyaltyCachedAccessTicket() {
        return accessTicket;
    }

    // retrieves unprocessed updates and reports any stored actions to the server
    // called in init method at app startup if an already valid cached ticket is in storage,
    // or immediately after logging in/refresh ticket request if ticket is found to be absent or expired
    private static void syncState() {
        // Buffered actions come first, because a successful report calls requestUpdates anyway.
        // Only a buffer with nothing in it and a positive server sequence leads straight to an
        // updates request.
        if (LoyaltyManager.actionsInBuffer(context)) {
            DLog.v(TAG, "Found actions in buffer, reporting");
            reportingThread.notifyPendingActions();
        } else if (lastProcessedServerSeqNum > 0) {
            DLog.v(TAG,"Didn't find any actions in buffer, just checking for updates");
            requestUpdates(context);
        } else if (lastProcessedServerSeqNum <= 0) {
            DLog.v(TAG, "Found last processed sequence number = ["+lastProcessedServerSeqNum+
                    "] and skipping setData request");
        }
    }

    /**
     * Starts the five-minute poll at most once per process. The thread field is never cleared, so
     * later calls do nothing.
     */
    private static void updateEligibleActions() {
        if (eligibleActionsThread == null) {
            eligibleActionsThread = new EligibleActionsUpdateThread(context);
            eligibleActionsThread.start();
        }
    }

    /**
     * Creates and starts a new thread when none exists, for example after stopReportThread has
     * cleared the field. A thread that exists but is not alive is started in place.
     */
    public static void startReportThread() {
        if (reportingThread == null) {
            reportingThread = new ActionReportThread(context);
            reportingThread.start();
            DLog.v("YCAuth|"+TAG, "New Reporting thread created on start method: is alive: "+reportingThread.isAlive());
        } else if (!reportingThread.isAlive()) {
            DLog.v("YCAuth|"+TAG, "Found report thread not null, but not alive, in start method. Starting now");
            reportingThread.start();
        } else {
            DLog.v("YCAuth|"+TAG, "startReportThread(): Report thread is ACTIVE, proceeding.");
        }
    }

    /**
     * Interrupts the running thread and always clears the field, so the next startReportThread or
     * reportAction builds a new thread with a fresh backoff entry.
     */
    public static void stopReportThread() {
        DLog.v("YCAuth|"+TAG, "Attempting to stop Reporting Thread");
        if (reportingThread != null) {
            if (reportingThread.isAlive()) {
                DLog.v("YCAuth|"+TAG, "Inerrupting Reporting Thread");
                reportingThread.interrupt();
            } else {
                DLog.v("YCAuth|"+TAG, "Reporting Thread is dead");
            }
            reportingThread = null;
        }
    }

    /**
     * Caches the first result. Later calls return the same instance and ignore their argument.
     */
    public static SharedPreferences getSharedPreferences(Context c) {
        if (preferences == null) {
            preferences = c.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        }

        return preferences;
    }

    public static void setGameday(boolean current) {
        isGameday = current;
    }

    // store current game state to be used for reporting
    public static void setGameIsActive(boolean current) {
        isGameActive = current;
    }

    public static Intent initUserHub(Context c, boolean launch, boolean low_level_feature) {
        // Uses the title for the current app id. The four-argument overload also falls back to it
        // when given a null or empty title.
        return initUserHub(c, launch, low_level_feature, getHubTitle());
    }

    public static Intent initUserHub(Context c, boolean launch, boolean low_level_feature, String hub_title) {
        String title = hub_title != null && hub_title.length() > 0 ? hub_title : getHubTitle();
        // intent to start the Loyalty Hub
        Intent intent = new Intent(c, LoyaltyHubWebActivity.class);
        // The extra keys are literal strings, so the receiving activity must use identical text to
        // read them. HUB_URL is read at call time and is empty if it was never set.
        intent.putExtra("Loyalty Hub Web Activity extra url", LoyaltyManager.HUB_URL);
        intent.putExtra("Loyalty Hub Web Activity extra title", title);

        intent.putExtra("Loyalty Hub Web Activity extra enable geolocation", true);
        intent.putExtra("Loyalty Hub Web Activity extra enable storage", true);
        intent.putExtra("Loyalty Hub Web Activity extra lock portrait", true);

        intent.putExtra("Loyalty Hub Web Activity extra default zoom", WebSettings.ZoomDensity.MEDIUM.name());
        intent.putExtra("Loyalty Hub Web Activity extra analytics major res", "LOYALTY_HUB");
        intent.putExtra("Loyalty Hub Web Activity extra analytics minor res", "");

        intent.putExtra("Yinz Menu Activity is low level feature", low_level_feature);

        // With launch set to false, only the intent is built and returned. This lets a caller
        // start it with its own flags or activity.
        if (launch) {
            c.startActivity(intent);
        }

        return intent;

    }

    /**
     * Builds the intent for the sign-in landing screen and, when launch is true, also starts it
     * from the given context.
     */
    public static Intent initLandingPage(Context c, boolean launch) {
        Intent intent = new Intent(c, SSOLandingActivity.class);
        if (launch) {
            c.startActivity(intent);
        }

        return intent;
    }

    /**
     * Does nothing without a resumed activity, so the head of the queue stays put until
     * onActivityResumed calls this again. Each call removes and shows at most one entry.
     */
    private static void postNextQueuedNotification() {
        if (currentActivity != null && queuedNotifications.size() > 0){
            NotificationInfo info = queuedNotifications.remove(0);
            postShowLoyaltySnackbar(info.title, info.message, info.dismissNeeded, info.lines);
        }
    }

    public static void postShowLoyaltySnackbar(final String title,
                                               final String msg,
                                               final boolean dissmisNeeded,
                                               final int lines) {
        // The activity is captured when the call is made. The snackbar is built on that activity's
        // main looper because views can only be touched on the UI thread.
        final Activity activity = currentActivity;
        if (activity != null) {

            new Handler(activity.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // An empty title shows only the message, otherwise the text is
                    // "title\nmessage". A snackbar that needs dismissing stays until its action is
                    // tapped, and any other uses the long duration.
                    final Snackbar snackbar = Snackbar.make(activity.getWindow().getDecorView(),
                            TextUtils.isEmpty(title) ? msg : (title + "\n" + msg),
                            dissmisNeeded ?
                                    Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);

                    snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                        @Override
                        public void onDismissed(Snackbar transientBottomBar, int event) {
                            super.onDismissed(transientBottomBar, event);
                            // Timed snackbars pass control to the next queued one when they close.
                            // Those that need dismissing pass it on only from the action button,
                            // so several queued notifications appear one after another and never
                            // overlap.
                            if (!dissmisNeeded) {
                                postNextQueuedNotification();
                            }
                        }

                        @Override
                        public void onShown(Snackbar transientBottomBar) {
                            super.onShown(transientBottomBar);
                        }
                    });
                    // Raises the line limit for multi-line text. For example, three achievements
                    // joined by newlines are posted with lines = 3 so none of them is cut off.
                    if (lines > 1) {
                        TextView tv = resolveSnackbarTextView(snackbar);
                        tv.setMaxLines(lines);
                    }

                    if (dissmisNeeded) {
                        snackbar.setAction(R.string.loyalty_dismiss_notification,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        postNextQueuedNotification();
                                    }
                                });
                    }

                    snackbar.show();
                }
            });
        } else {
            queuedNotifications.add(new NotificationInfo(msg, title, dissmisNeeded, lines));
        }
    }

    /**
     * First looks the text view up by resource id. If that finds nothing, it returns the first
     * direct child that is a TextView but not a Button, because Button is itself a TextView
     * subclass. It returns null if neither search finds one.
     */
    private static TextView resolveSnackbarTextView(Snackbar bar) {
        TextView tv = (TextView) bar.getView().findViewById(com.selrorel.sdk.R.id.snackbar_text);

        // fall back to searching the snackbar's children for the text view
        if (tv == null) {
            ViewGroup vg = (ViewGroup) bar.getView();
            for (int i = 0; i < vg.getChildCount(); i++) {
                View v = vg.getChildAt(i);
                if (v instanceof TextView && !(v instanceof Button)) {
                    return (TextView) v;
                }
            }
        }

        return tv;
    }

    /**
     * Builds a custom toast from the loyalty_toast layout with separate message and points fields.
     * The work is posted to the main looper so this method can be called from background threads
     * such as the update thread.
     */
    public static void postShowLoyaltyToast(final Context c, final String msg, final String points) {
        // Need to do this on thread w/ a handler in order to run it on UI thread
        Runnable r = new Runnable() {
            @Override
            public void run() {
                DLog.v(TAG, "*****Run Toast");
                String text = msg;
                Toast toast = new Toast(c);

                // inflate view
                final LayoutInflater inflater = LayoutInflater.from(c);
                View topToast = inflater.inflate(R.layout.loyalty_toast, null);

                topToast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initUserHub(context, false, false);
                    }
                });

                TextView tv = (TextView) topToast.findViewById(R.id.loyalty_message);
                TextView pointsView = (TextView) topToast.findViewById(R.id.loyalty_points);
                tv.setText(text);
                pointsView.setText(points);
                toast.setView(topToast);

                // set placement and display properties
                toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP,
                        0,
                        (int) c.getResources().getDimension(R.dimen.titlebar_height));

                // should only display for short amount of time
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        };
        new Handler(c.getMainLooper()).post(r);
    }

    public static String getProgramTitle() {
        // Returns a branded label for one specific app id and the generic "Fan Loyalty" for every
        // other app.
        if (Config.APP_ID.equals("NFL_IND")) {
            return "Colts Loyalty";
        } else {
            return "Fan Loyalty";
        }
    }

    public static String getHubTitle() {
        // Same app-id choice as getProgramTitle, in upper case, for the hub header. initUserHub
        // falls back to it.
        if (Config.APP_ID.equals("NFL_IND")) {
            return "COLTS LOYALTY";
        } else {
            return "FAN LOYALTY";
        }
    }

    public static String getHubSponsor() {
        // Empty for every app except the one app id. getHubSponsorTagLine builds on it, so both
        // return empty together.
        if (Config.APP_ID.equals("NFL_IND")) {
            return "Verizon";
        } else {
            return "";
        }
    }

    public static String getHubSponsorTagLine() {
        if (Config.APP_ID.equals("NFL_IND")) {
            return "Presented by " + getHubSponsor();
        } else {
            return "";
        }
    }

    // retrieve cached account ticket, for validation and use in reporting
    public static void getValidUserTicket(final BelravelAccountManager.AccountRequestListener listener, final boolean async) {
        getValidUserTicket(listener, async, false);
    }

    /**
     * With a valid cached ticket and no forced refresh, the listener is called at once on the
     * calling thread. Otherwise the account ticket is fetched and exchanged for a new loyalty
     * ticket by requestTicket, either on a new thread or inline depending on async. A failure to
     * get the account ticket logs out and reports to the listener, and only response code 904 also
     * shows the login prompt.
     */
    public static void getValidUserTicket(final BelravelAccountManager.AccountRequestListener listener, final boolean async, boolean force_refresh) {
        if (AccountUtils.isSessionValid(accessTicket, tokenExpiration) && !force_refresh) {
            DLog.v("YCAuth", "Found valid Loyalty ticket:\nExpiration: "+tokenExpiration);
            // if a listener was passed in, return ticket string
            if (listener != null) {
                AuthTicketInfo info = new AuthTicketInfo(accessTicket, tokenExpiration, true, false, false);
                // The stored ticket and expiry are wrapped in the same object that
                // requestTicketSync passes to listeners, so callers handle both paths the same
                // way.
                listener.onSuccess(AccountRequestType.AUTHENTICATE, info);
            }
        } else {
            DLog.v("YCAuth", "No Valid loyalty ticket, retrieving YC Auth ticket to get a new one");
            BelravelAccountManager.getCachedUserTicket(new BelravelAccountManager.AccountRequestListener() {
                @Override
                public void onSuccess(AccountRequestType type, Object extra) {
                    DLog.v("YCAuth", "Successfully retrieved YC Auth Ticket after finding no Loyalty ticket, now requesting a new Loyalty ticket");
                    requestTicket(context, extra, listener, async);
                }

                @Override
                public void onFailure(AccountRequestType type, int response_code, SSOErrorResponse error) {
                    DLog.v("YCAuth", "Failed to retrieve YC Auth Ticket after finding no Loyalty ticket, handling failure in LoyaltyManager.getCachedUserTicket()");

                    // Logging out clears the ticket, the install id and the action buffer before
                    // the listener hears about the failure.
                    logoutSync(context);
                    if (listener != null) {
                        listener.onFailure(type, response_code, error);
                    }

                    DLog.v(TAG+"|YCAuth", "Found AccountRequestListener response code in LoyaltyManager.getCachedUserTicket: " + response_code);
                    if (response_code == 904) {
                        promptUserLogin("Login Required", "Your session has expired.  Please log in to continue earning loyalty rewards.");
                    }
                }
            }, async);

            DLog.v("YCAuth", "END of getCachedUserTicket() method");
        }
    }

    /**
     * The context is the one given to init, not necessarily an activity. Starting an activity from
     * a context that is not an activity requires FLAG_ACTIVITY_NEW_TASK.
     */
    private static void promptUserLogin(String title, String msg) {
        Intent intent = new Intent(context, StatusNotificationDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("notification dialog extra title", title);
        intent.putExtra("notification dialog extra message", msg);
        // intent to take users to SSO login screen on action
        intent.putExtra("notification dialog extra action", (Config.APP_ID.equals("NBA_BKN"))
                ? "yc://feature/AMEX_LOYALTY_PAGE?linkLabel=LOG%20IN" : "yc://feature/LOYALTY_LAND?linkLabel=LOG%20IN");

        context.startActivity(intent);
    }

    /**
     * Result callbacks for validateLoyaltyCode. Both run on the background thread that made the
     * request, not on the UI thread.
     */
    public interface ValidateLoyaltyCodeListener {
        void success(Node response);
        void failure(Node response);
    }

    /**
     * Builds a pointcode request without an XML declaration, since startDocument is never called,
     * and posts it on a new thread with the install id sent as a cookie. Only a 200 reply whose
     * SuccessFlag child exists and is true counts as success. Any other reply, or a 200 without
     * that flag, goes to failure with the parsed reply node, or with an empty node if the reply
     * had no body.
     */
    public static void validateLoyaltyCode(Context c, String code, final ValidateLoyaltyCodeListener listener) {
        String body_xml = "";
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.
                    startTag("", "PointcodeSubmitRequest").
                    startTag("", "Pointcode").text(code).endTag("", "Pointcode").
                    startTag("", "CodeType").text("alphanum").endTag("", "CodeType").
                    endTag("", "PointcodeSubmitRequest");

            serializer.endDocument();
            body_xml = writer.toString();
            DLog.v("YCAuth", "Auth xml: " + body_xml);
        } catch (IOException e) {
            Log.e("SSO", "Error serializing registration XML",e);
        }

        // If serialization threw, the body stays empty and the request is still sent.
        final String request_body = body_xml;

        DLog.v(TAG, "ACTION REPORT body xml generated [length = "+request_body.length()+"] : "+request_body);

        final String url = SERVER_URL + PATH_CODE;
        DLog.v("YCAuth", "Attmepting YC AUth at url: " + url);

        new Thread() {
            @Override
            public void run() {
                Map<String, String> cookies = new HashMap<>();
                cookies.put("install_id", installID);
                Connection connection = ConnectionFactory.getConnection(url,
                        ConnectionFactory.RequestMethod.POST,
                        request_body.getBytes(),
                        LoyaltyManager.getDefaultHeaders(),
                        cookies,
                        true,
                        false,
                        true,
                        30000,
                        30000);

                DLog.v("YCAuth", "Loyalty Auth request response code: "+connection.code);
                DLog.v("YCAuth", "Loyalty code response"+(connection.data != null ? new String(connection.data) : ""));

                Node response_node;
                // A reply without a body becomes an empty Node, so the SuccessFlag check below
                // finds no child and reports failure.
                if (connection.data != null) {
                    response_node = NodeFactory.nodeFromBytes(connection.data);
                } else {
                    response_node = new Node();
                }

                if (connection.code == 200) {
                    if (listener != null) {
                        if ((response_node.hasChildWithName("SuccessFlag")) && response_node.getBooleanChildWithName("SuccessFlag")) {
                            listener.success(response_node);
                        } else {
                            listener.failure(response_node);
                        }
                    }
                } else {
                    switch (connection.code) {
                        case 401:
                            // invalid ticket
                            DLog.v(TAG, "requestTicketSync() failed, connection code: "+connection.code);
                            if (listener != null) {
                                listener.failure(response_node);
                            }
                            break;
                        default:
                            response_node.getChildWithName("UserMessage");
                            if (listener != null) {
                                listener.failure(response_node);
                            }
                            break;
                    }
                }
            }
        }.start();
    }

    /**
     * The scanned code travels in the uuid field. addEntry sends it with the campaign and group as
     * three Key/Value tags.
     */
    public static void submitLoyaltyCodeAction(final Context c, String code, String campaign, String group) {
        UserAction action = new UserAction(UserActionType.BARCODE);
        action.uuid = code;
        action.loyalty_campaign = campaign;
        action.loyalty_group = group;

        reportAction(c, action);
    }

    /**
     * For beacons, the uuid value is sent under the "campaign" key by addEntry, not under
     * loyalty_code_uuid.
     */
    public static void submitLoyaltyBeaconAction(final Context c, String code) {
        UserAction action = new UserAction(UserActionType.BEACON);
        action.uuid = code;
        reportAction(c, action);
    }

    /**
     * Chooses between running the exchange inline, which blocks the caller until the network call
     * ends, and running it on a new thread.
     */
    private static void requestTicket(final Context context, final Object extra, final BelravelAccountManager.AccountRequestListener listener, boolean async) {
        if (async) {
            requestTicket(context, extra, listener);
        } else {
            requestTicketSync(context, extra, listener);
        }
    }

    private static void requestTicket(final Context context, final Object extra, final BelravelAccountManager.AccountRequestListener listener) {
        if (!YC_LOYALTY_ENABLED) {
            return;
        }

        new Thread() {
            @Override
            public void run() {
                requestTicketSync(context, extra, listener);
            }
        }.start();
    }


    /**
     * extra must be the AuthTicketInfo given by the account manager, since it is cast without a
     * check. A 200 reply stores the new loyalty ticket through handleResponse and returns true. A
     * 401 returns false without calling the listener, and any other code calls onFailure with the
     * parsed reply.
     */
    private static boolean requestTicketSync(final Context context, Object extra, final BelravelAccountManager.AccountRequestListener listener) {
        if (!YC_LOYALTY_ENABLED) {
            return false;
        }

        AuthTicketInfo info = (AuthTicketInfo) extra;
        String xml_string = getRequestXml(LoyaltyRequestType.TICKET, null, info.ticket);

        final String url = SERVER_URL+PATH_TICKET;
        DLog.v("YCAuth", "Attmepting YC AUth at url: "+url);

        Connection connection = ConnectionFactory.getConnection(url,
                ConnectionFactory.RequestMethod.POST,
                xml_string.getBytes(),
                getDefaultHeaders(),
                null,
                true,
                false,
                true,
                30000,
                30000);

        DLog.v("YCAuth", "Loyalty Auth request response code: "+connection.code);

        Node response_node;
        if (connection.data != null) {
            response_node = NodeFactory.nodeFromBytes(connection.data);
        } else {
            response_node = new Node();
        }

        switch (connection.code) {
            case 200:
                // handleResponse returns the new AuthTicketInfo for TICKET, which becomes the
                // listener's extra argument.
                Object return_val = LoyaltyManager.handleResponse(context, response_node, LoyaltyRequestType.TICKET);
                if (listener != null) {
                    listener.onSuccess(AccountRequestType.AUTHENTICATE, return_val);
                }
                return true;
            case 401:
                // invalid ticket
                DLog.v(TAG, "requestTicketSync() failed, connection code: "+connection.code);

                return false;
            default:
                response_node.getChildWithName("UserMessage");

                if (listener != null) {
                    listener.onFailure(AccountRequestType.AUTHENTICATE, connection.code, new SSOErrorResponse(response_node, connection.code));
                }
                return false;
        }
    }

    /**
     * External consumers see every call, even a null action or one made while loyalty is disabled.
     * Only then do the enabled, null and eligibility checks apply. An accepted action is saved
     * before the thread is woken, so it survives if the process dies before sending, and the
     * method returns true.
     */
    public static boolean reportAction(final Context c, final UserAction action) {
        dispatchToExternalConsumers(action);

        if (!YC_LOYALTY_ENABLED) {
            return false;
        }

        if (action == null || action.type == null) {
            DLog.v(TAG, "YC Loyalty User Action found NULL and NOT reported.");
            return false;
        }
        DLog.v(TAG, "Calling reportAction(): "+UserActionType.getActionString(action.type)+
                "  [YC Loyalty enabled: "+YC_LOYALTY_ENABLED+"]"+
                "  [action should be reported: "+action.type.shouldBeReported()+"]"+
                " authenticated: "+authenticated);

        // does this action type qualify for reporting
        if (!action.type.shouldBeReported()) {
            DLog.v(TAG, "YC Loyalty User Action ["+action.type.name()+"] NOT reported.");
            return false;
        }

        DLog.v(TAG, "reportAction(): action type should be reported: "+UserActionType.getActionString(action.type));

        // Appends the action's XML to the saved buffer. The report thread reads it from there, not
        // from this object.
        storeAction(action, c);

        // start reporting thread if it hasn't already
        startReportThread();
        reportingThread.notifyPendingActions();

        return true;
    }

    /**
     * Does not check for duplicates, so a consumer registered twice receives each action twice.
     */
    public static void registerExternalConsumer(ExternalLoyaltyConsumer consumer) {
        if (externalLoyaltyConsumers == null) {
            externalLoyaltyConsumers = new ArrayList<ExternalLoyaltyConsumer>();
        }

        externalLoyaltyConsumers.add(consumer);
    }

    /**
     * Called synchronously on the thread that reports the action, so a slow consumer delays
     * reportAction.
     */
    private static void dispatchToExternalConsumers(UserAction action) {
        if (externalLoyaltyConsumers != null && externalLoyaltyConsumers.size() > 0) {
            for (ExternalLoyaltyConsumer consumer : externalLoyaltyConsumers) {
                consumer.reportLoyaltyAction(action);
            }
        }
    }


    /**
     * Waits a random time in [0, interval) before posting, so devices retrying at once spread out.
     * For example, an interval of 2000 gives a delay between 0 and 1999 ms. The thread must have
     * an entry in threadMap. An interrupt during the wait is logged and the post goes ahead.
     */
    private static Connection reportActionsSync(final Context c, long thread_id, String request_xml) {
        // retrieve correct delay interval for retry code
        int interval = threadMap.get(thread_id);
        Random random = new Random();
        int delay = random.nextInt(interval);
        DLog.v(TAG, "reportActionSync(): interval: "+interval+" delay: "+delay);

        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The async flag and install id go in the second map argument, next to the default XML and
        // ticket headers.
        Map<String,String> add_headers = new HashMap<>();
        add_headers.put("async", "true");
        add_headers.put("install_id", installID);

        Connection connection = ConnectionFactory.getConnection(SERVER_URL+PATH_REPORT,
                ConnectionFactory.RequestMethod.POST,
                request_xml.getBytes(),
                getDefaultHeaders(),
                add_headers,
                false,
                false,
                true,
                30000,
                30000);

        DLog.v(TAG, "Loyalty Report response code: "+connection.code);

        return connection;
    }

    private static void resetRetryIntervalAfterSuccessCase(long tid) {
        threadMap.put(tid, MIN_RETRY_INTERVAL);
    }

    /**
     * A missing entry counts as 0, so the result is the 500 floor. For example, 4000 becomes 3500
     * and 700 becomes 500.
     */
    private static void adjustRetryIntervalSuccessCase(long tid) {
        Integer current = threadMap.get(tid);
        if (current == null) {
            current = 0;
        }
        int next_interval = Math.max(MIN_RETRY_INTERVAL, current - RETRY_INTERVAL_DECREMENT);
        threadMap.put(tid, next_interval);
    }

    /**
     * Doubles the interval and stores it unless the result is over 64000, in which case it returns
     * false and leaves the stored value as it was. For example, 32000 becomes 64000 and true is
     * returned, while 64000 returns false. The entry must already exist.
     */
    private static boolean adjustRetryIntervalFailureCase(long tid) {
        int current = threadMap.get(tid);
        int next_interval = current * 2;
        DLog.v(TAG, "Request failed, trying next interval of "+next_interval);
        if (next_interval > MAX_RETRY_INTERVAL) {
            DLog.v(TAG, "Exceeded max interval of "+MAX_RETRY_INTERVAL+" with next interval of "+next_interval+" and giving up.");
            return false;
        }

        threadMap.put(tid, next_interval);
        return true;
    }

    /**
     * Once a valid ticket is in hand, starts a new thread for the updates loop. Its threadMap
     * entry is seeded before start so requestUpdatesSync finds it. The ticket lookup runs
     * asynchronously, and the method returns true whether or not updates are actually fetched.
     */
    public static boolean requestUpdates(final Context c) {
        DLog.v(TAG, "Calling requestUpdates()");
        getValidUserTicket(new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType type, Object extra) {
                Thread updatesThread = new Thread() {
                    @Override
                    public void run() {
                        requestUpdatesSync(c, getId());
                    }
                };
                // start backoff sequence at the minimum interval
                threadMap.put(updatesThread.getId(), MIN_RETRY_INTERVAL);
                updatesThread.start();
            }

            @Override
            public void onFailure(AccountRequestType type, int response_code, SSOErrorResponse error) {
                DLog.v("YCAuth", "Failed to request updates");
            }
        }, true);

        return true;
    }

    /**
     * Waits a random delay below the current interval, then asks for updates newer than
     * lastProcessedServerSeqNum. A 200 reply is handled on this same thread, so the thread id used
     * in handleResponse matches this entry. 5xx, 100 and 102 replies retry recursively with a
     * doubled interval until the 64000 ms limit is passed, and the entry is then removed.
     */
    private static void requestUpdatesSync(Context c, long thread_id) {
        int interval = threadMap.get(thread_id);
        Random random = new Random();
        int delay = random.nextInt(interval);

        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Map<String,String> args = new HashMap<>();
        args.put("app_id", Config.APP_ID);
        args.put("install_id", installID);
        // "since" gives the last server update handled, "last_delay_time" the interval used for
        // this wait, and "max_client_seq" the highest segment number sent so far.
        args.put("since", String.valueOf(lastProcessedServerSeqNum));
        args.put("last_delay_time", String.valueOf(interval));
        args.put("max_client_seq", String.valueOf(clientSeqNum));

        Connection connection = ConnectionFactory.getConnection(SERVER_URL+PATH_UPDATES,
                ConnectionFactory.RequestMethod.GET,
                null,
                getDefaultHeaders(),
                args,
                false,
                false,
                true,
                30000,
                30000);

        DLog.v(TAG, "Loyalty Updates response code: "+connection.code);

        if (connection.code == 200) {
            Node update_response = NodeFactory.nodeFromBytes(connection.data);
            // process and update i.e. turn into notifications & achievements

            LoyaltyManager.handleResponse(c, update_response, LoyaltyRequestType.UPDATES);
        } else if ((connection.code > 499 && connection.code < 600) || connection.code == 100 || connection.code == 102) {
            // Attempt setData request with exponential backoff
            boolean can_resend = adjustRetryIntervalFailureCase(thread_id);
            if (!can_resend) {
                threadMap.remove(thread_id);
            } else {
                // Calling setData again with exponential backoff
                requestUpdatesSync(c, thread_id);
            }
        } else if (connection.code == 401) {
            // invalid ticket
            DLog.v(TAG, "Update request failed, connection code: "+connection.code);
        } else {
            DLog.v(TAG, "Update request failed, connection code: "+connection.code);
        }
    }

    /**
     * Asks for the list of eligible action names for this app id. Only a 200 reply changes
     * eligibleActions, so after a failed poll the previous list stays in force.
     */
    private static void updateEligibleActionsSync(Context c, long thread_id) {
        DLog.v(TAG, "Requesting updated eligble actions");

        Map<String,String> args = new HashMap<>();
        args.put("application", Config.APP_ID);

        Connection connection = ConnectionFactory.getConnection(SERVER_URL+PATH_ACTIONS,
                ConnectionFactory.RequestMethod.GET,
                null,
                getDefaultHeaders(),
                args,
                false,
                false,
                true,
                30000,
                30000);

        DLog.v(TAG, "Loyalty Report response code: "+connection.code);

        if (connection.code == 200) {
            Node eligible_actions_response = NodeFactory.nodeFromBytes(connection.data);
            handleResponse(c, eligible_actions_response, LoyaltyRequestType.ACTIONS);
        } else {
            DLog.v(TAG, "Eligible actions request failed, connection code: "+connection.code);
        }
    }

    /**
     * Handles a parsed server reply according to the request type. TICKET stores and returns the
     * new ticket. UPDATES shows results and drives the update backoff loop. ACTIONS replaces the
     * eligible list. Every type except TICKET returns null.
     */
    private static Object handleResponse(Context context, Node response_node, LoyaltyRequestType type) {

        DLog.v(TAG, "Loyalty Server repsonse for type ["+type.name()+"]: "+response_node.toNetworkString());

        switch (type) {
            case TICKET:
                // The ticket and valid span are passed to AuthTicketInfo, which provides the
                // relative and absolute expiry strings logged below. The absolute one is what
                // setAuthInfo saves.
                String ticket = response_node.getTextForChild("Ticket");
                String valid_span = response_node.getTextForChild("ValidSpan");
                if (BelravelAccountManager.EXPIRE_DEBUG) {
                    valid_span = "20000"; // 20 seconds
                }

                AuthTicketInfo auth_ticket_info = new AuthTicketInfo(ticket, valid_span, true, true, false);

                DLog.v("YCAuth", "New Loyalty Auth: "+
                        "\nValid Span: "+auth_ticket_info.expiration_rel_string+
                        "\nExpiration: "+auth_ticket_info.expiration_abs_string);

                // store ticket and expiration info
                setAuthInfo(context, auth_ticket_info);

                return (Object) auth_ticket_info;

            case UPDATES:
                // process returned updates and store new sequence number
                Updates updates_response = new Updates(response_node);

                DLog.v(TAG, "User Action Update Response Item count: "+updates_response.size());

                // check for new sequence numbers and store the latest one in the segemnt if so
                int last_processed_server_seq_num = updates_response.latestUpdateSequenceNumber();
                DLog.v(TAG, "Found latest processed server sequence num (-1 if no updates found in the request): "+last_processed_server_seq_num);
                // The saved number only moves forward. The -1 returned when there are no updates,
                // or an older number, leaves it unchanged.
                if (last_processed_server_seq_num > lastProcessedServerSeqNum) {
                    DLog.v(TAG, "New latest processed server sequence num greater than current value of: "+lastProcessedServerSeqNum);
                    LoyaltyManager.setLastProcessedServerSequenceNumber(context, last_processed_server_seq_num);
                }

                ArrayList<Achievement> achievement_array = new ArrayList<>();
                ArrayList<Notification> notification_array = new ArrayList<>();

                // Collects every achievement but only notifications of type REJECTED, so other
                // notification types are never shown here.
                for (Updates.Update update : updates_response) {
                    if (update.type == Updates.Update.UpdateType.ACHIEVEMENT) {
                        achievement_array.add(update.achievement);
                        DLog.v(TAG, "Achievement verified: title: "+update.achievement.title+" points: "+update.achievement.pointValue);
                    }
                    else if (update.type == Updates.Update.UpdateType.NOTIFICATION &&
                            update.notification.type == Notification.Type.REJECTED){
                        notification_array.add(update.notification);
                    }
                }

                // Notification
                if (updates_response.hasNotifications()) {
                    postShowLoyaltySnackbar(notification_array.get(0).title,
                            notification_array.get(0).message, true, 1);
                }

                // Achievements
                if (updates_response.hasMultipleAchievements()) {
                    StringBuilder buffer = new StringBuilder(200);
                    for (Achievement achievement : achievement_array) {
                        if (buffer.length() > 0) {
                            buffer.append("\n");
                        }

                        buffer.append(achievement.title);
                        buffer.append(" +");
                        buffer.append(achievement.pointValue);
                        buffer.append(" PTS");
                    }

                    postShowLoyaltySnackbar("", buffer.toString(), false, achievement_array.size());

                } else if (updates_response.totalPointsAwarded() > 0) {
                    // single achievement, coalesced title achievement string
                    String msg = updates_response.getLatestAchievementName() + " +"
                                    + updates_response.totalPointsAwarded() + " PTS";
                    postShowLoyaltySnackbar("", msg, false, 1);
                }

                // dispatch to any observers
                if (LoyaltyManager.actionResponseListeners != null &&
                        LoyaltyManager.actionResponseListeners.size() > 0) {
                    for (LoyaltyActionResponseCallback callback : actionResponseListeners) {
                        callback.loyaltyActionResponse(updates_response);
                    }
                }

                // find last client seq_num
                int last_client_seq_num = response_node.getIntChildWithName("LastClientSequenceNumber", 0);
                DLog.v(TAG, "Found last client sequence num: "+last_client_seq_num);
                boolean seq_is_newer = LoyaltyManager.setServerLastClientSequenceNumber(context, last_client_seq_num);
                DLog.v(TAG, "New last client seq number greater than current value: "+seq_is_newer);

                // resume setData polling loop if current reporting sequence
                // number is less than the last known good response value
                long tid = Thread.currentThread().getId();
                DLog.v(TAG, "Current client sequence number: "+clientSeqNum+" last server value processed is less than this: "+(serverLastClientSeqNum < clientSeqNum));
                // Example with clientSeqNum 5: a reply of 3 after a previous 3 is not newer, so
                // the interval doubles and the poll repeats. A reply of 4 is newer, so the
                // interval drops by 500 and the poll repeats. A reply of 5 ends the loop and
                // removes the entry.
                if (serverLastClientSeqNum < clientSeqNum) {
                    // seq_is_newer = true if the update request returned a new value for
                    // the last client sequence number
                    if (!seq_is_newer) {
                        // Attempt setData request with exponential backoff
                        DLog.v(TAG, "Conditions found for failure backoff retry case, value for lastClientSeqNum is NOT newer");
                        boolean can_resend = adjustRetryIntervalFailureCase(tid);
                        if (!can_resend) {
                            DLog.v(TAG, "Exceeded max interval and quitting");
                            threadMap.remove(tid);
                        } else {
                            // Calling setData again with exponential backoff
                            DLog.v(TAG, "Retrying updates request at new interval");
                            requestUpdatesSync(context, tid);
                        }
                    } else {
                        DLog.v(TAG, "Conditions found for success backoff retry case");
                        adjustRetryIntervalSuccessCase(tid);
                        requestUpdatesSync(context, tid);
                    }
                } else {
                    DLog.v(TAG, "Last seen server value and client value match, indicating up to date. Completing setData retry sequence.");
                    threadMap.remove(tid);
                }

                break;

            case ACTIONS:
                // A new list is assigned rather than the old one being cleared. Unknown names are
                // dropped, and a reply with no names leaves the list empty, which makes every type
                // eligible.
                eligibleActions = new ArrayList<>();
                ArrayList<Node> actionNodes = response_node.getChildrenWithName("ActionName");
                for (Node node : actionNodes) {
                    UserActionType action = UserActionType.fromString(node.text);
                    if (action != null) {
                        eligibleActions.add(action);
                    }
                }
                break;

        }

        return null;
    }

    /**
     * The kinds of action that can be reported. Each has a display name that is also its wire and
     * storage name, through getActionString and fromString.
     */
    public enum UserActionType {
        ENROLL_BONUS, POINT_BONUS, OPEN_APP, VIEW_GALLERY, VIEW_ARTICLE, PLAY_VIDEO, LISTEN_POD,
        LIVE_MEDIA, LIVE_ANGLE, LISTEN_RADIO, WATCH_REPLAY, SHARE_CONTENT, PARTNER_OFFERS,
        TWEET, LOC_CHECKIN, VIEW_BOX_SCORE, LINK_ACCOUNT, WALLET_CARD, WALLET_PAY, BARCODE, BEACON;

        /**
         * Reporting needs loyalty enabled, a signed-in user and an eligible type. If any of these
         * is missing, reportAction drops the action without storing it.
         */
        public boolean shouldBeReported() {
            return YC_LOYALTY_ENABLED && authenticated && isEligibleAction();
        }

        /**
         * A type is eligible if the server listed it, or if the list is empty. For example, with
         * an empty list BEACON passes, and with only "Open Application" listed it does not.
         */
        public boolean isEligibleAction() {
            boolean falls_in_list = eligibleActions.contains(this);
            boolean list_is_empty = eligibleActions.isEmpty();

            DLog.v(TAG, "isEligibleAction() for type ["+name()+"]: found in array: "+falls_in_list+" || array is empty: "+list_is_empty);
            return falls_in_list || list_is_empty;
        }

        /**
         * These strings are sent to the server, saved in the buffer and parsed back by fromString.
         * Changing one breaks the parsing of actions already buffered under the old text.
         */
        public static String getActionString(UserActionType action_type) {
            if (action_type == null) {
                return "";
            }

            switch (action_type) {
                // reporting actions
                case ENROLL_BONUS :
                    return "Enroll in Program";
                case POINT_BONUS :
                    return "Earn Point Bonus";
                case OPEN_APP :
                    return "Open Application";
                case VIEW_ARTICLE :
                    return "Read News Article";
                case PLAY_VIDEO :
                    return "Play Video-on-Demand";
                case LISTEN_POD :
                    return "Listen to Podcast";
                case VIEW_GALLERY :
                    return "View Photo Gallery";
                case LIVE_MEDIA :
                    return "Play Live Media";
                case LIVE_ANGLE :
                    return "Play Live Angle";
                case WATCH_REPLAY :
                    return "Watch Replay";
                case VIEW_BOX_SCORE :
                    return "View Box Score";
                case LISTEN_RADIO :
                    return "Listen to Radio";
                case TWEET :
                    return "Tweet Through App";
                case SHARE_CONTENT :
                    return "Share Media";
                case LOC_CHECKIN :
                    return "Check In to Location";
                case LINK_ACCOUNT :
                    return "Link Account";
                case WALLET_CARD :
                    return "Add Wallet Card";
                case WALLET_PAY :
                    return "Make Wallet Payment";
                case BARCODE :
                    return "Apply Loyalty Code";
                case BEACON :
                    return "Beacon Checkin";
                case PARTNER_OFFERS :
                    return "View Partner Offers";
            }

            return "";
        }

        /**
         * The argument must not be null, because equals is called on it. Text that matches no
         * display name returns null after a log line.
         */
        public static UserActionType fromString(String action_type) {
            if (action_type.equals(getActionString(ENROLL_BONUS))) {
                return ENROLL_BONUS;
            } else if (action_type.equals(getActionString(POINT_BONUS))) {
                return POINT_BONUS;
            } else if (action_type.equals(getActionString(OPEN_APP))) {
                return OPEN_APP;
            } else if (action_type.equals(getActionString(VIEW_GALLERY))) {
                return VIEW_GALLERY;
            } else if (action_type.equals(getActionString(PLAY_VIDEO))) {
                return PLAY_VIDEO;
            } else if (action_type.equals(getActionString(LISTEN_POD))) {
                return LISTEN_POD;
            } else if (action_type.equals(getActionString(VIEW_ARTICLE))) {
                return VIEW_ARTICLE;
            } else if (action_type.equals(getActionString(LIVE_MEDIA))) {
                return LIVE_MEDIA;
            } else if (action_type.equals(getActionString(WATCH_REPLAY))) {
                return WATCH_REPLAY;
            } else if (action_type.equals(getActionString(LIVE_ANGLE))) {
                return LIVE_ANGLE;
            } else if (action_type.equals(getActionString(LISTEN_RADIO))) {
                return LISTEN_RADIO;
            } else if (action_type.equals(getActionString(VIEW_BOX_SCORE))) {
                return VIEW_BOX_SCORE;
            } else if (action_type.equals(getActionString(SHARE_CONTENT))) {
                return SHARE_CONTENT;
            } else if (action_type.equals(getActionString(TWEET))) {
                return TWEET;
            } else if (action_type.equals(getActionString(LINK_ACCOUNT))) {
                return LINK_ACCOUNT;
            } else if (action_type.equals(getActionString(WALLET_CARD))) {
                return WALLET_CARD;
            } else if (action_type.equals(getActionString(WALLET_PAY))) {
                return WALLET_PAY;
            } else if (action_type.equals(getActionString(LOC_CHECKIN))) {
                return LOC_CHECKIN;
            } else if (action_type.equals(getActionString(BARCODE))) {
                return BARCODE;
            } else if (action_type.equals(getActionString(BEACON))) {
                return BEACON;
            } else if (action_type.equals(getActionString(PARTNER_OFFERS))) {
                return PARTNER_OFFERS;
            } else {
                DLog.v(TAG, "!!!!Null Action Type Retrieved!!!!");
            }

            return null;
        }
    }

    /**
     * A single reported action together with the venue and game state captured when it was
     * created. toXmlString and the Node constructor convert it to and from its stored form.
     */
    public static class UserAction {
        public static final String POINT_BONUS_TYPE_LOYALTY = "enroll_loyalty";
        public static final String POINT_BONUS_TYPE_EWALLET = "enroll_ewallet";

        public UserActionType type;
        public boolean inVenue;
        public boolean onGameday;
        public boolean duringGame;
        public String timestamp;
        public String resource_title = "";
        public String resource_id = "";
        public String bonus_type = "";
        public double payment_amount;
        public String uuid = "";
        public String loyalty_group = "";
        public String loyalty_campaign = "";
        public AuthenticationType account_type;
        int pointValue;
        String pointValueString;

        /**
         * Reads venue, gameday and game-active state at construction time and stamps the current
         * time as a decimal string of milliseconds since the epoch.
         */
        public UserAction(UserActionType action) {
            type = action;
            inVenue = GeoFencedVenueActivity.userIsInVenue();
            onGameday = isGameday;
            duringGame = isGameActive;
            timestamp = String.valueOf(System.currentTimeMillis());
        }

        // allows a timestamp to be attached for reporting a delayed action
        public UserAction(UserActionType action, boolean curr_venue_state, long timestamp_delay) {
            type = action;
            inVenue = curr_venue_state;
            onGameday = isGameday;
            duringGame = isGameActive;
            timestamp = String.valueOf(timestamp_delay);
        }

        // current venue state can be determined immediately, but not game active state
        public UserAction(UserActionType action, boolean curr_venue_state) {
            type = action;
            inVenue = curr_venue_state;
            onGameday = isGameday;
            duringGame = isGameActive;
            timestamp = String.valueOf(System.currentTimeMillis());
        }

        /**
         * bonus_type is kept only for POINT_BONUS. For any other type the field stays empty and no
         * BonusType element is written.
         */
        public UserAction(UserActionType action, String bonus_type) {
            type = action;
            inVenue = GeoFencedVenueActivity.userIsInVenue();
            onGameday = isGameday;
            duringGame = isGameActive;
            timestamp = String.valueOf(System.currentTimeMillis());

            switch (action) {
                case POINT_BONUS:
                    this.bonus_type = bonus_type;
                    break;
            }
        }

        public UserAction(UserActionType action, String resourceTitle, String id) {
            this(action);
            resource_title = resourceTitle;
            resource_id = id;
        }

        /**
         * Produces the stored form, which is read back by the Node constructor. The wire form is
         * built separately by addEntry. Optional elements are written only when set, and an
         * IOException yields an empty string.
         */
        public String toXmlString() {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            try {
                serializer.setOutput(writer);
                serializer.
                        startTag("", "UserAction").
                        startTag("", "ActionName").text(UserActionType.getActionString(type)).endTag("", "ActionName").
                        startTag("", "InVenue").text((inVenue ? "true" : "false")).endTag("", "InVenue").
                        startTag("", "OnGameday").text((onGameday ? "true" : "false")).endTag("", "OnGameday").
                        startTag("", "DuringGame").text((duringGame ? "true" : "false")).endTag("", "DuringGame").
                        startTag("", "Timestamp").text(timestamp).endTag("", "Timestamp");

                if (!TextUtils.isEmpty(resource_title)) {
                    // clean resource title of problem chars
                    serializer.startTag("", "ResourceTitle").text(resource_title.replace(",", "")).endTag("", "ResourceTitle");
                }
                if (!TextUtils.isEmpty((resource_id))) {
                    serializer.startTag("", "ResourceId").text(resource_id).endTag("", "ResourceId");
                }
                if (payment_amount != 0) {
                    serializer.startTag("", "PaymentAmount").text((payment_amount != 0 ? String.valueOf(payment_amount) : "")).endTag("", "PaymentAmount");
                }
                if (account_type != null) {
                    serializer.startTag("", "AccountType").text((account_type != null ? account_type.name() : "")).endTag("", "AccountType");
                }

                if (bonus_type.length() > 0) {
                    serializer.startTag("", "BonusType").text(bonus_type).endTag("", "BonusType");
                }

                // A non-empty uuid also writes Campaign and Group, so the three always travel
                // together in storage.
                if (!TextUtils.isEmpty(uuid)){
                    serializer.startTag("", "UUID").text(uuid).endTag("", "UUID");
                    serializer.startTag("", "Campaign").text(loyalty_campaign).endTag("", "Campaign");
                    serializer.startTag("", "Group").text(loyalty_group).endTag("", "Group");
                }

                serializer.endTag("", "UserAction");
                serializer.endDocument();

                return writer.toString();

            } catch (IOException e) {
                return "";
            }
        }

        /**
         * Reverses toXmlString. An empty ActionName leaves type null, and the report thread then
         * skips the action. A PaymentAmount that cannot be parsed becomes 0.0, which omits it on
         * the next serialization.
         */
        public UserAction(Node action_node) {
            if (action_node.getTextForChild("ActionName").length() > 0) {
                type = UserActionType.fromString(action_node.getTextForChild("ActionName"));
            }
            inVenue = action_node.getBooleanChildWithName("InVenue");
            onGameday = action_node.getBooleanChildWithName("OnGameday");
            duringGame = action_node.getBooleanChildWithName("DuringGame");
            resource_title = action_node.getTextForChild("ResourceTitle");
            resource_id = action_node.getTextForChild("ResourceId");

            timestamp = action_node.getTextForChild("Timestamp");

            uuid = action_node.getTextForChild("UUID");
            loyalty_group  = action_node.getTextForChild("Group");
            loyalty_campaign = action_node.getTextForChild("Campaign");

            if (action_node.hasChildWithName("AccountType")) {
                account_type = AuthenticationType.fromString(action_node.getTextForChild("AccountType"));
            }
            if (action_node.hasChildWithName("PaymentAmount")) {
                try {
                    payment_amount = Double.parseDouble(action_node.getTextForChild("PaymentAmount"));
                } catch (NumberFormatException e) {
                    DLog.v(TAG, "Problem parsing payment amount from stored xml string");
                    payment_amount = 0.0;
                    e.printStackTrace();
                }
            }
            if (action_node.hasChildWithName("BonusType")) {
                bonus_type = action_node.getTextForChild("BonusType");
            }
        }
    }

    private static String getAuthenticationId(AuthenticationType type) {
        switch (type) {
            default:
                return "";
        }
    }

    /**
     * Returns a new random UUID string on every call. The context argument is not used.
     */
    private static String getNewInstallId(Context c) {
        return UUID.randomUUID().toString();
    }

    /**
     * Always stores the new value, even if it is lower. It returns true only when the value is
     * strictly higher than the old one, for example 3 to 4 gives true and 4 to 4 gives false.
     * Synchronizing on preferences makes the field update and the disk write happen together.
     */
    private static boolean setServerLastClientSequenceNumber(Context c, int new_server_val) {
        synchronized (preferences) {
            boolean isNewer = new_server_val > serverLastClientSeqNum;
            serverLastClientSeqNum = new_server_val;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(PREFERENCE_SERVER_LAST_CLIENT_SEQUENCE, serverLastClientSeqNum);
            editor.commit();

            return isNewer;
        }
    }

    /**
     * Stores the value without comparing it. The caller in handleResponse only passes values
     * higher than the current one.
     */
    private static void setLastProcessedServerSequenceNumber(Context c, int new_server_val) {
        synchronized (preferences) {
            lastProcessedServerSeqNum = new_server_val;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(PREFERENCE_LAST_SERVER_SEQUENCE, lastProcessedServerSeqNum);
            editor.commit();
        }
    }

    /**
     * Increments before saving and returning, so -1 becomes 0 on the first report. Each REPORT
     * body built uses up one number, even if that request later fails.
     */
    private static int getNextClientSequenceNumber(Context c) {
        synchronized (preferences) {
            clientSeqNum++;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(PREFERENCE_CLIENT_SEQUENCE, clientSeqNum);
            editor.commit();
            return clientSeqNum;
        }
    }

    /**
     * Appends the action to one comma-separated string under a lock on preferences, so the report
     * thread never reads a half-written buffer. For example, "<A/>" becomes "<A/>,<B/>".
     */
    private static void storeAction(final UserAction new_action, final Context c) {
        // appends new action to the sharedPreferences string held in storage
        synchronized (preferences) {
            SharedPreferences.Editor editor = preferences.edit();

            String queue_string = preferences.getString(PREFERENCE_ACTIONS_BUFFER, "");

            if (queue_string.length() > 0) {
                queue_string = queue_string + ",";
            }

            queue_string = queue_string + new_action.toXmlString();

            DLog.v(TAG, "Storing new action. New stored buffer string: [length = "+queue_string.length()+" ] "+queue_string);

            editor.putString(PREFERENCE_ACTIONS_BUFFER, queue_string);
            editor.commit();
        }
    }

    /**
     * A non-empty buffer string counts as pending actions, whatever its contents.
     */
    private static boolean actionsInBuffer(Context c) {
        synchronized (preferences) {
            String tokenizable_actions_string = preferences.getString(PREFERENCE_ACTIONS_BUFFER, "");
            return tokenizable_actions_string.length() > 0;
        }
    }

    /**
     * Reads the stored buffer, splits it into action strings and returns at most MAX_SEG_SIZE of
     * them from the front. For example, 120 stored actions give a segment of 50 and leave 70 for
     * later runs. The returned strings are also written, comma-joined, to pending_action_queue so
     * removePendingActionSegment can cut exactly this text out of the buffer once the server
     * accepts it.
     */
    private static ArrayList<String> getNewActionSegment(Context c) {
        // tokenizes and retrieves first MAX_SEG_SIZE actions from queue
        synchronized (preferences) {
            String tokenizable_actions_string = preferences.getString(PREFERENCE_ACTIONS_BUFFER, "");

            ArrayList<String> tokenized_array = Tokenizer.tokenizeString(tokenizable_actions_string);
            ArrayList<String> action_segment = new ArrayList<>();

            // find the min of segment length or tokenized action array length
            int segment_length = Math.min(tokenized_array.size(), MAX_SEG_SIZE);

            DLog.v(TAG, "Tokenized action array size: "+tokenized_array.size());
            DLog.v(TAG, "Segment size: "+segment_length);

            // Cleared before the new segment is built, so it only ever holds the text of this
            // segment.
            pending_action_queue = "";
            for (int i = 0; i < segment_length; i++) {
                String action = tokenized_array.get(i);
                action_segment.add(action);

                pending_action_queue = pending_action_queue + action;
                if (i < segment_length-1) {
                    pending_action_queue = pending_action_queue + ",";
                }
            }

            DLog.v(TAG, "Action segment retrieved from storage for reporting: " + pending_action_queue);

            return action_segment;
        }
    }

    /**
     * String.replace removes every match of the segment text, and any leading comma left behind is
     * then cut. For example, "A,B,C" with segment "A,B" becomes ",C" and then "C". If the text is
     * not found, the buffer is kept as it was.
     */
    private synchronized static void removePendingActionSegment(Context c) {
        // removes the segment that was just sent to the server from the buffer
        synchronized (preferences) {
            SharedPreferences.Editor editor = preferences.edit();

            DLog.v(TAG, "Removing this action segment from buffer (should match action seg retrieved from storage): "+pending_action_queue);

            // retrieve buffer, remove pending action segment, trim leading comma if necessary
            String buffer = preferences.getString(PREFERENCE_ACTIONS_BUFFER, "");

            if (buffer.contains(pending_action_queue)) {
                buffer = buffer.replace(pending_action_queue, "");
                if (buffer.startsWith(",")) {
                    buffer = buffer.substring(1);
                }
            }

            DLog.v(TAG, "Remaining unsent action buffer: "+buffer);

            editor.putString(PREFERENCE_ACTIONS_BUFFER, buffer);
            editor.commit();

            pending_action_queue = "";
        }
    }

    /**
     * Updates the in-memory ticket, expiry and flag and saves all three under one lock. Later
     * reads of getDefaultHeaders and isSessionValid then see the new ticket.
     */
    public static void setAuthInfo(Context c, AuthTicketInfo info) {
        synchronized (preferences) {
            accessTicket = info.ticket;
            tokenExpiration = info.expiration_abs_string;
            authenticated = true;

            SharedPreferences.Editor editor = preferences.edit();

            editor.putString(PREFERENCE_ACCESS_TOKEN, accessTicket);
            editor.putString(PREFERENCE_EXPIRATION, tokenExpiration);
            editor.putBoolean(PREFERENCE_AUTHORIZED, authenticated);

            editor.commit();
        }
    }

    public static boolean isAuthenticated() {
        return authenticated;
    }

    /**
     * Reads through the cached preferences field, so init must have loaded it first.
     */
    private static String getStoredInstallID(Context c) {
        return preferences.getString(PREFERENCE_INSTALL_ID, null);
    }

    /**
     * The ticket header is added only while authenticated. Before sign-in, requests go out with
     * just the XML content headers and "Connection: close".
     */
    private static Map<String, String> getDefaultHeaders() {
        Map<String,String> headers = new HashMap<>();
        headers.put("Content-Type", "application/xml");
        headers.put("Accept", "application/xml");
        headers.put("Connection", "close");

        if (authenticated) {
            headers.put("X-BelraVel-Ticket", accessTicket);
        }

        return headers;
    }

    /**
     * REPORT wraps the actions in a segment whose Meta carries the next client sequence number,
     * the app id and the install id. TICKET wraps the account ticket. Any other type, or a
     * serializer failure, returns an empty string.
     */
    private static String getRequestXml(LoyaltyRequestType request_type, ArrayList<UserAction> actions_to_report, String account_ticket) {
        String request_body = "";
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);

            switch (request_type) {
                case REPORT:
                    // generate setData Xml
                    serializer.
                            startTag("", "AppSubmitRequest").
                                startTag("", "Segment").
                                    startTag("", "Meta").
                                        startTag("", "ClientSequenceNumber").text(String.valueOf(getNextClientSequenceNumber(context))).endTag("", "ClientSequenceNumber").
                                        startTag("", "AppId").text(Config.APP_ID).endTag("", "AppId").
                                        startTag("", "InstallId").text(installID).endTag("", "InstallId").
                                    endTag("", "Meta");

                            for (UserAction action : actions_to_report) {
                                addEntry(action, serializer);
                            }

                    serializer.
                                endTag("", "Segment").
                            endTag("", "AppSubmitRequest");

                    serializer.endDocument();
                    request_body = writer.toString();
                    DLog.v(TAG, "ACTION REPORT body xml generated [length = "+request_body.length()+"] : "+request_body);

                    break;
                case TICKET:
                    serializer.
                            startTag("", "TicketRequest").
                                startTag("", "UMS").
                                    startTag("", "Ticket").text(account_ticket).endTag("", "Ticket").
                                endTag("", "UMS").
                            endTag("", "TicketRequest");

                    serializer.endDocument();
                    request_body = writer.toString();
                    DLog.v("YCAuth", "Auth xml generated [length = " + request_body.length() + "]");

                    break;
            }
        } catch (IOException e) {
            Log.e("SSO", "Error serializing registration XML",e);
        }

        return request_body;
    }

    /**
     * Writes one action in wire form: a Timestamp followed by Key/Value Tag pairs. action.type
     * must not be null, because the switch below would throw on it.
     */
    private static void addEntry(UserAction action, XmlSerializer serializer) throws IOException {
        serializer.
                startTag("", "Entry").
                    startTag("", "Timestamp").text(action.timestamp).endTag("", "Timestamp");

        addTag("name", UserActionType.getActionString(action.type), serializer);
        if (action.resource_title != null && action.resource_title.length() > 0) {
            addTag("title", action.resource_title, serializer);
        }
        if (action.resource_id != null && action.resource_id.length() > 0) {
            addTag("id", action.resource_id, serializer);
        }

        addTag("in_venue", String.valueOf(action.inVenue), serializer);
        addTag("gameday", String.valueOf(action.onGameday), serializer);
        addTag("game_in_progress", String.valueOf(action.duringGame), serializer);

        // Extra tags depend on the type. LINK_ACCOUNT adds the lower-cased account type,
        // POINT_BONUS adds a non-empty bonus type, BARCODE adds code uuid, campaign and group, and
        // BEACON sends its uuid as campaign.
        switch (action.type) {
            case LINK_ACCOUNT:
                if (action.account_type != null) {
                    addTag("account_type", AuthenticationType.toString(action.account_type).toLowerCase(), serializer);
                }
                break;
            case POINT_BONUS:
                if (action.bonus_type.length() > 0) {
                    addTag("bonus_type", action.bonus_type, serializer);
                }
                break;
            case BARCODE:
                if (action.uuid != null) {
                    addTag("loyalty_code_uuid", action.uuid, serializer);
                    addTag("campaign", action.loyalty_campaign, serializer);
                    addTag("group", action.loyalty_group, serializer);
                }
                break;
            case BEACON:
                if (action.uuid != null) {
                    addTag("campaign", action.uuid, serializer);
                }
                break;
        }

        serializer.endTag("", "Entry");
    }

    /**
     * Writes one <Tag><Key>k</Key><Value>v</Value></Tag> element with the given key and value.
     */
    private static void addTag(String key, String value, XmlSerializer serializer) throws IOException {
        serializer.
                startTag("", "Tag").
                    startTag("", "Key").text(key).endTag("", "Key").
                    startTag("", "Value").text(value).endTag("", "Value").
                endTag("", "Tag");
    }

    private static Node getEntryNode(UserAction action) {
        Node entry_node = new Node("Entry");
        Node timestamp_node = new Node("Timestamp");
        timestamp_node.text = action.timestamp;
        entry_node.addChild(timestamp_node);

        addTag(entry_node, "name", UserActionType.getActionString(action.type));
        if (action.resource_title != null && action.resource_title.length() > 0) {
            addTag(entry_node, "title", action.resource_title);
        }
        if (action.resource_id != null && action.resource_id.length() > 0) {
            addTag(entry_node, "id", action.resource_id);
        }

        addTag(entry_node, "in_venue", String.valueOf(action.inVenue));
        addTag(entry_node, "gameday", String.valueOf(action.onGameday));
        addTag(entry_node, "game_in_progress", String.valueOf(action.duringGame));

        switch (action.type) {
            case LINK_ACCOUNT:
                if (action.account_type != null) {
                    addTag(entry_node, "account_type", AuthenticationType.toString(action.account_type).toLowerCase());
                }
                break;
            case POINT_BONUS:
                if (action.bonus_type.length() > 0) {
                    addTag(entry_node, "bonus_type", action.bonus_type);
                }
                break;
            case BARCODE:
                if (action.uuid != null) {
                    addTag(entry_node, "loyalty_code_uuid", action.uuid);
                    addTag(entry_node, "campaign", action.loyalty_campaign);
                    addTag(entry_node, "group", action.loyalty_group);
                }
                break;
            case BEACON:
                if (action.uuid != null) {
                    addTag(entry_node, "campaign", action.uuid);
                }
                break;
        }

        return entry_node;
    }

    private static void addTag(Node xml_node, String key, String value) {
        Node key_node = new Node("Key");
        key_node.text = key;

        Node value_node = new Node("Value");
        value_node.text = value;

        Node tag_node = new Node("Tag");
        tag_node.addChild(key_node);
        tag_node.addChild(value_node);

        xml_node.addChild(tag_node);
    }

    /**
     * Stops the report thread, clears the credentials in memory and in storage, starts new
     * reporting state with a fresh install id, and drops every buffered action. resetReporting
     * commits its own editor first, and the removals made here are committed afterwards.
     */
    public static void logoutSync(final Context c) {

        stopReportThread();

        DLog.v("YCAuth", "Logging out of Loyalty Manager");
        accessTicket = null;
        tokenExpiration = null;
        authenticated = false;
        username = "";
        installID = "";

        SharedPreferences preferences = c.getSharedPreferences(PREFERENCES_FILE_NAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(PREFERENCE_ACCESS_TOKEN);
        editor.remove(PREFERENCE_EXPIRATION);
        editor.remove(PREFERENCE_AUTHORIZED);
        editor.remove(PREFERENCE_USERNAME);

        resetReporting();
        // wipe out user data when clearing credentials
        pending_action_queue = "";
        editor.remove(PREFERENCE_ACTIONS_BUFFER);

        editor.commit();
    }

    /**
     * Needs init to have set context. Besides the new install id, it puts the sequences back to
     * their starting values of 0, -1 and 0 so the server treats this as a new install.
     */
    private synchronized static void resetReporting() {
        installID = getNewInstallId(context);
        serverLastClientSeqNum = 0;
        clientSeqNum = -1;
        lastProcessedServerSeqNum = 0;

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCE_INSTALL_ID, installID);
        editor.remove(PREFERENCE_SERVER_LAST_CLIENT_SEQUENCE);
        editor.remove(PREFERENCE_CLIENT_SEQUENCE);
        editor.remove(PREFERENCE_LAST_SERVER_SEQUENCE);
        editor.commit();

        DLog.v(TAG, "Resetting Loyalty State: \n installID: "+installID+
                "\n serverLastClientSeqNum: "+serverLastClientSeqNum+
                "\n clientSeqNum: "+clientSeqNum+
                "\n lastProcessedServerSeqNum: "+lastProcessedServerSeqNum);
    }

    /**
     * A concrete subclass of HashSet<String>, so Gson can rebuild the set with String elements
     * from a plain class token.
     */
    public static class EnrolledUsers extends HashSet<String> {
        private static final long serialVersionUID = -799457887452589843L;
    }

    /**
     * Needs init to have loaded enrolledUsers. Ids are compared exactly.
     */
    public static boolean hasEnrolled(String proxy_id) {
        return enrolledUsers.contains(proxy_id);
    }

    /**
     * Rewrites the whole set as JSON on each call. Adding an id that is already present changes
     * nothing in the set, but the set is still saved again.
     */
    public static void addEnrolledUser(String proxy_id) {
        enrolledUsers.add(proxy_id);
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREFERENCE_ENROLLED_USERS, new Gson().toJson(enrolledUsers));
        editor.commit();
    }

    /**
     * An empty saved string makes Gson return null, which is replaced by an empty set, so callers
     * always get a usable set.
     */
    private static EnrolledUsers getStoredEnrolledUsers() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = preferences.getString(PREFERENCE_ENROLLED_USERS, "");
        EnrolledUsers storedHashSet = gson.fromJson(json, EnrolledUsers.class);

        if (storedHashSet == null) {
            DLog.v(TAG, "Enrolled User List null");
            storedHashSet = new EnrolledUsers();
        }
        return storedHashSet;
    }

    /**
     * Background loop that sends buffered actions one segment at a time. Callers wake it through
     * notifyPendingActions. isReady is read and written under reportLock so that a wake-up
     * arriving while the loop is busy is not lost.
     */
    public static class ActionReportThread extends Thread {
        private boolean isReady;
        private Context context;
        private ReentrantLock reportLock;
        private Condition actionPending;

        // called when a new action is reported, executed within context of calling thread
        public void notifyPendingActions() {
            reportLock.lock();
            try {
                DLog.v(TAG, "Signaling condition for new action report");
                actionPending.signal();
                isReady = true;
            } finally {
                reportLock.unlock();
            }
        }

        // constructor
        public ActionReportThread(Context c) {
            context = c;
            reportLock = new ReentrantLock();
            actionPending = reportLock.newCondition();
            // getId already works in the constructor, so the backoff entry exists before the first
            // report.
            threadMap.put(getId(), MIN_RETRY_INTERVAL);
        }

        @Override
        public void run() {
            final java.util.concurrent.locks.Lock lock = this.reportLock;
            // The lock is held for the loop and is released inside await() and around the ticket
            // and report calls, so callers of notifyPendingActions do not wait on the network.
            lock.lock();

            try {
                while (true) {
                    // hold in wait until a  pending action is indicated, then execute
                    while (!isReady) {
                        try {
                            DLog.v(TAG, "Awaiting pending action condition");
                            actionPending.await(); // wait for pending action condition
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            DLog.v(TAG, "Interrupting await in report thread loop");
                        }
                    }
                    DLog.v(TAG, "Got past block in report thread polling loop, retrieving action segment to report");

                    // retrieve next action segment from data store and send it to server for reporting
                    // reportActionsSync() waits a random delay based on the current backoff interval
                    ArrayList<String> string_segment = getNewActionSegment(context);

                    ArrayList<UserAction> action_segment = new ArrayList<>();


                    // build reported actions from their stored xml strings
                    for (String action_string : string_segment) {
                        UserAction action = new UserAction(NodeFactory.nodeFromString(action_string));
                        if (action.type != null) {
                            action_segment.add(action);
                        }
                    }

                    DLog.v("YCAuth", "Calling getCachedUserTicket From reporting thread");
                    // The lock is released for the blocking ticket fetch. async is false, so any
                    // new ticket is already stored when the validity check below runs.
                    lock.unlock();
                    try {
                        getValidUserTicket(null, false);
                    } finally {
                        lock.lock();
                    }
                    if (AccountUtils.isSessionValid(accessTicket, tokenExpiration)) {
                        String request_xml = LoyaltyManager.getRequestXml(LoyaltyRequestType.REPORT, action_segment, accessTicket);
                        Connection connection;
                        lock.unlock();
                        try {
                            // The lock is released during the jittered network call, so
                            // reportAction callers can still signal while it runs.
                            connection = reportActionsSync(context, getId(), request_xml);
                        } finally {
                            lock.lock();
                        }

                        // On a 200 the segment is removed, the backoff shrinks, and isReady stays
                        // set while more actions are buffered, so the next segment goes out
                        // without waiting. Replies of 5xx, 100 or 102 keep isReady and resend with
                        // a doubled interval until the limit is passed. Any other code ends this
                        // run until the next notify.
                        if (connection.code == 200) {
                            DLog.v(TAG, "Successful action report, removing actions from buffer and initiating updates request");
                            LoyaltyManager.removePendingActionSegment(context);
                            // lower the backoff interval after a successful report
                            adjustRetryIntervalSuccessCase(getId());

                            // retrieve updates now that we know we are on a reporting sequence and have reported actions
                            if (!actionsInBuffer(context)) {
                                isReady = false;
                            }
                            requestUpdates(context);
                        } else if ((connection.code > 499 && connection.code < 600) || connection.code == 100 || connection.code == 102) {
                            // Attempt setData request with exponential backoff
                            boolean can_resend = adjustRetryIntervalFailureCase(getId());
                            if (!can_resend) {
                                isReady = false;
                            }
                        } else {
                            // do nothing in the failure case, we want to end this particular reporting
                            // run and wait for additional state before attempting to send more actions
                            isReady = false;

                            DLog.v(TAG, "Action rerport failed, responde code: " + connection.code);
                        }
                    } else {
                        // Without a valid ticket the buffer is kept and the thread waits for the
                        // next reportAction or syncState to wake it.
                        DLog.v(TAG, "Invalid credentials in action report, not reporting");
                        isReady = false;
                    }
                }
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Fetches the eligible action list once at start and then every five minutes, but only while
     * authenticated. The loop has no exit, and an interrupt only cuts one sleep short.
     */
    public static class EligibleActionsUpdateThread extends Thread {
        private boolean isReady;
        private Context context;

        // constructor
        public EligibleActionsUpdateThread(Context c) {
            context = c;
        }

        @Override
        public void run() {
            while (true) {
                if (authenticated) {
                    updateEligibleActionsSync(context, getId());
                }

                // request updated eligble actions every 5 min. while app is running
                try {
                    Thread.sleep(300000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives every action passed to reportAction, on the calling thread, whether or not loyalty
     * reporting is enabled.
     */
    public interface ExternalLoyaltyConsumer {
        void reportLoyaltyAction(UserAction action);
    }

    /**
     * Called with each UPDATES reply on the update thread. UI work must be posted to the main
     * thread.
     */
    public interface LoyaltyActionResponseCallback {
        void loyaltyActionResponse(Updates updates);
    }

    public interface LoyaltyActionListener {
        void onActionReport(List<Achievement> achievements, String message);
    }

    /**
     * The list is created on first use and duplicates are not checked, so a callback registered
     * twice is called twice per reply.
     */
    public static void registerActionResponseCallback(LoyaltyActionResponseCallback callback) {
        if (actionResponseListeners == null) {
            actionResponseListeners = new ArrayList<>();
        }

        actionResponseListeners.add(callback);
    }

    /**
     * Removes one matching registration, so a callback added twice needs two calls to remove it
     * completely.
     */
    public static void unregisterActionResponseCallback(LoyaltyActionResponseCallback callback) {
        if (actionResponseListeners != null && actionResponseListeners.contains(callback)) {
            actionResponseListeners.remove(callback);
        }
    }
}
