/*
 * Bridges JavaScript in a WebView to the app's account, profile, analytics and navigation
 * services. The page calls the @JavascriptInterface methods, which read state from
 * BelravelAccountManager and answer by evaluating named JavaScript callbacks back in the same web
 * view. Every answer is sent on the UI thread, and only while the page's URL passes
 * WebActivity.isAppServerUrl. The activityRef and webView fields are shared by all replies. For
 * third-party sign-in, ycSSOThirdParty waits on the RxBus for an AuthFlowCompleteEvent, such as
 * the one ycSSOAuthFinished posts, and then reports the result to the page.
 */
package com.belravel.nba.mobile.accounts

import android.app.Activity
import android.app.AlertDialog
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.bus.events.AuthFlowCompleteEvent
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.Tokenizer
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo
import com.belravel.nba.mobile.accounts.data.ProfileData
import com.belravel.nba.mobile.accounts.data.ProfileValue
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity
import rx.Subscription

/**
 * JavaScript interface exposed to the web view during the SSO flow.
 */

class YCNativeWebInterface(activity: Activity?, web: WebView?) {

    /**
     * These public vars are read again inside every UI-thread task, so reassigning or clearing
     * them changes or stops later replies. When activityRef is null, runOnUiThread is skipped and
     * nothing reaches the page.
     */
    var activityRef: Activity? = activity
    var webView: WebView? = web
    /**
     * Used only by ycSSOThirdParty to start the third-party workflow; it is built from the
     * activity with null as its second argument.
     */
    private val ssoManager: SSOManager? = SSOManager(activity, null)

    @JavascriptInterface
    fun getAppValidTicket() {
        DLog.v("Web|SSO", "Calling getAppValidTicket()")
        // Comparing with true makes a null result count as signed out, in which case the page
        // still gets a callback, with two empty strings.
        if (BelravelAccountManager.isUserAuthenticated() == true) {
            var ticket = BelravelAccountManager.getCachedAccessTicket()
            var expTime = BelravelAccountManager.getAccessTicketExpiration()
            setValidTicket(ticket, expTime)
        }
        else {
            setValidTicket("", "")
        }
    }
    private fun setValidTicket(info: AuthTicketInfo) {
        // Interface methods are invoked on a WebView background thread, while evaluateJavascript
        // must run on the UI thread, hence the hop.
        activityRef?.runOnUiThread(Runnable {
            // The URL check runs when the task executes, not when the request arrived, so a page
            // that navigated away in between receives nothing.
            if (webView != null && WebActivity.isAppServerUrl(activityRef, webView!!.url)) {
                webView!!.evaluateJavascript("setHubValidTicket(" + jsString(info.ticket) + "," + jsString(info.expiration_abs_millis) + ")", null)
            }
        })
    }

    private fun jsString(value: Any?): String {
        // Gson turns the text into a quoted, escaped JSON string literal that is also valid
        // JavaScript, e.g. a"b becomes "a\"b"; a null argument becomes the text "null", quoted.
        return Gson().toJson(value.toString())
    }

    private fun setValidTicket(ticket: String, expiration: String) {
        DLog.v("Web|SSO", "Passing SSO ticket to Web  via setValidTicket(): \n" + "Expires: " + expiration)
        activityRef?.runOnUiThread(Runnable {
            if (webView != null && WebActivity.isAppServerUrl(activityRef, webView!!.url)) {
                webView!!.evaluateJavascript("setHubValidTicket(" + jsString(ticket) + "," + jsString(expiration) + ")", null)
            }
        })
    }

    @JavascriptInterface
    fun logoutUser() {
        DLog.v("Web|SSO", "Calling logoutUser()")
        BelravelAccountManager.logoutSync(activityRef)
        BelravelAccountManager.promptUserLogin("Login", "Please login to access the feature")
    }

