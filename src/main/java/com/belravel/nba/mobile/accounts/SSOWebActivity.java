/*
 * Web screen for SSO pages that adds a native JavaScript bridge and custom link handling.
 * populateViews registers YCNativeWebInterface under the name YinzNativeApplication, installs a
 * WebViewClient, then loads the page and hides the spinner. The client sends URLs containing
 * pay.app.goo to an external ACTION_VIEW intent. Any URL whose scheme contains yc goes to
 * YCUrlResolver, and the screen closes when that URL's actionAfterSSO parameter is close. All
 * other URLs get the default handling.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

public class SSOWebActivity extends WebActivity {
    private YCNativeWebInterface ssoWebInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Set up the web view with the native JavaScript interface and the handling of app and payment URLs
     */
    @Override
    protected void populateViews() {
        super.populateViews();

        ssoWebInterface = new YCNativeWebInterface(SSOWebActivity.this, webView);
        // The interface must be added before the load() call below, because a WebView exposes
        // added interfaces only to pages loaded after the call.
        webView.addJavascriptInterface(ssoWebInterface, "YinzNativeApplication");

        webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Substring test on the whole URL, so the fragment appearing anywhere, in the
                // host, path or query, sends the link outside the app.
                if(request.getUrl().toString().contains("pay.app.goo")){
                    Intent i = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    startActivity(i);
                    return true;
                }
                // Uses contains, not equals, so any scheme with yc in it is taken. The resolver
                // runs before the close check, so its navigation starts even when this screen then
                // finishes.
                if (request.getUrl().getScheme() != null && request.getUrl().getScheme().contains("yc")) {
                    YCUrlResolver.get().resolveUrl(request.getUrl().toString(), view.getContext());
                    YCUrl myUrl = new YCUrl(request.getUrl().toString());
                    String myActionAfterSSO = myUrl.getQueryParameter("actionAfterSSO");
                    // Calling equalsIgnoreCase on the literal handles a missing parameter, which
                    // simply keeps the screen open.
                    if("close".equalsIgnoreCase(myActionAfterSSO)){
                        finish();
                    }
                    // Returning true stops the WebView from trying to load the yc URL itself.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            // String-based form called by older platform versions. It repeats the rules above, so
            // any change to one overload must be made to both.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String myUrl) {
                Uri myUri = Uri.parse(myUrl);
                if(myUrl.contains("pay.app.goo")){
                    Intent i = new Intent(Intent.ACTION_VIEW, myUri);
                    startActivity(i);
                    return true;
                }
                if (myUri.getScheme() != null && myUri.getScheme().contains("yc")) {
                    YCUrlResolver.get().resolveUrl(myUri.toString(), view.getContext());
                    YCUrl myUrl2 = new YCUrl(myUri.toString());
                    String myActionAfterSSO = myUrl2.getQueryParameter("actionAfterSSO");
                    if("close".equalsIgnoreCase(myActionAfterSSO)){
                        finish();
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, myUrl);
            }
        });

        // Load the page and hide the spinner now
        load();
        postHideSpinner();
    }

    @Override
    protected boolean deferLoad() {
        return true;
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    /**
     * Launch the loyalty landing page
     */
    public static void launchLandingPage(Context c, final String title){
        // Static, so callers need only a Context; the loyalty landing page replaces the current
        // top activity instead of stacking over it.
        NavigationManager.replaceTopActivity(c, LoyaltyManager.initLandingPage(c, false), true);
    }
}
