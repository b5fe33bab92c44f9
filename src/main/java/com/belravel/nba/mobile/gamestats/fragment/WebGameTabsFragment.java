/*
 * Shows one web page in a WebView, loading the URL given to newInstance the first time the
 * fragment resumes after each view creation. YinzWebViewClient routes navigations: tel and mailto
 * go to dialer and email apps, and a JS_ALERT action URL becomes a native popup whose OK runs a
 * JavaScript callback. App links go to the app's URL resolver, PDFs to the document viewer, other
 * schemes to external apps, and http(s) links marked target=_blank to an external activity.
 * Everything else loads in place. The client's currentUrl field carries the URL being loaded from
 * shouldOverrideUrlLoading into handleStandardUrl.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.NetworkUtilities;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DocViewerResolver;

import java.net.MalformedURLException;
import java.net.URL;

public class WebGameTabsFragment extends YinzSupportFragment{

    /**
     * Bundle key under which newInstance stores the page URL for onCreate to read back.
     */
    private static final String ARG_URL = "web fragment url argument";

    @BindView(R.id.web_activity_web) WebView webView;

    /**
     * False until onResume has loaded the URL into the current WebView. It is reset in onCreate
     * and onCreateView, so each newly created view loads the page once while later resumes of the
     * same view leave the page as it is.
     */
    private boolean loaded = false;
    private String url;
    private Unbinder unbinder;

    /**
     * Use this instead of the bare constructor, because onCreate reads the URL from the arguments
     * and throws a NullPointerException if none were set.
     */
    public static Fragment newInstance(String url) {
        WebGameTabsFragment webGameTabsFragment = new WebGameTabsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        webGameTabsFragment.setArguments(bundle);
        return webGameTabsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString(ARG_URL);
        loaded = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_activity, container, false);
        unbinder = ButterKnife.bind(this, view);
        loaded = false;

        // Without this client, no link would pass through the routing in YinzWebViewClient.
        webView.setWebViewClient(new YinzWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        // JavaScript is needed both by the pages and by the javascript: callback that the alert
        // popup runs.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading here rather than in onCreateView means the request starts only once the fragment
        // is resumed.
        if (!loaded) {
            webView.loadUrl(url);
            loaded = true;
        }
    }

    public class YinzWebViewClient extends WebViewClient {

        /**
         * URL of the non-app link being navigated to, set in shouldOverrideUrlLoading and read by
         * handleStandardUrl for its target query parameter. It is null after a page finishes or
         * when the URL cannot be parsed.
         */
        URL currentUrl;

        /**
         * Reads title, message and js_callback from the query of the alert URL and shows a native
         * popup; pressing OK runs the callback string as JavaScript in this WebView. Always
         * returns true, so the WebView never navigates to the alert URL.
         */
        protected boolean handleJavaScriptAlert(String url) {

            final Uri alertUri = Uri.parse(url);
            final String title = alertUri.getQueryParameter("title");
            final String message = alertUri.getQueryParameter("message");
            final String callback = alertUri.getQueryParameter("js_callback");

            DLog.v("Foudn parameters: " + title + " " + message + " " + callback);

            Popup.actionPopup(getActivity(), title, message, new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl("javascript:" + callback);
                }
            }, "OK");
            return true;
        }

        /**
         * Always returns true, so the WebView never loads the PDF itself; the URL goes to the
         * app's document viewer route instead.
         */
        protected boolean handlePDFUrl(String url) {

            //we want to open pdf docs in document viewer
            YCUrl pdf_url = DocViewerResolver.linkFor(url);
            YCUrlResolver.get().resolveUrl(pdf_url, getActivity());

            return true;
        }

        protected boolean handleStandardUrl(String url) {
            YCUrl clicked_url = new YCUrl(url);
            //check to see if it's a BelraVel URL
            if (clicked_url.isYCLink()) {
                YCUrlResolver.get().resolveUrl(clicked_url, getActivity());

                return true;

            } else {

                // Any scheme other than http and https goes to whatever app handles it. If no app
                // does, the failure is only logged and the link is still consumed by returning
                // true.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {

                    //non-web schemes are handed to an external app
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        DLog.v("No activity found for url: " + url);
                    }

                    return true;

                } else {

                    // The target parameter comes from currentUrl, which is the link being loaded.
                    // For an http(s) link whose query holds target=_blank, the URL opens in an
                    // external activity in a new task; otherwise the method returns false and the
                    // WebView loads the link in place.
                    String js_callback = NetworkUtilities.getQueryParameterValue(currentUrl, "target");
                    final boolean open_new_window = ("_blank".equals(js_callback));

                    if (open_new_window) {
                        //we want to open this URL in another (external) activity

                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(i);
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DLog.v("WebViewActivity callback shouldOverride for url: " + url);

            //tel and mailto links
            if (url.startsWith("tel:")) {

                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(i);

                return true;

            } else if (url.startsWith("mailto:")) {

                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                startActivity(i);

                return true;
            }

            final YCUrl clicked_url = new YCUrl(url);
            // currentUrl is recorded before the branches below so handleStandardUrl can read the
            // target parameter of this same URL; app links leave it unchanged.
            if(!clicked_url.isYCLink()){
                try {
                    currentUrl = new URL(url);

                } catch (MalformedURLException e) {
                    currentUrl = null;
                    e.printStackTrace();
                }
            }

            // Checked before the app-link branch, so the alert action URL reaches
            // handleJavaScriptAlert even if it also counts as an app link.
            if (url.startsWith("yc://action/JS_ALERT")) {
                DLog.v("FOund callback for popup");

                return handleJavaScriptAlert(url);

            } else {
                //check to see if it's a BelraVel URL
                if (clicked_url.isYCLink()) {
                    YCUrlResolver.get().resolveUrl(clicked_url, getActivity());
                    return true;
                }

                //generic handlers
                else {
                    //handle documents based on the url's extension
                    if (url.contains(".pdf"))
                        return handlePDFUrl(url);

                    else {
                        if (handleStandardUrl(url)) {
                            return true;
                        }
                    }
                }
            }

            // Reached only when handleStandardUrl returned false, which tells the WebView to load
            // the URL itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            DLog.v("WebViewActivity callback onPageStarted for url: " + url);

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            DLog.v("WebViewActivity callback onPageFinished for url: " + url);

            super.onPageFinished(view, url);

            // Cleared so that a target parameter from a finished navigation does not carry over
            // into the next one.
            currentUrl = null;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Errors are only logged; nothing is retried, and the WebView shows its own error
            // page.
            DLog.v("WebView Error: code: " + errorCode + " description: " + description + " failing url: " + failingUrl);
        }
    }
}
