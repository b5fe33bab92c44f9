/*
 * Shows a web page that may link to video, loading the URL from the launching Intent with the
 * location appended as lat and lng query parameters. Links whose path ends in .mp4 or .3gp, or
 * whose scheme contains rtsp or whose path ends in .m3u8, go to MediaActivity instead of the
 * WebView. When page script asks for a fullscreen view, the chrome client lays it over the layout
 * in a black container, forces landscape and hides the title bar. Back first closes that overlay,
 * then walks the WebView history, then leaves the activity.
 */
package com.belravel.nba.mobile.web;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.MediaActivity;

import java.net.URI;
import java.net.URISyntaxException;

public class NBAVideoWebActivity extends LandscapeEligibleActivity{

    public static final String EXTRA_URL = "Web activity extra url";
    public static final String EXTRA_TITLE = "Web activity extra title";
    public static final String EXTRA_HEADERS = "Web activity extra headers";

    /**
     * Analytics Major Tag
     */
    public static final String EXTRA_ANALYTICS_MAJOR_RES = "Web activity extra analytics major res";

    /**
     * Analytics Minor Tag
     */
    public static final String EXTRA_ANALYTICS_MINOR_RES = "Web activity extra analytics minor res";

    protected WebView webView;

    protected String url;
    protected String title;

    protected String analyticsMajorRes;
    protected String analyticsMinorRes;

    /**
     * Kept in a field so onBackPressed can call its onHideCustomView directly.
     */
    private WebChromeClient customClient;
    /**
     * Fullscreen state: mCustomView and mCustomViewCallback are set together in onShowCustomView
     * and cleared in onHideCustomView. mCustomViewContainer is non-null only while the overlay is
     * up, and that is what onBackPressed tests.
     */
    private View mCustomView;
    private RelativeLayout mContentView;
    private FrameLayout mCustomViewContainer;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    private static final boolean scraping = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Extras are read and the cookie sync manager is created before super.onCreate, so these
        // fields are set for anything the base class runs during creation. A missing extra leaves
        // its field null.
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        title = intent.getStringExtra(EXTRA_TITLE);

        analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
        analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);

        if(analyticsMajorRes != null) {
            DLog.v("AnalyticsMajorRes: " + analyticsMajorRes);
        }

        // This must come first, because CookieSyncManager.getInstance in onResume and onPause
        // throws IllegalStateException if no instance exists.
        CookieSyncManager.createInstance(this);

        super.onCreate(savedInstanceState);


    }


    @Override
    protected void onResume() {
        // Cookies sync only while the activity is in the foreground; onPause stops it.
        CookieSyncManager.getInstance().startSync();
        super.onResume();
    }

    @Override
    protected void onPause() {
        CookieSyncManager.getInstance().stopSync();
        super.onPause();
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.web_activity);
        webView = (WebView)findViewById(R.id.web_activity_web);

        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // FAR starts the page zoomed out, and the built-in controls let the user zoom back in.
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setGeolocationEnabled(true);

        webView.setWebViewClient(new YinzWebViewClient());

        customClient = new WebChromeClient()
        {
            // One MATCH_PARENT params object is shared by the overlay container, the video view
            // and the addContentView call, so the overlay fills the window.
            FrameLayout.LayoutParams LayoutParameters = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                DLog.v("JS Console: " + cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId() );
                // Returning true marks the message as handled, so the WebView does no console
                // logging of its own.
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                DLog.v("Calling back onGeoLocationPermissionShowPrompt: origin: " + origin);
                // Defers to the default WebChromeClient handling; the callback is not invoked
                // here.
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }



            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

                // if a view already exists then immediately terminate the new one
                if (mCustomView != null)
                {
                    callback.onCustomViewHidden();
                    return;
                }
                // The root layout is saved so onHideCustomView can restore it as the content view.
                mContentView = (RelativeLayout) findViewById(R.id.web_activity_root);
                mCustomViewContainer = new FrameLayout(NBAVideoWebActivity.this);
                mCustomViewContainer.setLayoutParams(LayoutParameters);
                mCustomViewContainer.setBackgroundResource(android.R.color.black);
                view.setLayoutParams(LayoutParameters);
                mCustomViewContainer.addView(view);
                mCustomView = view;
                mCustomViewCallback = callback;
                mCustomViewContainer.setVisibility(View.VISIBLE);
                // addContentView stacks the container on top of the existing layout rather than
                // replacing it.
                addContentView(mCustomViewContainer, LayoutParameters);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                NBAVideoWebActivity.this.titlebar.setVisibility(View.GONE);
            }

            @Override
            public void onHideCustomView() {
                // This guard makes a second hide, or a hide with no overlay up, a no-op.
                if (mCustomView == null)
                    return;

                mCustomView.setVisibility(View.GONE);
                mCustomViewContainer.removeView(mCustomView);
                mCustomView = null;
                mCustomViewContainer.setVisibility(View.GONE);
                // Clearing the container is what lets onBackPressed fall back to history
                // navigation.
                mCustomViewContainer = null;
                // Tells the WebView the fullscreen view has been dismissed.
                mCustomViewCallback.onCustomViewHidden();
                mContentView.setVisibility(View.VISIBLE);
                // Reinstates the saved root as the only content, which drops the overlay added by
                // addContentView.
                setContentView(mContentView);
                // Restores portrait, reversing the landscape lock set in onShowCustomView.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                NBAVideoWebActivity.this.titlebar.setVisibility(View.VISIBLE);
            }

        };

        webView.setWebChromeClient(customClient);

        // The spinner stays up until onPageFinished in the client posts its hide.
        showSpinner();
        // append the best known location to the page URL
        String locationInfo = "lat=" + BaseConfig.BEST_LAT + "&lng=" + BaseConfig.BEST_LONG;
        String separator = "&";
        if (!url.contains("?")) {
            separator = "?";
        }

        // The field is overwritten, so url holds the location-tagged address from here on.
        url += separator + locationInfo;

        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {

        // Order matters here. An open fullscreen overlay is closed first, then a back step in the
        // page history is tried, and only with no history left is the base class's back handling
        // used.
        if ( mCustomViewContainer != null )
        {
            customClient.onHideCustomView();
        }
        else
        {
            if (webView.canGoBack())
            {
                webView.goBack();
            }
            else
            {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void populateTitlebar() {
        titlebar.setCenterTitle(title);
    }

    /**
     * Decides for each navigation whether the WebView loads the link or a native player takes it.
     */
    private class YinzWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            /**
             * Video links (mp4, 3gp, rtsp, m3u8) are played natively
             * instead of inside the web view.
             */
            URI uri = null;
            try {
                // A URL that fails to parse leaves uri null. That skips every check below and
                // returns false, so the WebView loads the URL as usual.
                uri = new URI(url);
            } catch (URISyntaxException e1) {
                //perform an NPE-safe check of uri later
                e1.printStackTrace();
            }
            String streamPath = null;
            String streamProtocol = null;

            if (uri != null) {

                streamPath = uri.getPath();
                streamProtocol = uri.getScheme();

                Log.v("LiveStream", "Check Url path: " + streamPath);
                Log.v("LiveStream", "Check Url protocol: " + streamProtocol);
            }

            if (streamPath != null && streamProtocol != null) {

                MediaItem item;

                if (streamPath.endsWith(".mp4") || streamPath.endsWith(".3gp")) {

                    item = new MediaItem(MediaItem.Type.VIDEO,url);
                    item.video_type = MediaItem.VideoType.NATIVE;
                    MediaActivity.playMediaItem(NBAVideoWebActivity.this,item,"NBA_VOD");
                    // Returning true stops the WebView from navigating, so the page stays put
                    // while the native player opens.
                    return true;

                } else if (streamProtocol.contains("rtsp") || streamPath.endsWith(".m3u8")) {

                    item = new MediaItem(MediaItem.Type.VIDEO, url);
                    item.video_type = MediaItem.VideoType.NATIVE;
                    MediaActivity.playMediaItem(NBAVideoWebActivity.this,item,"NBA_LIVE_MEDIA");
                    return true;

                }

            }

            // Returning false lets the WebView load the URL itself.
            return false;
        }

        @Override
        public void onReceivedError(WebView view,
                                    int errorCode,
                                    String description,
                                    String failingUrl) {
            // Load errors are only logged.
            DLog.v("errorcode: " + errorCode + " description: " + description + " Failing url: " + failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            DLog.v("WebViewActivity callback onPageStarted for url: "+url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the spinner shown in populateViews; posting keeps the view change on the UI
            // thread.
            postHideSpinner();
            super.onPageFinished(view, url);
        }
    }


    @Override
    public String getAnalyticsMajorString() {
       // Returns null when the launching Intent carried no major tag; the minor tag below behaves
       // the same way.
       return analyticsMajorRes;
    }

    @Override
    public String getAnalyticsMinorString() {
        return analyticsMinorRes;
    }

}