    @JavascriptInterface
    fun getProfileFields(csv: String) {
        DLog.v("Web|SSO", "Calling getBasicUserProfile in Web with fields " + csv)
        var profile: ProfileData = BelravelAccountManager.getStoredUserProfile()
            // Each requested name becomes a key. A name with no stored value maps to an empty
            // string, and repeated names collapse into one key. For example, "a,b" with only a
            // stored yields {"a":"<value>","b":""}.
            val fieldArr = Tokenizer.tokenizeString(csv, ",")
            val fieldMap : HashMap<String, String> = HashMap()
            fieldArr.forEach {
                DLog.v("Web|SSO", "looking fro profile value " + it)
                var field : ProfileValue? = profile.get(it)
                if (field == null) {
                    field = ProfileValue("", "")
                }
                fieldMap.put(it, field.value)
            }
            val gson = Gson()
            // This JSON is passed through jsString again, so the page receives it as a string it
            // must parse, not as an object.
            val profileJson = gson.toJson(fieldMap)
            DLog.v("Web|SSO", "Passing in profile data to Web: " + profileJson)
            setProfileFields(profileJson)
    }

    private fun setProfileFields(json: String) {
        DLog.v("Web|SSO", "Setting user profile name: " + json)
        activityRef?.runOnUiThread(Runnable {
            if (webView != null && WebActivity.isAppServerUrl(activityRef, webView!!.url)) {
                webView!!.evaluateJavascript("setProfileFields(" + jsString(json) + ")", null)
            }
        })
    }

    @JavascriptInterface
    fun launchFeature(uri: String) {
        // An empty uri is ignored without any reply, and resolution runs on the UI thread because
        // it may start screens.
        if (uri.length > 0) {
            DLog.v("Web|SSO", "Calling launchFeature() in Web for uri: " + uri)
            val url = YCUrl(uri)
            activityRef?.runOnUiThread(Runnable {
                YCUrlResolver.get().resolveUrl(url, activityRef)
            })
        }
    }

    @JavascriptInterface
    fun nativeAlert(title: String, message: String) {
        DLog.v("Web|SSO", "Calling nativeAlert() in SSO: " + title + " : " + message)
        // The dialog is built on the calling thread but only shown on the UI thread.
        val builder = AlertDialog.Builder(activityRef)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton("OK", null)
        activityRef?.runOnUiThread(Runnable {
            try {
                builder.create().show()
            } catch (exc: WindowManager.BadTokenException) {
                //thrown when activity hidden as dialog is shown
            }
        })
    }

    @JavascriptInterface
    fun ycAnalyticsTrackCustomWithResource(typeMajor: String, typeMinor: String,
                                           resourceMajor: String, resourceMinor: String) {
        DLog.v("Web|SSO", "Tracking analytics in SSO Web: Type Major: " + typeMajor +
                " Type Minor: " + typeMinor + " Resource Major: " + resourceMajor +
                " Resource Minor: " + resourceMinor)
        AnalyticsManager.registerAction(typeMajor, typeMinor, resourceMajor, resourceMinor)
    }

    @JavascriptInterface
    fun getAppSegmentationToken() {
        // Without a token, no callback is made at all, unlike getAppValidTicket, which sends empty
        // values.
        if (BelravelAccountManager.getSegmentationToken() != null) {
            DLog.v("Web|SSO", "Sending segmentation token to Web")
            val segObj = BelravelAccountManager.getSegmentationToken()
            // The expiry is the sum of the two fields sent as text, e.g. issueTime 1000 and
            // refreshInterval 300 give "1300".
            val exp = (segObj.issueTime + segObj.refreshInterval).toString()
            val ticket = segObj.token
            setSegmentationToken(ticket, exp)
        }
    }

