/*
 * Opens a web page passed in an intent, first trying to add an access token fetched from the
 * sign-on server. buildIntent copies the url, title and analytics query parameters of a YCUrl into
 * intent extras. onCreate reads the url back and, when the user is authenticated, has a cached
 * ticket and the url is on the app's servers, requests a token in a main-scope coroutine while a
 * spinner shows. Every path that launches ends in launchWebActivity, which hides the spinner,
 * forwards the extras to WebActivity and finishes this screen.
 */
package com.belravel.nba.mobile.arrive

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.network.CoroutineNetworkingManager
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.jazz.R
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.web.WebActivity
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class ArriveLauncherActivity : YinzMenuActivity(), CoroutineScope by MainScope() {
    override fun onCreate(savedInstanceState: Bundle?) {
        shouldRecordPageView = false
        // Window features must be requested before super.onCreate and setContentView add content,
        // so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.card_list_activity)

        val url = intent.getStringExtra(EXTRA_URL)

        // With an empty url nothing is launched and this activity simply stays on its layout.
        if (url.toString().length > 0) {
            // If any one of the three checks fails, the url opens as given, with no token request.
            if (!BelravelAccountManager.isUserAuthenticated() || BelravelAccountManager.getCachedAccessTicket() == null
                || !WebActivity.isAppServerUrl(this, url)) {
                DLog.v(TAG, "User not authenticated or url not on the app's servers, launching web url without access token")
                launchWebActivity(url.toString())
            } else {
                // The coroutine runs on the main scope, so the spinner and the later activity
                // launch happen on the UI thread.
                launch {
                    postShowSpinner()
                    CoroutineNetworkingManager.Builder(
                        getString(R.string.signon_server_url) + getString(
                            R.string.LOADING_PATH_ARRIVE_TOKEN
                        )
                    ).setDefaultParamaters(true).setAdditionalHeaders(
                        mutableMapOf(
                            "X-BelraVel-Ticket" to BelravelAccountManager.getCachedAccessTicket(),
                            "Accept" to "application/json"
                        )
                    ).build().let {
                        // A null response means the fetch failed and falls through to the run
                        // branch below; a non-null body is decoded as UTF-8 JSON.
                        it.fetchByteResponseFromUrl()
                            ?.let { resp ->
                                try {
                                    // get throws when the AccessToken key is absent, which sends
                                    // control to the catch block. For example, a body of
                                    // {"AccessToken":"abc"} yields "abc", added to the url as
                                    // accessToken=abc.
                                    val accessToken = JSONObject(resp.toString(Charsets.UTF_8))
                                        .get("AccessToken").toString()
                                    DLog.v(
                                        TAG,
                                        "Access token fetched successfully , launching web url with access token $accessToken"
                                    )
                                    //Add the access token to the URL
                                    launchWebActivity(
                                        ConnectionFactory.addQueryParameters(
                                            url, mutableMapOf(
                                                "accessToken" to accessToken
                                            )
                                        )
                                    )
                                } catch (e: Exception) {
                                    // Parse failures still open the page, just without the token.
                                    DLog.v(
                                        TAG,
                                        "Error parsing access Token, launching web url without access token"
                                    )
                                    launchWebActivity(url.toString())
                                }
                            }
                            ?: run {
                                DLog.v(
                                    TAG,
                                    "Error fetching access Token, launching web url without access token"
                                )
                                launchWebActivity(url.toString())
                            }
                    }
                }
            }
        }
    }

    /**
     * Shared exit for every launching path: hides the spinner shown before the token request, then
     * hands over to WebActivity.
     */
    private fun launchWebActivity(url: String) {
        postHideSpinner()
        DLog.v(TAG, "Launching $url")
        val i = Intent(this, WebActivity::class.java)
        // Title and analytics extras come from this activity's own intent, so they are null when
        // buildIntent found no such query parameters.
        i.putExtra("Web activity extra title", intent.getStringExtra(ACTIVITY_TITLE))
        i.putExtra("Web activity extra url", url)
        i.putExtra("Web activity extra analytics major res", intent.getStringExtra(ANALYTICS_MAJOR))
        i.putExtra("Web activity extra analytics minor res", intent.getStringExtra(ANALYTICS_MINOR))
        startActivity(i)
        // Finishing removes this launcher from the back stack, so going back does not return to
        // it.
        finish()
    }

    override fun hideorshowBottomNav(): Boolean {
        return false
    }

    companion object {

        const val TAG: String = "ArriveLauncher"
        /**
         * Serves both as the intent extra key and as the query parameter name read in buildIntent.
         */
        const val EXTRA_URL: String = "url"
        const val ACTIVITY_TITLE: String = "activity title"
        const val ANALYTICS_MAJOR: String = "analytics major"
        const val ANALYTICS_MINOR: String = "analytics minor"

        /** Builds the launch intent from the YCUrl's query parameters  */
        @JvmStatic
        fun buildIntent(ctx: Context, ycurl: YCUrl): Intent {
            val intent = Intent(ctx, ArriveLauncherActivity::class.java)
            intent.putExtra(
                EXTRA_URL,
                ycurl.getQueryParameterIgnoreCase(EXTRA_URL)
            ) // shouldn't be case-sensitive
            // Unlike the url, these parameters are looked up case-sensitively.
            intent.putExtra(ANALYTICS_MAJOR, ycurl.getQueryParameter("majorResource"))
            intent.putExtra(ANALYTICS_MINOR, ycurl.getQueryParameter("minorResource"))
            intent.putExtra(ACTIVITY_TITLE, ycurl.getQueryParameter("title"))
            return intent
        }
    }
}
