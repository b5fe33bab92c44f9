/*
 * Hosts a WebView inside a fragment and configures it entirely from the argument bundle. onCreate
 * reads the options and may extend the start URL with query parameters. onViewCreated applies the
 * settings, installs the chrome and view clients and the JavaScript bridge, and then loads the
 * page, first appending Adobe visitor info when Adobe is enabled. load picks a POST, an SSO ticket
 * header, or a plain GET. YinzWebViewClient sends phone, mail, YC, PDF and non-web links to native
 * handlers, and the chrome client starts a camera capture that onActivityResult hands back to the
 * page.
 */
package com.belravel.nba.mobile.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.adobe.marketing.mobile.AdobeCallbackWithError;
import com.adobe.marketing.mobile.AdobeError;
import com.adobe.marketing.mobile.Identity;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.NetworkUtilities;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DocViewerResolver;
import com.selrorel.sdk.tools.utils.FileProviderHelperImpl;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WebFragment extends Fragment{


    /**
     * Start address from the arguments; onCreate may add query parameters, and the Adobe callback
     * may replace it before load runs.
     */
    protected String url;
    protected boolean isPost;
    protected String title;
    protected byte[] postData;
    protected String analyticsMajorRes;
    protected String analyticsMinorRes;
    /**
     * When false, initWebSettings switches the WebView to LOAD_NO_CACHE; when true the WebView's
     * default cache mode is left in place.
     */
    protected boolean useCache = true;
    /**
     * Extra request headers for plain GET loads; onCreate never leaves this null, using an empty
     * map when the argument is absent, so load can call size() on it directly.
     */
    private HashMap<String, String> headers;
    protected boolean isSSO;
    protected String callback_url;
    /**
     * Null means no zoom argument was given, and initWebSettings then falls back to
     * ZoomDensity.FAR.
     */
    protected WebSettings.ZoomDensity default_zoom = null;
    protected boolean wide_viewport;
    protected boolean overview_mode;
    protected boolean enable_geo;
    protected boolean enable_storage;
    protected boolean enable_camera_capture;
    protected String pageLoadJSCall;

    protected boolean lock_portrait;
    protected boolean popup;

    protected boolean sendTicketLoggedOut = false;

    /**
     * Parameter name to type-or-value entries that onCreate merges into the URL's query string.
     */
    protected HashMap<String, String> map;


    private static final int PICURE_CAPTURE_REQUEST = 99;
    /**
     * File chooser callback and photo Uri for the current camera capture, held between the capture
     * request and onActivityResult, then cleared there.
     */
    protected ValueCallback<Uri[]> cameraCaptureCallback = null;
    protected ValueCallback<Uri> oldApiCameraCaptureCallback = null;
    protected Uri currentPictureUrl = null;

    /**
     * Null until onViewCreated finds it in the layout, so the lifecycle methods must check it
     * before use.
     */
    protected WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle b = getArguments();
        // Every option is read from the arguments here, before any view exists, because
        // onViewCreated and load depend on these fields.
        url = b.getString("Web activity extra url");
        title = b.getString("Web activity extra title");
        isPost = b.getBoolean("Web activity http post", false);
        postData = (byte[]) b.getSerializable("Web activity http post data");
        analyticsMajorRes = b.getString("Web activity extra analytics major res");
        analyticsMinorRes = b.getString("Web activity extra analytics minor res");
        if(b.containsKey("Web activity extra headers")){
            // The bundle stores the headers as a Serializable, so this cast only holds if the
            // caller put a HashMap under this key.
            headers = (HashMap<String, String>) b.getSerializable("Web activity extra headers");
        }
        else{
            headers = new HashMap<String, String>();
        }
        isSSO = b.getBoolean("Web activity extra is sso", false);

        if(analyticsMajorRes != null){
            DLog.v("AnalyticsMajorRes: " + analyticsMajorRes);
        }

        if(b.containsKey("Web Activity extra default zoom")){
            // valueOf needs an exact constant name such as FAR, MEDIUM or CLOSE; any other string
            // throws IllegalArgumentException.
            default_zoom = WebSettings.ZoomDensity.valueOf(b.getString("Web Activity extra default zoom"));
        }

        wide_viewport = b.getBoolean("Web Activity extra wide viewport", false);
        overview_mode = b.getBoolean("Web Activity extra overview mode", false);
        enable_geo = b.getBoolean("Web Activity extra enable geolocation", false);
        enable_storage = b.getBoolean("Web Activity extra enable storage", true);
        enable_camera_capture= b.getBoolean("Web Activity extra enable camera capture", false);
        lock_portrait = b.getBoolean("Web Activity extra lock portrait", false);
        useCache = b.getBoolean("Web activity extra use cache", true);

        callback_url = b.getString("Web activity extra callback url");
        pageLoadJSCall = b.getString("Web Activity extra page load js call");

        sendTicketLoggedOut = b.getBoolean("Web Activity send sso ticket on log out", false);

        // With a map present, url must already be set, since it seeds the buffer. Each entry is
        // appended as key=value& and the final & is then removed. Example: url page with a custom
        // entry a to b becomes page? then page?a=b& then page?a=b; if url were page?x=1 it would
        // end as page?x=1&a=b.
        if((map = (HashMap<String, String>) b.getSerializable("Web activity extra map")) != null)
        {
            StringBuffer builder = new StringBuffer(url);
            if (!url.contains("?"))
                builder.append("?");
            else
                builder.append("&");
            for (Map.Entry<String, String> pairs : map.entrySet())
            {
                // A venue entry ignores its value and sends 1 when the user is inside the
                // geofenced venue and 0 otherwise, for example venue=1.
                if (WebActivity.ParamType.fromString(pairs.getValue()) == WebActivity.ParamType.TYPE_VENUE)
                {
                    Log.d("param", "type venue");
                    String inVenue;
                    Log.d("param", "In Venue = " + GeoFencedVenueActivity.userIsInVenue());
                    if (GeoFencedVenueActivity.userIsInVenue())
                        inVenue = "=1&";
                    else inVenue = "=0&";
                    builder.append(pairs.getKey());
                    builder.append(inVenue);
                }
                else if (WebActivity.ParamType.fromString(pairs.getValue()) == WebActivity.ParamType.TYPE_UNIQUE){
                    Log.d("param", "type unique id");
                    builder.append(pairs.getKey());
                    builder.append("=");
                    builder.append(AnalyticsManager.getUserId(this.getContext()));
                    builder.append("&");
                }
                else  {
                    Log.d("param", "custom type");
                    builder.append(pairs.getKey());
                    builder.append("=");
                    builder.append(pairs.getValue());
                    builder.append("&");
                }
            }
            // Every entry ends with &, so the last & is the trailing one. With an empty map
            // nothing is removed after a ?, but the & added after an existing ? is.
            if (builder.lastIndexOf("&") >= 0)
                builder.deleteCharAt(builder.lastIndexOf("&"));

            url = builder.toString();
            Log.d("param", "url = " + url);
        }

        // The sync manager instance must exist before onResume and onPause call getInstance on it.
        CookieSyncManager.createInstance(getContext());

        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        // Cookie syncing runs only while the fragment is resumed and is stopped again in onPause.
        CookieSyncManager.getInstance().startSync();

        if(webView != null){
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        CookieSyncManager.getInstance().stopSync();

        if(webView != null)
            webView.onPause();

        super.onPause();
    }

    /**
     * Reads the option fields set in onCreate, so it must run after onCreate and before the first
     * load.
     */
    protected void initWebSettings()
    {

        WebSettings webSettings = webView.getSettings();

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);


        // Zoom controls are switched on unconditionally; only the starting density, viewport and
        // overview behaviour come from the arguments.
        webSettings.setDefaultZoom(default_zoom == null ? WebSettings.ZoomDensity.FAR : default_zoom);
        webSettings.setUseWideViewPort(wide_viewport);
        webSettings.setLoadWithOverviewMode(overview_mode);
        // Lets page media start without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webSettings.setJavaScriptEnabled(true);

        if(!useCache){
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // Enabled by default through the argument's default of true; it turns on both the web
        // database, stored under the app's own databases folder, and DOM storage.
        if(enable_storage){
            webSettings.setDatabaseEnabled(true);
            final String databasePath = "/data/data/" + getContext().getPackageName() + "/databases";
            DLog.v("Loyalty|Hub", "Setting loyalty hub db path to: " + databasePath);
            webSettings.setDatabasePath(databasePath);
            webSettings.setDomStorageEnabled(true);

        }

        if(enable_geo){
            DLog.v("Enabling geo in webview");
            webSettings.setGeolocationEnabled(true);
        }
        else{
            DLog.v("NOT enabling geo in webview");
        }

        webSettings.setPluginState(WebSettings.PluginState.ON);
    }

    private String stitchCookies(String pageUrl){

        if (!AdobeManager.ADOBE_ENABLED){
            return pageUrl;
        }

        if(TextUtils.isEmpty(AdobeManager.retrieveVisitorIdentification())
                && TextUtils.isEmpty(AdobeManager.retrieveMCID())){
            return pageUrl;
        }

        Uri.Builder uBuilder = Uri.parse(pageUrl).buildUpon();
        final Uri u = uBuilder.appendQueryParameter("mcid", AdobeManager.retrieveMCID())
                .appendQueryParameter("reportSuite", AdobeManager.getReportSuite()).build();
        final String replacementUrl = u.toString();

        DLog.v("WEB|Adobe", "Stitched url: " + replacementUrl);
        DLog.v("WEB|Adobe", "MCID: " + AdobeManager.retrieveMCID());
        DLog.v("WEB|Adobe", "Report Suite: " + AdobeManager.getReportSuite());

        return replacementUrl;
    }

    /**
     * Returns a new client on each call; subclasses can override this to supply their own.
     */
    protected WebChromeClient getWebChromeClient(){
        return new WebChromeClient(){
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                DLog.v("JS Console: " + consoleMessage.message()
                        + " -- From line " + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId() );
                // Returning true marks the console message as handled after it is written to the
                // debug log.
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {

                if(enable_geo){
                    DLog.v("Calling back onGeoLocationPermissionShowPrompt: origin: " + origin);
                    // Grants location access to the requesting origin for this request only; the
                    // last argument stops the grant from being retained.
                    callback.invoke(origin, true, false);
                    return;
                }
            }

            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {

                if(enable_camera_capture){
                    // Keeps the page's callback so that onActivityResult can answer it once the
                    // camera returns.
                    cameraCaptureCallback = filePathCallback;

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    Calendar cal = Calendar.getInstance();
                    cal.getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss");
                    // The file name is the current time as HHmmss, so a photo taken at 14:05:09
                    // becomes 140509.jpg in the app's files directory, shared through a content
                    // Uri.
                    File photoFile = new File(getContext().getFilesDir(),
                            dateFormat.format(cal.getTime()) + ".jpg");
                    Uri photoUri = new FileProviderHelperImpl().getUriForFile(getContext(), photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                    currentPictureUrl = photoUri;
                    startActivityForResult(intent, PICURE_CAPTURE_REQUEST);
                    return true;
                }

                // With camera capture off, the base class handles the request and returns its
                // default result.
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            // Handles the same request through the single-Uri callback, saving the photo to
            // external storage as a plain file Uri.
            public void openFileChooser(ValueCallback<Uri> uploadFile,
                                        String acceptType, String capture) {
                if(enable_camera_capture){
                    oldApiCameraCaptureCallback = uploadFile;

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    Calendar cal = Calendar.getInstance();
                    cal.getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss");
                    File photoFile = new File(Environment.getExternalStorageDirectory(),
                            dateFormat.format(cal.getTime()) + ".jpg");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    currentPictureUrl = Uri.fromFile(photoFile);

                    startActivityForResult(intent, PICURE_CAPTURE_REQUEST);
                }
            }
        };
    }

    /**
     * Subclasses can override this to change how navigation is intercepted.
     */
    protected WebViewClient getWebViewClient(){
        return new YinzWebViewClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.web_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable root consumes touches so they don't fall through to views behind the
        // fragment.
        getView().setClickable(true);


        webView = (WebView) getView().findViewById(R.id.web_activity_web);

        if(getArguments() != null && getArguments().containsKey("Web Activity extra enable built in zoom")) {
            boolean enableBuiltInZoom = getArguments().getBoolean("Web Activity extra enable built in zoom", true);
            if(!enableBuiltInZoom){
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setDisplayZoomControls(false);
            }

        }


        // Settings, clients and the JavaScript bridge are all installed before any load starts, so
        // the first page already sees them.
        initWebSettings();

        // Transparent background
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.setWebChromeClient(getWebChromeClient());

        webView.setWebViewClient(getWebViewClient());


        // ycDismissWebView is callable from page scripts through the YinzNativeApplication object
        // and removes this fragment in a new transaction.
        webInterface = new WebActivity.WebInterface(getActivity()) {

            @JavascriptInterface
            public void ycDismissWebView() {
                //Remove this fragment from the activity
                WebFragment.this.getActivity().getSupportFragmentManager().beginTransaction().remove(WebFragment.this).commit();
            }
        };
        webInterface.setWebView(webView);
        webView.addJavascriptInterface(webInterface, "YinzNativeApplication");

        webView.setVerticalScrollbarOverlay(true);
        webView.overlayVerticalScrollbar();

        //Adobe analytics id to web requests
        if (AdobeManager.ADOBE_ENABLED) {
            // The Adobe call is asynchronous. Both outcomes post to the WebView's thread before
            // loading, because WebView methods must run on the UI thread.
            Identity.appendVisitorInfoForURL(url, new AdobeCallbackWithError<String>() {
                @Override
                public void fail(final AdobeError adobeError) {
                    // On failure the page still loads, using the url built in onCreate without
                    // visitor info.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {

                            if(!WebFragment.this.deferLoad()){
                                WebFragment.this.load();
                            }

                        }
                    });
                }

                @Override
                public void call(final String urlWithAdobeVisitorInfo) {
                    // The returned URL replaces the start address, so load picks it up.
                    WebFragment.this.url = urlWithAdobeVisitorInfo;

                    Log.d("ADOBE_CHECK", "call() called with: urlWithAdobeVisitorInfo = [" + urlWithAdobeVisitorInfo + "]");

                    webView.post(new Runnable() {
                        @Override
                        public void run() {

                            if(!WebFragment.this.deferLoad()){
                                WebFragment.this.load();
                            }

                        }
                    });
                }
            });
        } else {

            if(!deferLoad()){
                load();
            }

        }

    }

    //optional method, may be used to defer loading of the web fragment
    protected boolean deferLoad(){
        return false;
    }

    /**
     * POST wins over SSO, and SSO wins over a plain GET. SSO loads only for an authenticated user
     * with a non-empty cached ticket; otherwise nothing is loaded. The local headers map sends
     * only the ticket, not the argument headers.
     */
    protected void load() {
        if(isPost)
        {
            DLog.v("Calling postUrl is WebVew: url: postData is null:"+ (postData == null));
            webView.postUrl(url, postData);
        }
        else if(isSSO){
            if(BelravelAccountManager.isUserAuthenticated()){
                final String accessTicket = BelravelAccountManager.getCachedAccessTicket();
                if(!TextUtils.isEmpty(accessTicket)){
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("X-BelraVel-Ticket", accessTicket);
                    webView.loadUrl(url, headers);
                }
            }
        }
        else
        {
            DLog.v("Calling url in WebView: url: " + url);
            if(url!=null){

                // The header overload is used only when headers were supplied; an empty map falls
                // through to the plain loadUrl.
                if(headers.size() > 0){
                    webView.loadUrl(url, headers);
                }
                else{
                    webView.loadUrl(url);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){

        if(requestCode == PICURE_CAPTURE_REQUEST){
            if(resultCode == Activity.RESULT_OK){
                if(cameraCaptureCallback != null){
                    cameraCaptureCallback.onReceiveValue(new Uri[]{currentPictureUrl});
                    currentPictureUrl = null;
                    cameraCaptureCallback = null;
                }
                else if(oldApiCameraCaptureCallback != null){
                    oldApiCameraCaptureCallback.onReceiveValue(currentPictureUrl);
                    currentPictureUrl = null;
                    oldApiCameraCaptureCallback = null;
                }
            }
            else{ //cancelled
                if(cameraCaptureCallback != null){
                    cameraCaptureCallback.onReceiveValue(null);
                    currentPictureUrl = null;
                    cameraCaptureCallback = null;
                }
                else if(oldApiCameraCaptureCallback != null){
                    oldApiCameraCaptureCallback.onReceiveValue(null);
                    currentPictureUrl = null;
                    oldApiCameraCaptureCallback = null;
                }
            }
        }
    }

    /**
     * Routes each navigation in a fixed order: telephone, mail, JS alert, YC links, PDFs, then
     * other schemes and new-window targets. Anything left is loaded in the WebView.
     */
    public class YinzWebViewClient extends WebViewClient
    {

        /**
         * Parsed form of the most recent non-YC link, set in shouldOverrideUrlLoading, read by
         * handleStandardUrl for its target check and cleared in onPageFinished; it is null when
         * parsing failed.
         */
        URL u;

        /**
         * Reads title, message and js_callback from the link's query string and shows a popup.
         * Pressing OK runs js_callback as JavaScript in this WebView.
         */
        protected boolean handleJavaScriptAlert(final String openedUrl)
        {
            Uri alertUri = Uri.parse(openedUrl);
            String title = alertUri.getQueryParameter("title");
            String message = alertUri.getQueryParameter("message");
            final String callback = alertUri.getQueryParameter("js_callback");

            DLog.v("Foudn parameters: "+title+" "+message+" "+callback);

            Popup.actionPopup(getActivity(), title, message, new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:"+callback);
                }
            }, "OK");
            return true;

        }


        /**
         * Converts the link into a document-viewer link and resolves it natively, so the WebView
         * never loads the PDF itself.
         */
        protected boolean handlePDFUrl(final String openedUrl)
        {
            // Call feature to display PDF with Belravel native feature
            YCUrl resUrl = DocViewerResolver.linkFor(openedUrl);

            // Display PDF
            YCUrlResolver.get().resolveUrl(resUrl, getActivity());
            return true;
        }

        protected boolean handleStandardUrl(String openedUrl)
        {
            YCUrl yurl = new YCUrl(openedUrl);

            // Returning true from any branch stops the WebView from loading the link itself.
            if (yurl.isYCLink()) {
                // Global link. resolve
                YCUrlResolver.get().resolveUrl(yurl, getActivity());
                return true;
            }
            else if(!openedUrl.startsWith("http:") && !openedUrl.startsWith("https:")){
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(openedUrl));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    DLog.v("No activity found for url: " + openedUrl);
                }
                return true;
            }
            else if ("_blank".equals(NetworkUtilities.getQueryParameterValue(u, "target"))) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(openedUrl));
                i.setFlags(i.getFlags()|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                return true;
            }
            //fallback to normal webview
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlToOpen) {
            DLog.v("WebViewActivity callback shouldOverride for url: "+urlToOpen);

            // tel and mailto links are handed to the dialer or a mail app before any parsing takes
            // place.
            if (urlToOpen.startsWith("tel:")) {
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(urlToOpen));
                startActivity(i);
                return true;
            }
            if (urlToOpen.startsWith("mailto:")) {
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(urlToOpen));
                startActivity(i);
                return true;
            }

            YCUrl yurl = new YCUrl(urlToOpen);

            // u is filled here before handleStandardUrl runs, because that method reads the target
            // parameter from it.
            if (!yurl.isYCLink()) {
                try {
                    u = new URL(urlToOpen);
                } catch (MalformedURLException e) {
                    u = null;
                    e.printStackTrace();
                }
            }


            // Check for special links
            if(urlToOpen.startsWith("yc://action/JS_ALERT"))
            {
                DLog.v("FOund callback for popup");
                return handleJavaScriptAlert(urlToOpen);
            }
            else if (yurl.isYCLink()) {
                // Global link. resolve
                YCUrlResolver.get().resolveUrl(yurl, getActivity());
                return true;
            }
            else if (urlToOpen.contains(".pdf")) {
                return handlePDFUrl(urlToOpen);
            }
            else if (handleStandardUrl(urlToOpen)) {
                return true;
            }

            //fallback to normal webview
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            DLog.v("WebViewActivity callback onPageStarted for url: "+url);

            // Check for callback
            if (callback_url != null && callback_url.length() > 0) {
                URL callback = null;
                URL pageUrl = null;
                try {
                    // callback is assigned only after both URLs parse, so a non-null callback
                    // means pageUrl is non-null too.
                    URL parsedCallback = new URL(callback_url);
                    pageUrl = new URL(url);
                    callback = parsedCallback;
                } catch (MalformedURLException e) {
                    DLog.v("Problem creating callback URL");
                    e.printStackTrace();
                }

                // If there are no errors, check authorities
                if (callback != null) {
                    String auth_call = callback.getAuthority();
                    String auth_real = pageUrl.getAuthority();
                    DLog.v("Callback Url authority: " + auth_call);
                    DLog.v("Page Url authority: " + auth_real);

                    // Check for callback match
                    if (auth_call.equals(auth_real)) {
                        DLog.v("***Found callback and handling it");
                    }
                }

            }

            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, String url)
        {
            DLog.v("WebViewActivity callback onPageFinished for url: "+url);

            // A view-article action is reported to the loyalty system for every finished page,
            // using the fragment's title and minor analytics resource.
            LoyaltyManager.reportAction(getActivity(), new LoyaltyManager.UserAction(
                    LoyaltyManager.UserActionType.VIEW_ARTICLE, title, analyticsMinorRes));

            if(pageLoadJSCall != null){
                // The configured script runs after each finished page, not only the first.
                webView.loadUrl("javascript:"+pageLoadJSCall);
            }

            super.onPageFinished(view, url);

            // Reset the URL object
            u = null;
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            DLog.v("WebView Error: code: "+errorCode+" description: "+description+" failing url: "+failingUrl);
        }

    }

    private WebActivity.WebInterface webInterface;

    /**
     * A null or empty major resource is reported as WEBSITE.
     */
    public String getAnalyticsMajorString(){
        return TextUtils.isEmpty(analyticsMajorRes) ? "WEBSITE" : analyticsMajorRes;
    }

    public String getAnalyticsMinorString(){
        return analyticsMinorRes;
    }

}
