/*
 * Shows the Presence SDK's ticket and login screen inside a menu activity and passes its login
 * results to the rest of the app over RxBus. onCreate reads launch flags from the intent and
 * settings from the static YCTMPresenceLoginAPIInitializer.instance, then calls configurePresence,
 * which registers this activity as config listener and calls setConfig. On config success the SDK
 * fragment is started, this activity is registered for login callbacks and the analytics receiver
 * is registered. Login callbacks store tokens in fields that postLoginEvent reads to post a
 * TMSSOLoginEvent and possibly finish. Member details are mirrored into a private
 * SharedPreferences file and removed again on logout-all.
 */
package com.belravel.integrations.ticketmaster;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dranotix.presencesdk.ExperienceConfiguration;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.login.PresenceInternalLoginListener;
import com.dranotix.presencesdk.login.PresenceSdkConfigListener;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TmxLoginNotifier;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.belravel.common.android.bus.events.TMSSOLoginEvent;
import com.belravel.common.android.bus.events.TMSSOLogoutEvent;
import com.belravel.common.android.bus.events.TicketMasterLogInEvent;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.integrations.ticketmaster.analytics.TMPresenceAnalyticsBroadcastReceiver;

public class TicketMasterPresLauncherActivity extends YinzMenuActivity implements PresenceSdkConfigListener, PresenceInternalLoginListener
{

    private static final String TAG = TicketMasterPresLauncherActivity.class.getSimpleName();

    /**
     * Name of the private SharedPreferences file that onMemberUpdated fills and
     * onLogoutAllSuccessful empties.
     */
    public static final String TM_SSO_PREFERENCES_FILE_NAME = "TM SSO pref file name";
    /**
     * Keys of the optional intent extras read in onCreate; when an extra is absent the matching
     * field keeps its default.
     */
    public static final String EXTRA_FEATURE_URL = "TM PRESENCE Feature url";
    public static final String BRANDINGCOLOR = "TM PRESENCE BRANDING COLOR";
    public static final String LOGIN_EXISTING_USER = "TM SSO for existing users";
    public static final String EXTRA_FEATURE_ID = "TM sso feature id";
    public static final String EXTRA_TM_QUICK_LOGIN = "TM Quick login param flag";
    public static final String EXTRA_TM_AUTO_LOGIN = "TM Auto login param flag";
    public static final String EXTRA_TM_SSO_EMBEDDED_MODE = "TM SSO feature embedded";
    /**
     * White works as the "no branding" value: configurePresence applies colours only when this
     * differs from Color.WHITE, so passing white explicitly has the same effect as passing
     * nothing.
     */
    private int branding_color = Color.WHITE;
    private YCUrl ycUrl;
    /**
     * Copied from the initializer params in onCreate; both stay false when the initializer has not
     * run, which turns off SSO event posting in the login callbacks.
     */
    private boolean showTicketsScreen = false;
    private boolean logIntoSSO = false;
    private boolean allowHostLogin = false;
    private LocalBroadcastManager localBroadcastManager = null;
    private TMPresenceAnalyticsBroadcastReceiver localBroadcastReceiver = null;
    private SharedPreferences pref;
    private boolean isEmbeddedMode = false;
    /**
     * One editor is created in onCreate and reused by onMemberUpdated and onLogoutAllSuccessful;
     * each of them ends its batch with apply.
     */
    private SharedPreferences.Editor edit;
    /**
     * Set by onLoginSuccessful or by configurePresence for an existing session, cleared per
     * backend in onLogoutSuccessful, and read by postLoginEvent.
     */
    private String archticsToken, hostToken;
    private ImageView signOut;
    private String featureId;
    private boolean loginExistingUser = false;

    /**
     * Filled asynchronously by the member-info callbacks in configurePresence.
     */
    private UserInfoManager.MemberInfo archticsMemberInfo;
    private UserInfoManager.MemberInfo hostMemberInfo;
    /**
     * Both default to true and are passed unchanged as the last two arguments of setConfig.
     */
    private boolean isQuickLogin = true;
    private boolean isAutoLogin = true;

