/*
 * Reads a token and login options from the launching intent, then starts exactly one of three
 * paths: Archtics linking, host linking when host login is allowed, or a host-not-allowed popup.
 * Both linking paths call BelravelAccountManager with this activity as the listener, so the result
 * comes back through onSuccess or onFailure. Those callbacks notify a static listener and finish,
 * or otherwise resolve the feature url or show an error popup. The hasRun flag is shared by both
 * linking methods, and host credentials combine the token with member fields read from a private
 * SharedPreferences file.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dranotix.presencesdk.PresenceSDK;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.TicketmasterMemberData;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

/**
 * Handles signin with Ticketmaster through the Presence SDK.
 *
 * The token passed in is either linked as an Archtics token, or, for host logins, sent together with
 * the stored Ticketmaster member data as a host token.
 */
public class TicketmasterPresSSOLoginActivity extends YinzMenuActivity implements BelravelAccountManager.AccountRequestListener {

    /**
     * Intent extra keys. A caller must use these exact strings for onCreate to read the values.
     */
    public static final String EXTRA_FEATURE_LAUNCH_URL = "TM PRESENCE SSO Feature url";
    public static final String EXTRA_SSO_EMBEDDED_MODE = "TM PRESENCE SSO feature embedded";
    public static final String EXTRA_TM_SSO_HOST_LOGIN = "TM PRESENCE SSO host login";
    public static final String PROMO_CONFIG = "TM PRESENCE PROMO CONFIG";
    public static final String TM_SSO_TOKEN = "TM PRESENCE SSO TOKEN";
    public static final String TM_SSO_ERROR_TITLE = "TM PRESENCE SSO ERROR TITLE";
    public static final String TM_SSO_ERROR_MSG = "TM PRESENCE SSO ERROR MSG";
    public static final String TM_SSO_SHOW_LOGOUT_BUTTON = "TM PRESENCE SSO SHOW LOGOUT BUTTON";
    public static final String TM_ALLOW_HOST_LOGIN = "TM PRESENCE ALLOW HOST LOGIN";


    /**
     * Feature url resolved after a successful link, used only when the relevant static listener is
     * null.
     */
    private YCUrl ycUrl;
    private String token;

    /**
     * Host-login error text. The custom popups appear only when both title and message are
     * non-empty.
     */
    private String loggedInToHostErrorTitle;
    private String loggedInToHostErrorMessage;
    private boolean loggedInToHostShowLogoutButton = false;
    private boolean isEmbeddedMode = false;

    /**
     * isHostLogin chooses the host path, and allowHostLogin decides whether that path may run or
     * ends in the error popup.
     */
    private boolean allowHostLogin;
    private boolean isHostLogin;

    // guards against linking more than once
    private volatile boolean hasRun = false;


    /**
     * Callbacks notified when the SSO flow completes; mEmbeddedListener is used in embedded mode.
     */
    public static TMSSOListener mListener;
    /**
     * Because these are static, every instance shares them, and they are read when a request
     * completes rather than captured at launch, so a value set after start still applies.
     */
    public static TMSSOListener mEmbeddedListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Extras are read before super.onCreate, so the fields are set before any base-class setup
        // runs.
        if (getIntent() != null) {
            if (getIntent().hasExtra(TM_SSO_TOKEN)) {
                token = getIntent().getStringExtra(TM_SSO_TOKEN);
            }
            if (getIntent().hasExtra(TM_SSO_ERROR_MSG)) {
                loggedInToHostErrorMessage = getIntent().getStringExtra(TM_SSO_ERROR_MSG);
            }
            if (getIntent().hasExtra(TM_SSO_ERROR_TITLE)) {
                loggedInToHostErrorTitle = getIntent().getStringExtra(TM_SSO_ERROR_TITLE);
            }
            if (getIntent().hasExtra(TM_SSO_SHOW_LOGOUT_BUTTON)) {
                // Each guarded read leaves the field's initial value (false or null) when the
                // extra is absent.
                loggedInToHostShowLogoutButton = getIntent().getBooleanExtra(TM_SSO_SHOW_LOGOUT_BUTTON, false);
            }
            if (getIntent().hasExtra(TM_ALLOW_HOST_LOGIN)) {
                allowHostLogin = getIntent().getBooleanExtra(TM_ALLOW_HOST_LOGIN, false);
            }
            if (getIntent().hasExtra(EXTRA_SSO_EMBEDDED_MODE)){
                isEmbeddedMode = getIntent().getBooleanExtra(EXTRA_SSO_EMBEDDED_MODE, false);
            }
            if (getIntent().hasExtra(EXTRA_TM_SSO_HOST_LOGIN)) {
                isHostLogin = getIntent().getBooleanExtra(EXTRA_TM_SSO_HOST_LOGIN, false);
            }
            if (getIntent().hasExtra(EXTRA_FEATURE_LAUNCH_URL)) {
                // The cast throws ClassCastException if the extra holds some other Serializable
                // type.
                this.ycUrl = (YCUrl) getIntent().getSerializableExtra(EXTRA_FEATURE_LAUNCH_URL);
            }
        }

