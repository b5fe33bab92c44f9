/*
 * Shows one row per account in the SSO config and lets the user link or unlink each one. A row
 * click either confirms and unlinks an already linked account or starts a login flow: the Facebook
 * LoginManager, the TwitterLoginButton, the presence launcher activity, or YCLoginActivity for
 * request code 99. Each flow ends in onActivityResult, twitterCallback, the static TMSSOListener
 * or the profile tracker, and then in linkAccount or unlinkAccount. The fields linkButton,
 * authType, isFacebookWorkflow and isNativeLinkWorkflow are set before a flow starts and read when
 * it ends. onLinkEventSuccess refreshes the row and clears both workflow flags.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.dranotix.presencesdk.PresenceSDK;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.integrations.ticketmaster.TicketMasterPresLauncherActivity;
import com.belravel.integrations.ticketmaster.YCTMPresenceLoginAPIInitializer;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.social.facebook.FacebookManager;

import java.util.Arrays;

public class LinkAccountActivity extends YinzMenuActivity
{
    /**
     * Request code for YCLoginActivity launches; onActivityResult treats every other request code
     * as a result from the Facebook or Twitter SDK.
     */
    public static final int REQUEST_CODE_ACCOUNT_LINK = 99;
    public static final String EXTRA_ACCOUNTS_CONFIG = "LinkAccountActivity accounts config";
    /**
     * Ten spaces appended to the "TWITTER" label by setAccountLinked when a Twitter session exists
     * and the account is linked.
     */
    public static final String TWITTER_LABEL_OFFSET = "          ";

    /**
     * Read once in onCreate. When it is null, populate adds no rows, so startLinkAccountWorkflow,
     * which dereferences config.workflows, cannot be reached from a click.
     */
    private SSOConfigData config;
    private LinearLayout accountsFrame;
    // Facebook
    private LoginButton buttonFacebook;
    /**
     * Created in onCreate; onActivityResult passes it every result whose request code is not 99,
     * so the Facebook SDK can finish a login it started.
     */
    private CallbackManager callbackManager;
    /**
     * Holds the tracker built for a FACEBOOK row in populate; onDestroy stops it and skips it when
     * no such row was built.
     */
    private ProfileTracker profileTracker;
    private View buttonFacebookUnlink;

    /**
     * View whose linked indicator onLinkEventSuccess refreshes for non-Twitter types. Each link or
     * unlink path assigns it before the request starts, so the refresh runs against the row that
     * started the flow.
     */
    private View linkButton;
    /**
     * Type of the most recently clicked account row; both the TM success listener and the
     * LINK_ACCOUNT_SUCCESS branch of onActivityResult pass it to onLinkEventSuccess.
     */
    private AuthenticationType authType;
    /**
     * Set only when a non-99 result arrives with a Facebook access token present; cleared by
     * onLinkEventSuccess.
     */
    private boolean isFacebookWorkflow;
    /**
     * True for any clicked type other than FACEBOOK and TWITTER. It decides whether a RESULT_OK
     * from YCLoginActivity is checked for an SSO result code.
     */
    private boolean isNativeLinkWorkflow;

    // Twitter
    private TwitterLoginButton buttonTwitter;
    private View buttonTwitterUnlink;
    private View facebookButtonGroup;
    private View twitterButtonGroup;

    /**
     * Set by the TM failure callback just before handleTMArchticsLinkError reads it; cleared in
     * onDestroy.
     */
    private boolean isTMHostLogin;
    /**
     * This field and the next two are filled from the "login" step extraData in
     * startTMArcticsLogin and are only read by handleTMArchticsLinkError.
     */
    private String loggedInToHostErrorTitle;
    private String loggedInToHostErrorMessage;
    /**
     * Defaults to false, so the LOG OUT button appears only when extraData sets the key.
     */
    private boolean loggedInToHostShowLogoutButton = false;

    @Override
    public String getAnalyticsMajorString()
    {
        return "SSO_ACCOUNTS";
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        DLog.v("Calling onCreate() in RegisterAccountActivity");
        // Config has to be loaded before populate builds the rows from it.
        config = BelravelAccountManager.getSSOConfig();
        DLog.v("SSO", "found config: " + ( config != null));
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        // populate dereferences accountsFrame, which only populateViews assigns, so populateViews
        // must have run by this point.
        populate();
        // The listener sits in a static field, so each new instance of this activity replaces the
        // one before. Success reuses authType, which was recorded by the last row click before the
        // presence flow launched.
        TicketmasterPresSSOLoginActivity.mListener = new TMSSOListener() {
            @Override public void onTMSSOSuccess()
            {
                DLog.v("SSO", "Successful TM auth, linking account");
                onLinkEventSuccess(authType);
            }
            @Override public void onTMSSOFailure(boolean isHostLogin, SSOErrorResponse error)
            {
                // Record whether the failure came from a host login before the handler decides
                // which popup to show.
                isTMHostLogin = isHostLogin;
                handleTMArchticsLinkError(error);
            }
        };
    }

    @Override
    protected void onDestroy()
    {
        // Stays null when config is null or contains no FACEBOOK account.
        if (profileTracker != null)
        {
            profileTracker.stopTracking();
        }

        isTMHostLogin = false;
        super.onDestroy();
    }

    /**
     * Rebuilds the account list from config.accounts in config order, inflating a layout that
     * depends on the type. Every row tagged with its AuthAccount sends clicks through onClick.
     */
    private void populate()
    {

        if (config == null)
            return;

        // Clearing first keeps a repeated call from adding duplicate rows.
        accountsFrame.removeAllViews();
        for(SSOConfigData.AuthAccount account : config.accounts)
        {
            View v;
            if (account.type == AuthenticationType.FACEBOOK)
            {
                v = inflate.inflate(R.layout.sso_linked_account_entry, null);
                // Button
                View button = v.findViewById(R.id.account_button);
                button.setOnClickListener(this);
                // onClick recognises account rows by this tag and reads the account back from it.
                button.setTag(account);
                // Shows or hides linked_icon on this row, based on the state currently stored in
                // BelravelAccountManager.
                setAccountLinked(account.type, button);
                // Label
                ((TextView)v.findViewById(R.id.button_text)).setText(account.buttonLabel);
                // Text
                ((TextView)v.findViewById(R.id.account_description)).setText(account.description);

                // Reacts to Facebook profile changes. A missing access token means Facebook logged
                // out, so the account is unlinked. A token present on an unlinked account only
                // sets the refresh target, because the link request itself is sent from
                // onActivityResult through linkFacebookAccount.
                profileTracker = new ProfileTracker()
                {
                    @Override
                    protected void onCurrentProfileChanged(final Profile old_profile, final Profile current_profile)
                    {
                        if (AccessToken.getCurrentAccessToken() == null)
                        {
                            DLog.v("Facebook|SSO", "Unlinking FB account");
                            linkButton = facebookButtonGroup;
                            unlinkAccount(AuthenticationType.FACEBOOK);
                        }
                        else if (!BelravelAccountManager.isAccountLinked(AuthenticationType.FACEBOOK))
                        {
                            DLog.v("Facebook|SSO", "Linking FB account");
                            linkButton = facebookButtonGroup;
                        }
                    }
                };

            }
            else if (account.type == AuthenticationType.TWITTER)
            {
                // Twitter rows use a TwitterLoginButton with a separate unlink view overlaid on
                // it.
                v = inflate.inflate(R.layout.sso_linked_twitter_entry, null);
                twitterButtonGroup = v;
                buttonTwitter = ((TwitterLoginButton)v.findViewById(R.id.twitter_login_button));
                // The button delivers login results to twitterCallback once onActivityResult
                // forwards them.
                buttonTwitter.setCallback(twitterCallback);
                buttonTwitter.setTextSize(15f);
                buttonTwitterUnlink = v.findViewById(R.id.trans_button);
                buttonTwitterUnlink.setOnClickListener(this);
                // onClick compares against buttonTwitterUnlink before it checks tags, so this view
                // always takes the confirm-unlink branch and never reaches
                // startLinkAccountWorkflow.
                buttonTwitterUnlink.setTag(account);
                // For TWITTER this only changes the button text; buttonTwitter was assigned just
                // above, as setAccountLinked requires.
                setAccountLinked(account.type, twitterButtonGroup);
            }
            else
            {
                // Every type other than FACEBOOK and TWITTER gets the generic row, and its button
                // starts the flow chosen by startLinkAccountWorkflow.
                v = inflate.inflate(R.layout.sso_linked_account_entry, null);
                // Button
                View button = v.findViewById(R.id.account_button);
                button.setOnClickListener(this);
                button.setTag(account);
                setAccountLinked(account.type, button);
                // Label
                ((TextView)v.findViewById(R.id.button_text)).setText(account.buttonLabel);
                // Text
                ((TextView)v.findViewById(R.id.account_description)).setText(account.description);
            }
            accountsFrame.addView(v);
        }
    }

    /**
     * Receives Twitter login results. On success it only logs the session from the result;
     * linkTwitterAccount reads the active session from TwitterCore again to build the credentials.
     */
    private Callback twitterCallback = new Callback<TwitterSession>()
    {
        @Override
        public void success(Result<TwitterSession> twitterSessionResult)
        {
            DLog.v("SSO|Twitter|Fabric", "Successful Twitter Callback");
            // Received the authorization result.
            TwitterSession session = twitterSessionResult.data;
            if (session != null)
            {
                DLog.v("SSO|Twitter|Fabric", "Twitter session found: " + "\n" + session.getUserName() +
                        " User Id: " + session.getUserId() + "\n" +
                        "Token: " + session.getAuthToken());
            }
            else
            {
                DLog.v("SSO|Twitter|Fabric", "Twitter session found to be NULL");
            }

            // Target the Twitter row so the refresh after a successful link updates it.
            linkButton = twitterButtonGroup;
            linkTwitterAccount();
        }
        @Override
        public void failure(TwitterException e)
        {
            // Failure is only logged; no popup is shown and the spinner state is left as it is.
            DLog.v("SSO|Twitter|Fabric", "FAILED Twitter Callback.  Exception: " + e.getMessage());
        }

    };

    /**
     * Updates a row to match BelravelAccountManager.isAccountLinked(type). For other types it
     * toggles linked_icon: linked gives VISIBLE, unlinked gives GONE. For TWITTER it sets the
     * padded label only when the account is linked and an active session exists, and otherwise
     * leaves the text unchanged. The linkButton parameter shadows the field of the same name.
     */
    private void setAccountLinked(final AuthenticationType type, final View linkButton)
    {
        DLog.v("SSO", "Setting account linked for: " + type + " : " + BelravelAccountManager.isAccountLinked(type));
        boolean isLinked = BelravelAccountManager.isAccountLinked(type);

        if (type == AuthenticationType.TWITTER)
        {
            // Twitter can be a special case
            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();

            if (session != null && isLinked)
            {
                buttonTwitter.setText("TWITTER" + TWITTER_LABEL_OFFSET);
            }
        }
        else
        {
            // A null view, for example a refresh target that was never assigned, skips the refresh
            // without failing.
            if (linkButton != null)
            {
                View subView = linkButton.findViewById(R.id.linked_icon);
                if (subView != null)
                    subView.setVisibility(isLinked ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();
        setTitle("ACCOUNTS");
    }

    @Override
    protected void populateViews()
    {
        // This is the only place accountsFrame is assigned, so populate depends on it running
        // first.
        setContentView(R.layout.sso_link_account_activity);
        accountsFrame = (LinearLayout) findViewById(R.id.accounts_frame);
    }

    BelravelAccountManager.AccountRequestListener requestListener = new BelravelAccountManager.AccountRequestListener()
    {
        @Override
        public void onSuccess(AccountRequestType request_type, Object extra_data)
        {
            switch (request_type)
            {

            }
        }

        @Override
        public void onFailure(AccountRequestType request_type, int status_code, SSOErrorResponse error_response)
        {
            // Both callbacks branch on the request type, and only failure does anything outside
            // the switch: it hides the spinner.
            postHideSpinner();
            switch (request_type)
            {

            }
        }
    };


    /**
     * Sends an unlink request for the given type. On success it also ends the local SDK session
     * for that type and refreshes the row through onLinkEventSuccess. On failure it hides the
     * spinner and shows the static SSOErrorResponse title and message.
     */
    private void unlinkAccount(final AuthenticationType authType)
    {
        BelravelAccountManager.unlinkAccount(new BelravelAccountManager.AccountRequestListener()
        {
            @Override
            public void onSuccess(AccountRequestType request_type, Object extra_data)
            {
                DLog.v("SSO", "Successfully unlinked account for type: " + String.valueOf(authType));
                switch(authType)
                {
                    // FACEBOOK clears the local Facebook login; both TICKETMASTER types log out of
                    // PresenceSDK. Other types keep their SDK state.
                    case FACEBOOK: FacebookManager.logoutLocal(LinkAccountActivity.this); break;
                    case TICKETMASTER_ARCHTICS: case TICKETMASTER_HOST: PresenceSDK.getPresenceSDK(LinkAccountActivity.this).logOut(); break;
                    default: break;
                }
                // The same refresh path as linking: setAccountLinked re-reads the linked state, so
                // the indicator disappears once the account is unlinked.
                onLinkEventSuccess(authType);
            }

            @Override
            public void onFailure(AccountRequestType request_type, int status_code, SSOErrorResponse error_response)
            {
                DLog.v("SSO", "Failure unlinking account. Response code: " + status_code
                        + " title: " + SSOErrorResponse.errorTitle
                        + " message: " + SSOErrorResponse.errorMessage);
                DLog.v("SSO", "Moving on to laod user data.");
                postHideSpinner();
                // The popup is shown through mainHandler, and its OK action does nothing beyond
                // closing.
                Popup.actionPopup(LinkAccountActivity.this, mainHandler, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage, (new Runnable() {@Override public void run() {}}), "OK");
            }
        }, authType);
    }

    /**
     * The checks run in this order: the two dedicated unlink views first, then any view tagged
     * with an AuthAccount. super.onClick is called at the end in every case.
     */
    @Override
    public void onClick(View v)
    {
        if (v.equals(buttonFacebookUnlink))
        {
            // The account config supplies the confirmation dialog's title and message.
            final SSOConfigData.AuthAccount account = BelravelAccountManager.getAuthAccountConfig(AuthenticationType.FACEBOOK);

            Popup.actionPopup(this, account.unlinkDialogTitle, account.unlinkDialogMessage,
                    (new Runnable() {@Override public void run(){
                        postShowSpinner();
                        linkButton = facebookButtonGroup;
                        unlinkAccount(account.type);
                    }}), "OK",
                    (new Runnable() {@Override public void run() {}}), "Cancel");
        }
        else if (v.equals(buttonTwitterUnlink))
        {
            final SSOConfigData.AuthAccount account = BelravelAccountManager.getAuthAccountConfig(AuthenticationType.TWITTER);
            Popup.actionPopup(this, account.unlinkDialogTitle, account.unlinkDialogMessage,
                    (new Runnable() {@Override public void run(){
                        postShowSpinner();
                        linkButton = twitterButtonGroup;
                        unlinkAccount(account.type);
                    }}), "OK",
                    (new Runnable() {@Override public void run() {}}), "Cancel");
        }
        else if (v.getTag() instanceof SSOConfigData.AuthAccount)
        {
            final SSOConfigData.AuthAccount account =  (SSOConfigData.AuthAccount)v.getTag();

            // The clicked button itself becomes the refresh target, so its linked_icon updates
            // when the flow ends.
            linkButton = v;
            authType = account.type;
            // Native workflow unless Facebook or Twitter
            isNativeLinkWorkflow = authType != AuthenticationType.FACEBOOK && authType != AuthenticationType.TWITTER;

            // A linked account asks for confirmation and then unlinks; an unlinked account starts
            // its login flow straight away.
            if (BelravelAccountManager.isAccountLinked(account.type))
            {
                Popup.actionPopup(this, account.unlinkDialogTitle, account.unlinkDialogMessage,
                        (new Runnable() {@Override public void run() {
                            postShowSpinner();
                            unlinkAccount(account.type);
                            // For FACEBOOK the SDK login is also cleared here, right after the
                            // unlink request is sent.
                            if(account.type == AuthenticationType.FACEBOOK) LoginManager.getInstance().logOut();
                        }}), "OK",
                        (new Runnable() {@Override public void run() {}}), "Cancel");
            }
            else
            {
                startLinkAccountWorkflow(account);
            }
        }

        // Reached after every branch, so the base class still sees each click.
        super.onClick(v);
    }


    // ********************** Facebook Code ********************** //
    private void linkFacebookAccount()
    {
        // Requires a current access token; onActivityResult checks that it is non-null before
        // calling this.
        final AccountCredentials creds = new AccountCredentials(AuthenticationType.FACEBOOK, AccessToken.getCurrentAccessToken().getToken());
        linkAccount(creds);
    }

    /**
     * Returns without any request, popup or spinner change when there is no active Twitter session
     * or auth token.
     */
    private void linkTwitterAccount()
    {
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (session == null)
        {
            return;
        }

        TwitterAuthToken auth_token = session.getAuthToken();
        if (auth_token == null)
        {
            return;
        }
        final AccountCredentials creds = new AccountCredentials(auth_token);
        linkAccount(creds);
    }

    /**
     * Sends a link request with the given credentials. On success the row for creds.accountType is
     * refreshed. On failure the spinner is hidden and the static SSOErrorResponse title and
     * message are shown.
     */
    private void linkAccount( final AccountCredentials creds)
    {
        BelravelAccountManager.linkAccount(new BelravelAccountManager.AccountRequestListener()
        {
            @Override
            public void onSuccess(AccountRequestType request_type, Object extra_data)
            {
                DLog.v("Facebook|Ticketmaster|SSO", "Successfully linked account, retrieving user data.");
                onLinkEventSuccess(creds.accountType);
            }

            @Override
            public void onFailure(AccountRequestType request_type, int status_code, SSOErrorResponse error_response)
            {
                DLog.v("Facebook|Twitter|Ticketmaster|SSO", "Failure linking account.  Response code: " + status_code
                        + " title: " + SSOErrorResponse.errorTitle
                        + " message: " + SSOErrorResponse.errorMessage);
                DLog.v("Facebook|Twitter|Ticketmaster|SSO", "Moving on to load user data.");
                postHideSpinner();
                Popup.actionPopup(LinkAccountActivity.this, mainHandler,
                        SSOErrorResponse.errorTitle,
                        SSOErrorResponse.errorMessage,
                        (new Runnable() { @Override public void run() { }}), "OK");
            }
        }, creds);
    }

    /**
     * Starts the login flow for a type that is not yet linked. Facebook goes through its SDK. The
     * two TICKETMASTER presence types launch the presence activity. The other listed types launch
     * YCLoginActivity with the workflow that config.workflows holds under the workflow type's
     * string name.
     */
    private void startLinkAccountWorkflow(final SSOConfigData.AuthAccount account)
    {

        switch(account.type)
        {
            case FACEBOOK:
            {
                // The startLogin() function is for native workflows and not Facebook
                SSOConfigData.WorkflowType type = SSOConfigData.WorkflowType.FACEBOOK;
                // Uses the configured read permissions, or only "email" when the list is empty.
                // The SDK result comes back to onActivityResult with a request code other than 99.
                if (account.permissions.size() > 0)
                {
                    LoginManager.getInstance().logInWithReadPermissions(this, account.permissions);
                }
                else
                {
                    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email"));
                }
                break;
            }
            case TICKETMASTER_ARCHTICS:
            case TICKETMASTER_HOST:
            {
                SSOConfigData.WorkflowType type = SSOConfigData.WorkflowType.TICKETMASTER_PRESENCE;
                // The lookup can return null; startTMArcticsLogin then returns without launching
                // anything.
                SSOConfigData.Workflow workflow = config.workflows.get(SSOConfigData.WorkflowType.toString(type));
                DLog.v("SSO", "Found workflow: " + (workflow != null) + " for type: " + AuthenticationType.toString(account.type));
                startTMArcticsLogin(workflow);
                break;
            }
            case TICKETMASTER:
            {
                SSOConfigData.WorkflowType type = SSOConfigData.WorkflowType.TICKETMASTER;
                SSOConfigData.Workflow workflow = config.workflows.get(SSOConfigData.WorkflowType.toString(type));
                DLog.v("SSO", "Found workflow: " + (workflow != null) + " for type: " + AuthenticationType.toString(account.type));
                startLogin(workflow);
                break;
            }
            case FIVE_HUNDRED_FRIENDS:
            {
                SSOConfigData.WorkflowType type = SSOConfigData.WorkflowType.FF_LOGIN;
                SSOConfigData.Workflow workflow = config.workflows.get(SSOConfigData.WorkflowType.toString(type));
                DLog.v("SSO", "Found workflow: " + (workflow != null) + " for type: " + AuthenticationType.toString(account.type));
                startLogin(workflow);
                break;
            }
            case BELRAVEL:
            {
                SSOConfigData.WorkflowType type = SSOConfigData.WorkflowType.BELRAVEL_LOGIN;
                SSOConfigData.Workflow workflow = config.workflows.get(SSOConfigData.WorkflowType.toString(type));
                DLog.v("SSO", "Found workflow: " + (workflow != null) + " for type: " + AuthenticationType.toString(account.type));
                startLogin(workflow);
                break;
            }
            case VERITIX:
            {
                SSOConfigData.WorkflowType type = SSOConfigData.WorkflowType.VERITIX;

                SSOConfigData.Workflow workflow = config.workflows.get(SSOConfigData.WorkflowType.toString(type));
                DLog.v("SSO", "Found workflow: " + (workflow != null) + " for type: " + AuthenticationType.toString(account.type));
                startLogin(workflow);
                break;
            }
            // Types without a case, such as TWITTER, start no flow here.
            default:
            {
                SSOConfigData.WorkflowType type = SSOConfigData.WorkflowType.UNKNOWN;
                break;
            }
        }
    }


    /**
     * Launches YCLoginActivity in link mode with request code 99. Its result is handled in the
     * native branch of onActivityResult, which reads the "YC SSO result code" extra.
     */
    private void startLogin(SSOConfigData.Workflow workflow)
    {
        Intent in = new Intent(this, YCLoginActivity.class);
        in.putExtra("LoginActivity workflow config", workflow);
        in.putExtra("Login Activity is link account", true);
        startActivityForResult(in, REQUEST_CODE_ACCOUNT_LINK);
    }

    /**
     * Configures the presence login from the workflow's "login" step extraData and then launches
     * the presence launcher. startActivity does not return a result, so the outcome arrives
     * through the static TMSSOListener registered in onCreate.
     */
    private void startTMArcticsLogin(SSOConfigData.Workflow workflow)
    {
        Intent in = new Intent(this, TicketMasterPresLauncherActivity.class);
        // Nothing is launched unless the workflow exists and its type's string is exactly
        // "TICKETMASTER_PRESENCE".
        if (workflow == null || workflow.type == null || !workflow.type.toString().equals("TICKETMASTER_PRESENCE"))
            return;

        SSOConfigData.WorkflowStepConfig loginStepConfig = workflow.getStepConfig("login");
        YCTMPresenceLoginAPIInitializer.Builder mBuilder = new YCTMPresenceLoginAPIInitializer.Builder();
        // Without a "login" step or its extraData, no initialisation and no launch happen.
        if (loginStepConfig != null && loginStepConfig.extraData != null)
        {
            // True when the user is not authenticated, or when the config has accounts and either
            // presence type is unlinked. Example: the user is authenticated, TICKETMASTER_ARCHTICS
            // is linked and TICKETMASTER_HOST is not, so the value is true; with both linked it is
            // false.
            boolean useTMPresSSOForExistingUser = !BelravelAccountManager.isUserAuthenticated() || ((BelravelAccountManager.getSSOConfig().accounts != null && !BelravelAccountManager.isAccountLinked(AuthenticationType.TICKETMASTER_ARCHTICS)) || (BelravelAccountManager.getSSOConfig().accounts != null && !BelravelAccountManager.isAccountLinked(AuthenticationType.TICKETMASTER_HOST)));
            // A key missing from extraData leaves its string empty, and the TextUtils.isEmpty
            // checks below then skip that builder setter.
            String showTicketsScreenButton = "";
            if (loginStepConfig.extraData.containsKey("showTicketsScreen"))
                showTicketsScreenButton = loginStepConfig.extraData.get("showTicketsScreen").toString();
            String useNewAccountManager = "";
            if (loginStepConfig.extraData.containsKey("newAccountManager"))
                useNewAccountManager = loginStepConfig.extraData.get("newAccountManager").toString();
            String logIntoSSO = "";
            if (loginStepConfig.extraData.containsKey("logInToSSO"))
                logIntoSSO = loginStepConfig.extraData.get("logInToSSO").toString();
            String allowHostLogin = "";
            if (loginStepConfig.extraData.containsKey("allowHostLogin"))
                allowHostLogin = loginStepConfig.extraData.get("allowHostLogin").toString();
            String teamDisplayName = "";
            if (loginStepConfig.extraData.containsKey("teamDisplayName"))
                teamDisplayName = loginStepConfig.extraData.get("teamDisplayName").toString();
            String loginButtonText = "";
            if (loginStepConfig.extraData.containsKey("loginButton"))
                loginButtonText = loginStepConfig.extraData.get("loginButton").toString();
            String hostID = "";
            if (loginStepConfig.extraData.containsKey("hostKey"))
                hostID = loginStepConfig.extraData.get("hostKey").toString();
            String brandingColorHex = "";
            if (loginStepConfig.extraData.containsKey("brandingColor"))
                brandingColorHex = loginStepConfig.extraData.get("brandingColor").toString();


            if (!TextUtils.isEmpty(showTicketsScreenButton))
                mBuilder.showTicketsScreen(showTicketsScreenButton);
            if (!TextUtils.isEmpty(useNewAccountManager))
                mBuilder.useNewAccountManager(useNewAccountManager);
            if (!TextUtils.isEmpty(logIntoSSO))
                mBuilder.logIntoSSO(logIntoSSO);
            if (!TextUtils.isEmpty(allowHostLogin))
                mBuilder.allowHostSSO(allowHostLogin);
            if (!TextUtils.isEmpty(teamDisplayName))
                mBuilder.teamName(teamDisplayName);
            if (!TextUtils.isEmpty(hostID))
                mBuilder.hostKey(hostID);
            if (!TextUtils.isEmpty(loginButtonText))
                mBuilder.loginButton(loginButtonText);
            // Initialisation has to happen before startActivity, so the launched presence screen
            // sees these settings.
            YCTMPresenceLoginAPIInitializer.initialize(mBuilder);
            // Direct casts: these values must be a String and a Boolean in extraData, or a
            // ClassCastException is thrown. An absent key leaves the value from an earlier call in
            // place.
            if (loginStepConfig.extraData.containsKey("loggedInToHostErrorTitle"))
                loggedInToHostErrorTitle = (String)loginStepConfig.extraData.get("loggedInToHostErrorTitle");
            if (loginStepConfig.extraData.containsKey("loggedInToHostErrorMessage"))
                loggedInToHostErrorMessage = (String)loginStepConfig.extraData.get("loggedInToHostErrorMessage");
            if (loginStepConfig.extraData.containsKey("loggedInToHostShowLogoutButton"))
                loggedInToHostShowLogoutButton = (Boolean)loginStepConfig.extraData.get("loggedInToHostShowLogoutButton");
            // Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException on
            // any other string.
            if (!TextUtils.isEmpty(brandingColorHex))
                in.putExtra("TM PRESENCE BRANDING COLOR", Color.parseColor(brandingColorHex));
            in.putExtra("TM SSO for existing users", useTMPresSSOForExistingUser);
            startActivity(in);
        }
    }

    // Ticketmaster Archtics specific error handler
    private void handleTMArchticsLinkError(SSOErrorResponse error)
    {
        postHideSpinner();
        if (isTMHostLogin && !TextUtils.isEmpty(loggedInToHostErrorTitle) && !TextUtils.isEmpty(loggedInToHostErrorMessage))
        {
            if (loggedInToHostShowLogoutButton)
            {
                Popup.actionPopup(this, mainHandler, loggedInToHostErrorTitle, loggedInToHostErrorMessage,
                        ( new Runnable() { @Override public void run() {}}), "OK",
                        ( new Runnable() { @Override public void run() { PresenceSDK.getPresenceSDK(LinkAccountActivity.this).logOut();}}), "LOG OUT");
            }
            else
            {
                Popup.actionPopup(this, mainHandler, loggedInToHostErrorTitle, loggedInToHostErrorMessage,
                        ( new Runnable() { @Override public void run() {}}), "OK");
            }
        }
        else if (error != null)
        {
            Popup.actionPopup(this, mainHandler, SSOErrorResponse.errorTitle, SSOErrorResponse.errorMessage,
                    ( new Runnable() { @Override public void run() {}}), "OK");
        }
    }

    /**
     * Routes results by request code. Code 99 comes from YCLoginActivity; any other code is
     * offered to the Facebook callback manager and then to the Twitter button. A successful native
     * result with LINK_ACCOUNT_SUCCESS refreshes the row, and every other native outcome shows a
     * generic error popup.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        DLog.v("SSO", "onActivityResult request code: " + requestCode + " result code: " + resultCode + " isFacebook workflow: " + isFacebookWorkflow + " isNativeLinkWorkflow: " + isNativeLinkWorkflow);

        String code = null;
        SSOResultCode sso_result = null;
        if (data != null)
        {
            code = data.getStringExtra("YC SSO result code");
            DLog.v("SSO", "Found SSO result code: " + code);
        }

        if (code != null)
        {
            // valueOf throws IllegalArgumentException if the extra does not name an SSOResultCode
            // constant.
            sso_result = SSOResultCode.valueOf(code);
        }
        if ( requestCode != REQUEST_CODE_ACCOUNT_LINK)
        {
            // Results not from the native SSO framework come from the Facebook or Twitter SDK.
            DLog.v("SSO|Facebook", "onActivityResult() for Facebook or Twitter");
            // The callback manager runs first, so the Facebook SDK has set the current access
            // token before it is checked below.
            callbackManager.onActivityResult(requestCode, resultCode, data);
            // Any current token, whichever SDK sent this result, starts a Facebook link and marks
            // the Facebook workflow.
            if (AccessToken.getCurrentAccessToken() != null)
            {
                DLog.v("SSO|Facebook", "onActivityResult() for FACEBOOK");
                isFacebookWorkflow = true;
                linkFacebookAccount();
            }
            else
            {
                DLog.v("SSO|Facebook", "Facebook session null");
            }

            // If this is a response from Fabric for Twitter login, then forward it on
            if (buttonTwitter != null)
            {
                // Forwarding lets the TwitterLoginButton finish its login and call
                // twitterCallback.
                buttonTwitter.onActivityResult(requestCode, resultCode, data);
            }
        }
        else if (requestCode == REQUEST_CODE_ACCOUNT_LINK)
        {
            // Any result other than RESULT_OK, including a cancelled login, shows the generic
            // error popup below.
            if (resultCode == RESULT_OK)
            {
                // Facebook flow is handled in Facebook SDK, so do not do anything here
                if (isFacebookWorkflow)
                {
                    DLog.v("SSO", "Successful FB auth and found existing account, so launching sso feature");
                }
                else if (isNativeLinkWorkflow)
                {
                    // A missing result code is treated like a failure code: both show the generic
                    // popup.
                    if ( sso_result != null)
                    {
                        switch(sso_result)
                        {
                            case LINK_ACCOUNT_SUCCESS:
                            {
                                DLog.v("SSO", "Successful TM auth, linking account");
                                onLinkEventSuccess(authType);
                                break;
                            }
                            default:
                            {
                                Popup.actionPopup(this, mainHandler, "Problem Linking Account", "There was a problen linking this account.  Please try again later.",
                                        ( new Runnable() { @Override public void run() {}}), "OK");
                            }
                        }
                    }
                    else
                    {
                        DLog.v("SSO", "Bar");
                        Popup.actionPopup(this, mainHandler, "Problem Linking Account", "There was a problen linking this account.  Please try again later.",
                                ( new Runnable() { @Override public void run() {}}), "OK");
                    }
                }
                else
                {
                    // With neither workflow flag set, a successful result is only logged.
                    DLog.v("SSO", "Foo");
                }
            }
            else
            {
                Popup.actionPopup(this, mainHandler, "Problem Linking Account", "There was a problen linking this account.  Please try again later.",
                        ( new Runnable() { @Override public void run() {}}), "OK");
            }
        }
    }

    /**
     * Shared completion for link and unlink. It hides the spinner and updates the row on the UI
     * thread: runOnUiThread runs the update at once on the UI thread and posts it from any other
     * thread. TWITTER brings the unlink overlay in front of the login button, and every other type
     * re-reads the linked state into the linkButton field's view.
     */
    private void onLinkEventSuccess(final AuthenticationType authType)
    {
        postHideSpinner();
        if (authType == AuthenticationType.TWITTER)
        {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    buttonTwitterUnlink.setVisibility(View.VISIBLE);
                    ((ViewGroup)twitterButtonGroup).bringChildToFront(buttonTwitterUnlink);
                    twitterButtonGroup.requestLayout();
                    twitterButtonGroup.invalidate();
                }
            });

        }
        else
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Refresh the linked indicator
                    setAccountLinked(authType, linkButton);
                }
            });
        }
        // Both flags are cleared right away, while the UI update may still be pending, so the next
        // result starts from a clean state.
        isFacebookWorkflow = false;
        isNativeLinkWorkflow = false;
    }
}