    private static final String CREATE_ACCOUNT = "createAccount";
    private static final String FORGOT_PASSWORD = "forgotPassword";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.dranotix.pres.sdk.v1.R.layout.activity_ticketmaster_launcher);
        
        signOut = (ImageView) findViewById(com.dranotix.pres.sdk.v1.R.id.signOutButtonPresence);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastReceiver = new TMPresenceAnalyticsBroadcastReceiver();

        if(getIntent().hasExtra(LOGIN_EXISTING_USER)){
            loginExistingUser = getIntent().getBooleanExtra(LOGIN_EXISTING_USER, false);
            DLog.v(TAG, "Login existing user : "+ loginExistingUser);
        }
        
        if (getIntent().hasExtra(BRANDINGCOLOR)) {
            branding_color = getIntent().getIntExtra(BRANDINGCOLOR, Color.WHITE);
            DLog.v(TAG, "Found Branding Color C : " + branding_color);
        }
        if (getIntent().hasExtra(EXTRA_FEATURE_URL)) {
            ycUrl = (YCUrl) getIntent().getSerializableExtra(EXTRA_FEATURE_URL);
            if (ycUrl != null) {
                DLog.v(TAG, "Found feature ycurl : " + ycUrl.toStringUrl());
            }
        }

        if(getIntent().hasExtra(EXTRA_TM_QUICK_LOGIN)){
            isQuickLogin = getIntent().getBooleanExtra(EXTRA_TM_QUICK_LOGIN, true);
        }

        if(getIntent().hasExtra(EXTRA_TM_AUTO_LOGIN)){
            isAutoLogin = getIntent().getBooleanExtra(EXTRA_TM_AUTO_LOGIN, true);
        }

        if (getIntent().hasExtra(EXTRA_TM_SSO_EMBEDDED_MODE)) {
            isEmbeddedMode = getIntent().getBooleanExtra(EXTRA_TM_SSO_EMBEDDED_MODE, false);
        }

        if (getIntent().hasExtra(EXTRA_FEATURE_ID)) {
            featureId = getIntent().getStringExtra(EXTRA_FEATURE_ID);
        }

        Log.d(TAG, "Is logged in? "+ PresenceSDK.getPresenceSDK( getApplicationContext() ).isLoggedIn());

        // Read here once, so later changes to the initializer do not affect these two flags for
        // this activity instance.
        if (YCTMPresenceLoginAPIInitializer.instance != null) {
            showTicketsScreen = YCTMPresenceLoginAPIInitializer.instance.params.showTicketsScreen();
            logIntoSSO = YCTMPresenceLoginAPIInitializer.instance.params.logIntoSSO();
        }
        Log.d(TAG, "Show tickets screen: " + showTicketsScreen + " SHould log into our SSO: " + logIntoSSO);

        // pref and edit must exist before configurePresence runs, because the login callbacks it
        // leads to write through edit.
        pref = getSharedPreferences(TM_SSO_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        edit = pref.edit();

        // The click acts only while logged in; the button is hidden right away instead of waiting
        // for a logout callback.
        signOut.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(PresenceSDK.getPresenceSDK( getApplicationContext() ).isLoggedIn()) {
                            signOut.setVisibility(View.GONE);
                            PresenceSDK.getPresenceSDK(getApplicationContext()).logOut();
                        }
                    }
                }
        );


        // Runs last so that branding_color, loginExistingUser, ycUrl, featureId and the login
        // flags are already read when it applies them or calls postLoginEvent.
        configurePresence();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "On destroy ");

        // Clearing the static instance here means the next launch must run initialize again; until
        // then configurePresence does nothing and getAnalyticsMinorString returns an empty string.
        // A configuration change keeps it, as the recreated activity reads it again in onCreate.
        TmxLoginNotifier.getInstance().unregisterAllLoginListeners();
        if (!isChangingConfigurations()) {
            YCTMPresenceLoginAPIInitializer.instance = null;
        }

        super.onDestroy();

        DLog.v(TAG, "Destroyed Analytics receiver");
        // Both references are set in onCreate, so this check only matters if onCreate did not get
        // that far.
        if (localBroadcastReceiver != null && localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(localBroadcastReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    /////////////////////////////////////////////////////////////////////////////////////
    //
    //   PresenceInternalLoginListener
    //
    /////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onPresenceSdkConfigSuccessful() {

        Log.d(TAG, "Inside onPresenceSdkConfigSuccessful");

        // Unregistering the config listener before start keeps a later config result from reaching
        // this activity again until configurePresence registers it anew.
        PresenceSDK.getPresenceSDK( getApplicationContext() ).unregisterConfigListener(this);
        // All login listeners are cleared before this one is added, so a repeated config success,
        // e.g. after configurePresence reruns on logout, leaves exactly one registration of this
        // activity.
        TmxLoginNotifier.getInstance().unregisterAllLoginListeners();

        // Places the SDK's UI into ticketmaster_fragment_container and passes this activity as its
        // login listener.
        PresenceSDK.getPresenceSDK( getApplicationContext() ).start(this, com.dranotix.pres.sdk.v1.R.id.ticketmaster_fragment_container, this);
        TmxLoginNotifier.getInstance().registerLoginListener(this);
        configureAnalyticsReceiver();
    }

    @Override
    public void onPresenceSdkConfigFailed(String message) {
        Log.d(TAG, "Inside onPresenceSdkConfigFailed");

        // On failure only the listener is removed; the SDK fragment is never started and the
        // container stays empty.
        PresenceSDK.getPresenceSDK( getApplicationContext() ).unregisterConfigListener(this);
    }

    @Override
    public void onLoginSuccessful(TMLoginApi.BackendName backendName, String message) {
        Log.d(TAG, "Inside onLoginSuccessful");

        // The visibility change goes through runOnUiThread so this callback can arrive on any
        // thread.
        runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    signOut.setVisibility(View.VISIBLE);
                }
            }
        );

        // Any backend other than ARCHTICS, including null, is stored as the host token. For
        // example, a HOST login with showTicketsScreen true stores hostToken, and postLoginEvent
        // then posts nothing and keeps the activity open.
        if(logIntoSSO) {
            DLog.v(TAG, "new logins");
            if (backendName == TMLoginApi.BackendName.ARCHTICS) {
                archticsToken = message;
            } else {
                hostToken = message;
            }
            postLoginEvent();

        }
    }

    @Override
    public void onLoginFailed(TMLoginApi.BackendName backendName, String errorMessage) {
        Log.d(TAG, "Inside onLoginFailed");
    }

    @Override
    public void onLoginCancelled(TMLoginApi.BackendName backendName) {
        Log.d(TAG, "Inside onLoginCancelled");
    }

    @Override
    public void onLoginWindowDidDisplay(TMLoginApi.BackendName backendName) {

    }

    @Override
    public void onLoginMethodUsed(TMLoginApi.BackendName backendName, TMLoginApi.LoginMethod loginMethod) {
        Log.d(TAG, "Inside onLoginMethodUsed");
    }

    @Override
    public void onLoginForgotPasswordClicked(TMLoginApi.BackendName backendName) {
        Log.d(TAG, "Inside onLoginForgotPasswordClicked");
    }

    @Override
    public void onCacheCleared() {
        Log.d(TAG, "Inside onCacheCleared");
    }

    @Override
    public void onTokenRefreshed(TMLoginApi.BackendName backendName, String message) {

    }

    @Override
    public void onRefreshTokenFailed(TMLoginApi.BackendName backendName) {

    }

    /**
     * Always posts a TicketMasterLogInEvent, even when memberInfo is null; in that case id,
     * firstName and email are all empty strings and nothing is written to preferences.
     */
    @Override
    public void onMemberUpdated(TMLoginApi.BackendName backendName, UserInfoManager.MemberInfo memberInfo) {

        String id = "";
        String firstName;
        String email;

        if (memberInfo != null) {
            id = memberInfo.getMemberId();
            firstName = memberInfo.getFirstName();
            email = memberInfo.getEmail();
            edit.putString("email", memberInfo.getEmail());
            edit.putString("fname", memberInfo.getFirstName());
            edit.putString("lname", memberInfo.getLastName());
            edit.putString("id", memberInfo.getMemberId());
            edit.putString("postalCode", memberInfo.getPostCode());
            edit.putString("language", memberInfo.getPreferredLanguage());
            // For a backend that is neither ARCHTICS nor HOST, "country" is not written and keeps
            // any earlier value.
            if(backendName == TMLoginApi.BackendName.ARCHTICS) {
                edit.putString("country", memberInfo.getArchticsCountry().mName);
            }
            else if(backendName == TMLoginApi.BackendName.HOST) {
                edit.putString("country", memberInfo.getHostCountry().mStandard);
            }
            edit.putString("hMacId", memberInfo.getHmacId());
            edit.putBoolean("doNotSell", memberInfo.doNotSellFlag());
            edit.apply();
        } else {
            firstName = "";
            email = "";
        }

        // A null backend is sent as -1; otherwise the enum's ordinal is used.
        int backendNum = backendName != null ? backendName.ordinal() : -1;
        TicketMasterLogInEvent event = new TicketMasterLogInEvent(backendNum, id, firstName, email);
        RxBus.getInstance().post(event);
    }

    @Override
    public void onLoginAllCompleted() {
        Log.d(TAG, "Inside onLoginAllCompleted");
        // Only sets the result for the caller; the activity stays open.
        setResult(RESULT_OK);
    }

    @Override
    public void onLogoutAllSuccessful() {

        Log.d(TAG, "Inside onLogoutAllSuccessful");
        Log.d(TAG, "User is logged in: "+ PresenceSDK.getPresenceSDK( getApplicationContext() ).isLoggedIn());

        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        signOut.setVisibility(View.GONE);
                    }
                }
        );

        // Removes the same keys that onMemberUpdated writes, so no member details stay in the file
        // after a full logout.
        edit.remove("email");
        edit.remove("fname");
        edit.remove("lname");
        edit.remove("postalCode");
        edit.remove("language");
        edit.remove("country");
        edit.remove("hMacId");
        edit.remove("doNotSell");
        edit.remove("id");
        edit.apply();
    }

    @Override
    public void onLogoutSuccessful(TMLoginApi.BackendName backendName) {
        Log.d(TAG, "Inside onLogoutSuccessful");

        // The backend's token ends with its session, so a later login is never posted with it.
        if (backendName == TMLoginApi.BackendName.ARCHTICS) {
            archticsToken = null;
        } else {
            hostToken = null;
        }

        // Only an ARCHTICS logout posts the SSO logout event; a HOST logout clears its token
        // silently.
        if(logIntoSSO && backendName == TMLoginApi.BackendName.ARCHTICS) {
            TMSSOLogoutEvent event = new TMSSOLogoutEvent();
            RxBus.getInstance().post(event);
        }

        Log.d(TAG, "User is logged in: "+ PresenceSDK.getPresenceSDK( getApplicationContext() ).isLoggedIn());
        // Once no backend is logged in, configurePresence runs again: it re-registers this
        // activity as config listener and calls setConfig, so a new config success restarts the
        // SDK fragment.
        if(!PresenceSDK.getPresenceSDK(this.getApplicationContext()).isLoggedIn()) {
            configurePresence();
        }
    }

    @Override
    public void onLogoutFailed(TMLoginApi.BackendName backendName, final String errorMessage) {
        Log.d(TAG, "Inside onLogoutFailed");
    }

    /**
     * Listens through LocalBroadcastManager, so only broadcasts sent inside this process reach the
     * analytics receiver; it is called on each config success.
     */
    private void configureAnalyticsReceiver() {

        DLog.v(TAG, "Configure Analytics receiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.MYTICKETSCREENSHOWED");
        intentFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.MANAGETICKETSCREENSHOWED");
        intentFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.ADDPAYMENTINFOSCREENSHOWED");
        intentFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.MYTICKETBARCODESCREENSHOWED");
        intentFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.TICKETDETAILSSCREENSHOWED");
        intentFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.TRANSFERINITIATED");
        intentFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.TRANSFERACCEPTED");
        intentFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.TRANSFERCANCELLED");
        intentFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.RESALEINITIATED");
        intentFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.RESALECANCELLED");
        intentFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.RESALEEDITED");
        intentFilter.addAction("com.dranotix.presencesdk.eventanalytic.action.ACTION_ADD_TO_WALLET_INITIATE");
        if (localBroadcastReceiver != null && localBroadcastManager != null) {

            DLog.v(TAG, "Register Analytics receiver");
            localBroadcastManager.registerReceiver(localBroadcastReceiver, intentFilter);
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        return "TM_PRESENCE";
    }

    @Override
    public String getAnalyticsMinorString() {
        // Gives the configured team name, or an empty string when the initializer is missing or
        // the name is empty.
        if (YCTMPresenceLoginAPIInitializer.instance != null && !TextUtils.isEmpty(YCTMPresenceLoginAPIInitializer.instance.params.teamName)) {
            return YCTMPresenceLoginAPIInitializer.instance.params.teamName;
        }
        return "";
    }

    /**
     * Builds the SDK experience configuration from the exp* values of the initializer params; does
     * nothing when the initializer has not run.
     */
    private void configureExperience() {
        if (YCTMPresenceLoginAPIInitializer.instance != null) {
            ExperienceConfiguration experienceConfiguration = new ExperienceConfiguration.Builder(YCTMPresenceLoginAPIInitializer.instance.params.expSubDomain, YCTMPresenceLoginAPIInitializer.instance.params.expAppID, YCTMPresenceLoginAPIInitializer.instance.params.expAppName, YCTMPresenceLoginAPIInitializer.instance.params.expAppSource)
                    .setApiKey(YCTMPresenceLoginAPIInitializer.instance.params.expAPIKey)
                    .setSsoSigningKey(YCTMPresenceLoginAPIInitializer.instance.params.expSSOSigningKey)
                    .setApiVersion(YCTMPresenceLoginAPIInitializer.instance.params.expAPIVersion)
                    .build();

            PresenceSDK.getPresenceSDK(getApplicationContext()).setExperienceConfiguration(experienceConfiguration);
        }
    }

    /**
     * The whole method is skipped when the initializer is missing or its host key is empty; then
     * no config listener is registered and the SDK fragment is never started.
     */
    private void configurePresence() {
        if (YCTMPresenceLoginAPIInitializer.instance != null && !TextUtils.isEmpty(YCTMPresenceLoginAPIInitializer.instance.params.getHostKey()) ) {
            PresenceSDK.getPresenceSDK( getApplicationContext() ).registerConfigListener(this);
            if (YCTMPresenceLoginAPIInitializer.instance != null && !TextUtils.isEmpty(YCTMPresenceLoginAPIInitializer.instance.params.loginButton)) {
                // "createAccount" selects the create-account button; "forgotPassword", any other
                // text and an empty value all select forgot-password.
                switch (YCTMPresenceLoginAPIInitializer.instance.params.loginButton) {
                    case FORGOT_PASSWORD:
                        PresenceSDK.getPresenceSDK(getApplicationContext()).setLoginAccountOptionButton(PresenceSDK.LoginAccountOption.FORGOT_PASSWORD);
                        break;
                    case CREATE_ACCOUNT:
                        PresenceSDK.getPresenceSDK(getApplicationContext()).setLoginAccountOptionButton(PresenceSDK.LoginAccountOption.CREATE_ACCOUNT);
                        break;
                    default:
                        PresenceSDK.getPresenceSDK(getApplicationContext()).setLoginAccountOptionButton(PresenceSDK.LoginAccountOption.FORGOT_PASSWORD);
                        break;
                }
            } else {
                PresenceSDK.getPresenceSDK(getApplicationContext()).setLoginAccountOptionButton(PresenceSDK.LoginAccountOption.FORGOT_PASSWORD);
            }

            if (branding_color != Color.WHITE) {
                PresenceSDK.getPresenceSDK(getApplicationContext()).setBrandingColors(branding_color, branding_color, branding_color);
            }

            // The sign-out button follows the SDK's current session state before any login
            // callback arrives.
            if(PresenceSDK.getPresenceSDK(this.getApplicationContext()).isLoggedIn()) {
                signOut.setVisibility(View.VISIBLE);

                // Links a session that existed before launch to the app's SSO, using the stored
                // access tokens of both backends.
                if(logIntoSSO && loginExistingUser){
                    DLog.v(TAG, "link existing logins to our SSO");
                    archticsToken = TokenManager.getInstance(getApplicationContext()).getAccessToken(TMLoginApi.BackendName.ARCHTICS);
                    hostToken = TokenManager.getInstance(getApplicationContext()).getAccessToken(TMLoginApi.BackendName.HOST);

                    // These lookups complete asynchronously; postLoginEvent below runs without
                    // waiting for them and does not read their results.
                    UserInfoManager.getInstance(getApplicationContext()).getMemberInfo(TMLoginApi.BackendName.ARCHTICS, new PresenceSDK.MemberInfoCompletionCallback() {
                        @Override
                        public void onMemberInfoLoaded(UserInfoManager.MemberInfo memberInfo, String errorMessage) {
                            archticsMemberInfo = memberInfo;
                        }
                    });

                    UserInfoManager.getInstance(getApplicationContext()).getMemberInfo(TMLoginApi.BackendName.HOST, new PresenceSDK.MemberInfoCompletionCallback() {
                        @Override
                        public void onMemberInfoLoaded(UserInfoManager.MemberInfo memberInfo, String errorMessage) {
                            hostMemberInfo = memberInfo;
                        }
                    });
                    // With showTicketsScreen false this finishes the activity, but the method
                    // still goes on to setConfig below, because finish does not return early.
                    postLoginEvent();
                }
            }
            else{
                signOut.setVisibility(View.GONE);
            }

            // setConfig comes after registerConfigListener, so its success or failure reaches this
            // activity's config callbacks.
            PresenceSDK.getPresenceSDK( getApplicationContext() ).setConfig(
                    YCTMPresenceLoginAPIInitializer.instance.params.getHostKey(),
                    YCTMPresenceLoginAPIInitializer.instance.params.getTeamName(),
                    YCTMPresenceLoginAPIInitializer.instance.params.shouldUseNewAccountManager(),
                    isQuickLogin,
                    isAutoLogin);
        }
    }

    /**
     * Posts at most one SSO login event. Example: archticsToken "a", hostToken "h",
     * showTicketsScreen true posts the Archtics event with the host flag false and stays open;
     * archticsToken empty, hostToken "h", showTicketsScreen false posts the Host event with the
     * host flag true and finishes.
     */
    private void postLoginEvent(){
        DLog.v(TAG, "login user into SSO");
        // The Archtics token takes precedence; the Host token is only used when the tickets screen is hidden
        if (!TextUtils.isEmpty( archticsToken )) {
            TMSSOLoginEvent event = new TMSSOLoginEvent(archticsToken, ycUrl, isEmbeddedMode, false, featureId);
            RxBus.getInstance().post(event);
        } else if (!showTicketsScreen) {
            if (!TextUtils.isEmpty(hostToken)) {
                TMSSOLoginEvent event = new TMSSOLoginEvent(hostToken, ycUrl, isEmbeddedMode, true, featureId);
                RxBus.getInstance().post(event);
            }
        }

        // The activity finishes whenever the tickets screen is hidden, even if both tokens are
        // empty and nothing was posted.
        if(!showTicketsScreen) finish();

    }
}