        if (ycUrl != null) {
            Log.d("checkLogout in TMSSO", "YCurl is: " + ycUrl.toStringUrl());
        }

        super.onCreate(savedInstanceState);

        // Without a token no request is made and the activity is not finished here.
        if (this.token != null) {
            postShowSpinner();
            Log.d("checkLogout in TMSSO", "Token received");
            // Decision table: isHostLogin false goes to Archtics whatever allowHostLogin says,
            // host and allowed goes to linkTMHost, and host but not allowed goes to the popup.
            if (!isHostLogin) {
               linkTMArchtics(this.token);
            } else if (allowHostLogin) {
                linkTMHost(this.token);
            } else {
                showHostLoginNotAllowedPopup();
            }
        }
    }


    /**
     * Shows the configured host-login error popup, if both a title and a message were given.
     */
    private void showHostLoginNotAllowedPopup() {
        // If either string is empty no popup is shown and nothing calls finish, so the activity
        // stays open with the spinner hidden.
        postHideSpinner();
        if (!TextUtils.isEmpty(loggedInToHostErrorTitle) && !TextUtils.isEmpty(loggedInToHostErrorMessage)) {
            // With the logout button, OK only finishes and LOG OUT logs the host out through the
            // SDK first. Without it, the single OK does both.
            if (loggedInToHostShowLogoutButton) {
                Popup.actionPopup(this, mainHandler, loggedInToHostErrorTitle, loggedInToHostErrorMessage, new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, "OK", new Runnable() {
                            @Override
                            public void run() {
                                PresenceSDK.getPresenceSDK(TicketmasterPresSSOLoginActivity.this).logOutHost();
                                finish();
                            }
                        },
                        "LOG OUT");


            } else {
                Popup.actionPopup(this, mainHandler, loggedInToHostErrorTitle, loggedInToHostErrorMessage, new Runnable() {
                            @Override
                            public void run() {
                                PresenceSDK.getPresenceSDK(TicketmasterPresSSOLoginActivity.this).logOutHost();
                                finish();
                            }
                        },
                        "OK");
            }

        }
    }


    @Override
    public void onSuccess(AccountRequestType type, Object data) {

        // Embedded mode reports to mEmbeddedListener and normal mode to mListener. When the
        // matching listener is null, launchFeature runs instead, and type and data are not used.
        if (isEmbeddedMode) {

            if (mEmbeddedListener != null) {
                postHideSpinner();
                mEmbeddedListener.onTMSSOSuccess();
                finish();
            } else {
                postHideSpinner();
                launchFeature();
            }
        } else {
            if (mListener != null) {
                postHideSpinner();
                mListener.onTMSSOSuccess();
                finish();
            } else {
                postHideSpinner();
                launchFeature();
            }
        }

    }

    @Override
    public void onFailure(AccountRequestType type, int response_code, SSOErrorResponse error) {
       // In normal mode a non-null mListener takes over the failure entirely and no popup is shown
       // here.
       if (!isEmbeddedMode) {
           if (mListener != null) {
               postHideSpinner();
               mListener.onTMSSOFailure(isHostLogin, error);
               finish();
           } else {
               postHideSpinner();


               // The custom host popup needs a host login that is not allowed plus both strings
               // non-empty. In every other case the generic SSO error popup is used.
               if (isHostLogin && !allowHostLogin && !TextUtils.isEmpty(loggedInToHostErrorTitle) && !TextUtils.isEmpty(loggedInToHostErrorMessage)) {
                   if (loggedInToHostShowLogoutButton) {
                       Popup.actionPopup(this, mainHandler, loggedInToHostErrorTitle, loggedInToHostErrorMessage, new Runnable() {
                                   @Override
                                   public void run() {
                                       finish();
                                   }
                               },
                               "OK", new Runnable() {
                                           @Override
                                           public void run() {
                                               // This path calls logOut, whereas
                                               // showHostLoginNotAllowedPopup calls logOutHost.
                                               PresenceSDK.getPresenceSDK(TicketmasterPresSSOLoginActivity.this).logOut();
                                               finish();
                                           }
                                       },
                                       "LOG OUT");
                   } else {
                       Popup.actionPopup(this, mainHandler, loggedInToHostErrorTitle, loggedInToHostErrorMessage, new Runnable() {
                                   @Override
                                   public void run() {
                                       finish();
                                   }
                               },
                               "OK");
                   }
               } else {
                   // The text comes from static fields on SSOErrorResponse, not from the error
                   // instance passed in.
                   Popup.actionPopup(this, mainHandler, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage, new Runnable() {
                               @Override
                               public void run() {
                                   finish();
                               }
                           },
                           "OK");
               }
           }
       } else {
           // In embedded mode a popup is always shown first, and the listener is told only when
           // the user taps. finish is inside the null check, so with no embedded listener a tap
           // leaves the activity open.
           postHideSpinner();
           if (isHostLogin && !allowHostLogin && !TextUtils.isEmpty(loggedInToHostErrorTitle) && !TextUtils.isEmpty(loggedInToHostErrorMessage)) {
               if (loggedInToHostShowLogoutButton) {
                   Popup.actionPopup(this, mainHandler, loggedInToHostErrorTitle, loggedInToHostErrorMessage, new Runnable() {
                               @Override
                               public void run() {
                                   if (mEmbeddedListener != null) {
                                       mEmbeddedListener.onTMSSOFailure(isHostLogin, error);
                                       finish();
                                   }
                               }
                           },
                           "OK", new Runnable() {
                                       @Override
                                       public void run() {
                                           PresenceSDK.getPresenceSDK(TicketmasterPresSSOLoginActivity.this).logOut();
                                           if (mEmbeddedListener != null) {
                                               mEmbeddedListener.onTMSSOFailure(isHostLogin, error);
                                               finish();
                                           }
                                       }
                                   },
                                   "LOG OUT");
               } else {
                   // With the logout button off, this branch shows the generic SSO text even
                   // though the host strings were checked as non-empty.
                   Popup.actionPopup(this, mainHandler, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage, new Runnable() {
                               @Override
                               public void run() {
                                   if (mEmbeddedListener != null) {
                                       mEmbeddedListener.onTMSSOFailure(isHostLogin, error);
                                       finish();
                                   }

                               }
                           },
                           "OK");
               }
           } else {
               Popup.actionPopup(this, mainHandler, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage, new Runnable() {
                           @Override
                           public void run() {
                               if (mEmbeddedListener != null) {
                                   mEmbeddedListener.onTMSSOFailure(isHostLogin, error);
                                   finish();
                               }
                           }
                       },
                       "OK");
           }
       }
    }

    @Override
    protected void onDestroy() {
       super.onDestroy();
    }

    /**
     * Resolves the feature url, if it is a YC link, and closes this activity.
     */
    private void launchFeature() {
        // Only YC links are resolved. A non-YC url, or no url at all, just finishes.
        postHideSpinner();
        if (this.ycUrl != null) {
            if (ycUrl.isYCLink()) {
                YCUrlResolver.get().resolveUrl(ycUrl, this);
            }
            finish();
        } else {
            finish();
        }
    }


    /**
     * Links the Archtics-format token the SDK passed back, or authenticates with it if no user is signed in.
     */
    public void linkTMArchtics(String token) {

        // hasRun is never cleared in this class and is shared with linkTMHost, so any second
        // linking call on the same instance returns with no request and no callback.
        if (hasRun) {
            return;
        } else {
            hasRun = true;
            // A null or empty token finishes immediately without calling onSuccess or onFailure.
            if (!TextUtils.isEmpty(token)) {

                AccountCredentials credentials = new AccountCredentials(AuthenticationType.TICKETMASTER_ARCHTICS, token);
                // A signed-out user is authenticated with the Archtics type, and a signed-in user
                // gets the credentials linked to the existing account. Either way the result
                // arrives in this activity's callbacks.
                if (!BelravelAccountManager.isUserAuthenticated()) {
                    BelravelAccountManager.authenticateUser(AuthenticationType.TICKETMASTER_ARCHTICS, this, credentials);
                } else {
                    BelravelAccountManager.linkAccount(this, credentials);
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Host variant: the token becomes the access token on member data read from preferences, and
     * the request uses the host authentication type.
     */
    public void linkTMHost(String token) {
        if (hasRun) {
            return;
        } else {
            hasRun = true;
            TicketmasterMemberData data = populateMemberData();
            if (!TextUtils.isEmpty(token) && (data != null)) {
                data.setAccessToken(token);
                AccountCredentials credentials = new AccountCredentials(data);
                if (!BelravelAccountManager.isUserAuthenticated()) {
                    BelravelAccountManager.authenticateUser(AuthenticationType.TICKETMASTER_HOST, this, credentials);
                } else {
                    BelravelAccountManager.linkAccount(this, credentials);
                }
            } else {
                finish();
            }
        }
    }


    /**
     * Unlinks the Ticketmaster Archtics account.
     */
    public static void unlinkTMtoSSO() {
        // Runs without an activity instance, and its results are only logged.
        BelravelAccountManager.unlinkAccount(new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType type, Object data) {
                DLog.v("SSO|TM_ARCTICS", "Successfully unlinked account for type: ");
            }

            @Override
            public void onFailure(AccountRequestType type, int response_code, SSOErrorResponse error) {
                DLog.v("SSO|TM_ARCTICS", "Failure unlinking account. Response code: " + response_code + " title: " + SSOErrorResponse.errorTitle + " message: " + SSOErrorResponse.errorMessage);
            }
        }, AuthenticationType.TICKETMASTER_ARCHTICS);
    }


    /**
     * A key missing from the preference file leaves that field unset rather than empty, so the ""
     * defaults are never returned. doNotSell must be stored as a boolean, or getBoolean throws
     * ClassCastException. It is then sent as the string "true" or "false".
     */
    public TicketmasterMemberData populateMemberData() {

        TicketmasterMemberData data = new TicketmasterMemberData();
        SharedPreferences preferences = getSharedPreferences("TM SSO pref file name", Context.MODE_PRIVATE);
        if (preferences.contains("email")) {
            data.setEmail(preferences.getString("email", ""));
        }

        if (preferences.contains("fname")) {
            data.setFirstName(preferences.getString("fname", ""));
        }
        if (preferences.contains("lname")) {
            data.setLastName(preferences.getString("lname", ""));
        }
        if (preferences.contains("postalCode")) {
            data.setPostalCode(preferences.getString("postalCode", ""));
        }
        if (preferences.contains("language")) {
            data.setLanguage(preferences.getString("language", ""));
        }

        if (preferences.contains("country")) {
            data.setCountry(preferences.getString("country", ""));
        }

        if (preferences.contains("hMacId")) {
            data.setHmacId(preferences.getString("hMacId", ""));
        }

        if (preferences.contains("id")) {
            data.setMemberId(preferences.getString("id", ""));
        }

        if (preferences.contains("doNotSell")) {
            data.setDoNotSell(Boolean.toString(preferences.getBoolean("doNotSell", false)));
        }

        return data;
    }

}
