package com.belravel.nba.mobile.accounts

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.facebook.login.LoginManager
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.YCUrl
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.accounts.BelravelAccountManager.AccountRequestListener
import com.belravel.nba.mobile.accounts.api.AuthenticationType
import com.belravel.nba.mobile.accounts.data.AccountCredentials
import com.belravel.nba.mobile.accounts.data.SSOConfigData
import com.belravel.nba.mobile.accounts.register.YCRegisterAccountActivity
import com.belravel.nba.mobile.analytics.events.AnalyticsEventSSOLogin
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

/**
 * Wrapper class to interface with Belravel accounts.
 */
class SSOManager(activity: Activity?, url: String?) {
    /** Snapshot of the configuration taken at construction.  */
    private val configData: SSOConfigData?
    private val activityRef: Activity?
    private val featureUrl: String?

    /**
     * SSOManager interfaces with Belravel accounts.
     * @param activity is the activity for SSO workflows.
     */
    init {
        activityRef = activity
        // The config is read once, here. Later config changes are not seen by this instance, and
        // launchSSOWorkflow does nothing when this was null or had no workflows.
        configData = BelravelAccountManager.getSSOConfig()
        featureUrl = url
    }

    /**
     * Launch a given SSO workflow based on the SSOConfigData config object.
     * @param workflowType is an entry from [SSOConfigData.WorkflowType] in the config
     */
    fun launchSSOWorkflow(workflowType: String?, ycUrl: String?) {
        // Config must be ok, as well as a parameter been given.
        if (TextUtils.isEmpty(workflowType) || configData == null || configData.workflows.isNullOrEmpty()) return

        //See if the workflow is defined
        val workflow = BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.valueOf(workflowType!!))
        // valueOf throws IllegalArgumentException when the string names no WorkflowType constant.
        // The emptiness check above only rules out null and "".
        when (SSOConfigData.WorkflowType.valueOf(workflowType)) {
            SSOConfigData.WorkflowType.BELRAVEL_LOGIN -> {
                launchYCLogin(workflow)
            }
            SSOConfigData.WorkflowType.BELRAVEL_REGISTER -> {
                // No credentials are passed, so the registration screen gets no third-party
                // credentials extra on this path.
                launchYCRegistration(workflow, null)
            }
            SSOConfigData.WorkflowType.FACEBOOK -> {
                launchFBFlow(workflow)
            }
            // TICKETMASTER, ONESPORT, CLEENG, FF_LOGIN, VERITIX, VERITIX2 and INVISION all share
            // one launcher; only the workflow object passed along differs.
            SSOConfigData.WorkflowType.TICKETMASTER -> {
                launchThirdPartyLoginFlow(workflow)
            }
            SSOConfigData.WorkflowType.ONESPORT -> {
                launchThirdPartyLoginFlow(workflow)
            }
            SSOConfigData.WorkflowType.CLEENG -> {
                launchThirdPartyLoginFlow(workflow)
            }
            SSOConfigData.WorkflowType.FF_LOGIN -> {
                launchThirdPartyLoginFlow(workflow)
            }
            SSOConfigData.WorkflowType.FF_REGISTER -> {
                launchThirdPartyRegFlow(workflow)
            }
            SSOConfigData.WorkflowType.VERITIX -> {
                launchThirdPartyLoginFlow(workflow)
            }
            SSOConfigData.WorkflowType.VERITIX2 -> {
                launchThirdPartyLoginFlow(workflow)
            }
            SSOConfigData.WorkflowType.INVISION -> {
                launchThirdPartyLoginFlow(workflow)
            }
            // This type ignores the looked-up workflow and uses the ycUrl argument instead.
            SSOConfigData.WorkflowType.YC_URL -> {
                launchYCUrlWorkflow(ycUrl)
            }
            else -> {
            }
        }
    }

    /**
     * Launches a YCURL flow for SSO.
     * @param ycUrl is the url.
     */
    fun launchYCUrlWorkflow(ycUrl: String?) {
        // A missing activity or a null or empty url does nothing, with no error.
        if (activityRef != null && ycUrl != null && !ycUrl.isEmpty()) {
            val intent: Intent = YCUrlResolver.get().resolveUrl(ycUrl, activityRef)
            activityRef.startActivity(intent)
        }
    }

    /**
     * Launches a third party login SSO flow with the given workflow, e.g. TicketMaster
     * @param workflow
     */
    fun launchThirdPartyLoginFlow(workflow: SSOConfigData.Workflow?) {
        if (activityRef == null) return
        val loginActivityIntent = Intent(activityRef, YCLoginActivity::class.java)
        // This uses the same extra key and request code 12 as launchYCLogin, so the caller's
        // onActivityResult sees both paths under one code.
        loginActivityIntent.putExtra("LoginActivity workflow config", workflow)
        val isAuthenticated: Boolean = BelravelAccountManager.isUserAuthenticated()

        // This is used by the Login Activity to determine if it will be linking an accounts
        // or is it simply logging a user in from the create account screen.
        loginActivityIntent.putExtra("Login Activity is link account", isAuthenticated)
        // The result returns to activityRef's onActivityResult with request code 12.
        activityRef.startActivityForResult(loginActivityIntent, 12)
    }

    /**
     * Launches the 3rd party registration and launches
     * [YCRegisterAccountActivity] which will handle the
     * registration.
     *
     * @param workflow is a given workflow.
     */
    fun launchThirdPartyRegFlow(workflow: SSOConfigData.Workflow?) {
        if (activityRef == null) return

        // Create the new account form fields and start the activity for the third party workflow.
        // We handle login results in the fragment or this manager.
        val loginActivityIntent = Intent(activityRef, YCRegisterAccountActivity::class.java)
        loginActivityIntent.putExtra("belravel registration workflow", workflow)
        // Request code 10 is shared with launchYCRegistration's native path.
        activityRef.startActivityForResult(loginActivityIntent, 10)
    }

    /**
     * Launches 3rd party FB flow.
     *
     * @param workflow is a given workflow.
     */
    fun launchFBFlow(workflow: SSOConfigData.Workflow?) {
        if (activityRef == null) return

        // The workflow should be handled automatically by the activity/fragment that FB triggers.
        // FB launches a Facebook activity which will return an onActivityResult back to the
        // activity that called it.
        val fbConfig = BelravelAccountManager.getAuthAccountConfig(AuthenticationType.FACEBOOK)
        // An empty configured permission list falls back to requesting only "email".
        if (fbConfig.permissions.size > 0) {
            for (permission in fbConfig.permissions) {
                DLog.v("SSO|Facebook", "Facebook LoginButton Permission: $permission")
            }
            LoginManager.getInstance().logInWithReadPermissions(activityRef, fbConfig.permissions)
        } else {
            // These permissions provided by default, they are required to get the
            // corresponding fields.
            LoginManager.getInstance().logInWithReadPermissions(activityRef, listOf("email"))
        }
    }

    /**
     * Launches a belravel Login SSO flow to be used by the
     * [YCLoginActivity]
     * @param workflow is a given workflow object for this flow.
     */
    fun launchYCLogin(workflow: SSOConfigData.Workflow?) {
        if (activityRef == null) return

        // Start the default Belravel Login workflow
        val intent = Intent(activityRef, YCLoginActivity::class.java)
        intent.putExtra("LoginActivity workflow config", workflow)
        activityRef.startActivityForResult(intent, 12)
    }

    /**
     * Launches the belravel registration, either through
     * [YCRegisterAccountActivity] or by resolving the workflow's YCUrl.
     *
     * @param workflow is a given workflow.
     */
    fun launchYCRegistration(workflow: SSOConfigData.Workflow?, creds: AccountCredentials?) {
        if (activityRef == null) return
        if (TextUtils.isEmpty(workflow?.flowYcUrl)) {
            // Create the new account form fields and start the activity for the third party workflow.
            // We handle login results in the fragment or this manager.
            val loginActivityIntent = Intent(activityRef, YCRegisterAccountActivity::class.java)
            loginActivityIntent.putExtra("belravel registration workflow", workflow)
            if (creds != null) {
                // This extra is only present when creds is non-null, so the screen must treat its
                // absence as no third-party account.
                loginActivityIntent.putExtra("belravel registration workflow third party credentials", creds)
            }
            activityRef.startActivityForResult(loginActivityIntent, 10)
        } else {
            // Otherwise resolve the workflow's YCUrl, forwarding the feature url when there is one
            val url = if (!featureUrl.isNullOrEmpty()) YCUrl("${workflow?.flowYcUrl}&ycUrl=$featureUrl")
            else YCUrl(workflow?.flowYcUrl)

            // Resolve and launch the url, replacing the top activity
            YCUrlResolver.get().resolveUrl(url, activityRef, URLResolver.LaunchType.REPLACE_TOP)
        }
    }

    /**
     * Link an account. It is assumed the account is already authenticated.
     * @param accountCreds is an additional account to link.
     * @param accountResponseListener is a callback for this request.
     */
    fun linkAccount(accountCreds: AccountCredentials?, accountResponseListener: AccountRequestListener?) {
        // The delegate takes the listener first and the credentials second, the reverse of this
        // method's order.
        BelravelAccountManager.linkAccount(accountResponseListener, accountCreds)
    }

    /**
     * Authenticates the user.
     * @param authType is the account to use.
     * @param accountResponseListener is a callback.
     */
    fun authenticateUser(authType: AuthenticationType, accountResponseListener: AccountRequestListener?) {
        BelravelAccountManager.authenticateUser(authType, accountResponseListener, null)
        // The analytics event is posted on every call, whatever the listener later receives.
        RxBus.getInstance().post(AnalyticsEventSSOLogin(AuthenticationType.BELRAVEL))
    }
}