    private fun setSegmentationToken(ticket: String, expiration: String) {
        DLog.v("Web|SSO", "Passing segmentation token to Web  via setSegmentationToken(): \n" + "Expires: " + expiration)
        activityRef?.runOnUiThread(Runnable {
            if (webView != null && WebActivity.isAppServerUrl(activityRef, webView!!.url)) {
                webView!!.evaluateJavascript("setSegmentationToken(" + jsString(ticket) + "," + jsString(expiration) + ")", null)
            }
        })
    }

    @JavascriptInterface
    fun YL_STORE_TICKET(yinzID: String, accountCreated: Boolean, yticket: String, yvalidSpan: String, lticket: String, lvalidSpan: String) {
        DLog.v("Web|SSO", "Calling YL_STORE_TICKET() in SSO Web")
        // The JavaScript argument order differs from the task's constructor order (ticket and span
        // first, then the ID). The task receives this bridge.
        val yl = YLStoreTicketTask(yticket, yvalidSpan, yinzID, accountCreated, lticket, lvalidSpan, this)
        yl.start()
    }

    @JavascriptInterface
    fun ycSSOStoreTicket(yinzID: String?, accountCreated: Boolean, yticket: String?, yvalidSpan: String?, lticket: String?, lvalidSpan: String?) {
        DLog.v("Web|SSO", "Calling ycSSOStoreTicket() in SSO Web")
        val yl = SSOStoreTicketTask(yticket, yvalidSpan, yinzID, accountCreated, lticket, lvalidSpan, this)
        yl.start()
    }

    /**
     * Gets type from web to identify the type of third party SSO Flow to launch
     */
    @JavascriptInterface
    fun ycSSOThirdParty(type: String) {
        DLog.v("Web|SSO", "Launch third party SSO Flow")
        // Declared before registering so the handler can unsubscribe itself after the first event,
        // making the listener one-shot.
        var sub: Subscription? = null
        ssoManager?.let { manager ->
            activityRef?.let {
                // Any AuthFlowCompleteEvent posted on the shared bus triggers this handler,
                // including one from ycSSOAuthFinished. On success it reads the freshly cached
                // ticket, expiry and ID.
                sub = RxBus.getInstance().register(AuthFlowCompleteEvent::class.java) { event ->
                    if (event.success) {
                        //Success
                        val json = JsonObject()
                        json.addProperty("ticket",  BelravelAccountManager.getCachedAccessTicket())
                        json.addProperty("expireTime", BelravelAccountManager.getAccessTicketExpiration())
                        json.addProperty("yinzId", BelravelAccountManager.getYinzId())
                        setWebAuthInfo(type, json)
                    } else {
                        //Error
                        setWebAuthInfo(type, null)
                    }
                    sub?.run {
                        if (!isUnsubscribed) {
                            unsubscribe()
                        }
                    }
                }
                // The workflow is launched only after the listener is registered, so a completion
                // event cannot arrive before something is listening.
                manager.launchSSOWorkflow(type, null)
            }
        }
    }

    private fun setWebAuthInfo(type: String, jsonObject: JsonObject?) {
        DLog.v("Web|SSO", "Set third party SSO ticket in web for type: $type")
        activityRef?.runOnUiThread {
            if (webView != null && WebActivity.isAppServerUrl(activityRef, webView!!.url)) {
                // The JSON object is stringified and then quoted again, so the page gets a string;
                // a failure arrives as the string "null" rather than a JavaScript null.
                webView!!.evaluateJavascript("ycSSOThirdPartyCallback(" + jsString(type) + "," + jsString(jsonObject?.toString() ?: "null") + ")", null)
            }
        }
    }

    /**
     * Gets callback from web when the auth flow has finished.
     */
    @JavascriptInterface
    fun ycSSOAuthFinished(success: Boolean) {
        // Call to let app know
        DLog.v("Web|SSO", "Finish auth flow")
        // Posting on the global bus completes any one-shot listener from ycSSOThirdParty. The
        // first event argument is always empty here.
        RxBus.getInstance().post(AuthFlowCompleteEvent("", success))
    }

}
