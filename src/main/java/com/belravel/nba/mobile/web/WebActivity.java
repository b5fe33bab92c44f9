/*
 * Shows a web page in a WebView, set up from the extras of the Intent that started it. onCreate
 * reads those extras into fields, adds query parameters to the address and picks the screen
 * orientation. populateViews builds the view and attaches the chrome client, the view client and a
 * JavaScript bridge. It then calls load, either directly or once Adobe Identity has added visitor
 * info to the address. Links the page opens go through YinzWebViewClient, and file or camera
 * requests made by the chrome client are answered in onActivityResult through the callback fields
 * they set.
 */
package com.belravel.nba.mobile.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adobe.marketing.mobile.AdobeCallbackWithError;
import com.adobe.marketing.mobile.AdobeError;
import com.adobe.marketing.mobile.Identity;
import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.NetworkUtilities;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.accounts.data.SegmentationToken;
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
import java.util.Iterator;
import java.util.Map.Entry;

public class WebActivity extends LandscapeEligibleActivity {
	/**
	 * Keys for the Intent extras that onCreate reads. A missing boolean extra falls back to the
	 * default written at its getBooleanExtra call.
	 */
	public static final String EXTRA_URL = "Web activity extra url";
    public static final String EXTRA_TITLE = "Web activity extra title";
    public static final String EXTRA_HTTP_POST = "Web activity http post";
	public static final String EXTRA_MAP = "Web activity extra map";
	public static final String EXTRA_HTTP_POST_DATA = "Web activity http post data";
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "Web activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR_RES = "Web activity extra analytics minor res";
	public static final String EXTRA_HEADERS = "Web activity extra headers";
	public static final String EXTRA_IS_SSO = "Web activity extra is sso";

    public static final String EXTRA_DEFAULT_ZOOM = "Web Activity extra default zoom";
    public static final String EXTRA_WIDE_VIEWPORT = "Web Activity extra wide viewport";
    public static final String EXTRA_OVERVIEW_MODE = "Web Activity extra overview mode";
    public static final String EXTRA_ENABLE_GEO = "Web Activity extra enable geolocation";
    public static final String EXTRA_ENABLE_BUILT_IN_ZOOM = "Web Activity extra enable built in zoom";
    public static final String EXTRA_ENABLE_STORAGE = "Web Activity extra enable storage";
	public static final String EXTRA_ENABLE_CAMERA_CAPTURE = "Web Activity extra enable camera capture";
    public static final String EXTRA_SHOW_BOTTOM_NAV = "Web Activity extra show bottom nav menu";
	public static final String EXTRA_PAGE_LOAD_JS_CALL = "Web Activity extra page load js call";
    public static final String EXTRA_LOCK_PORTRAIT = "Web Activity extra lock portrait";
    /**
     * Request code for the file picker. It must differ from PICURE_CAPTURE_REQUEST, because
     * onActivityResult tells the picker and camera flows apart only by this code.
     */
    int CHOOSE_FILE_REQUESTCODE = 666;


    public static final String EXTRA_USE_CACHE = "Web activity extra use cache";
    public static final String EXTRA_CALLBACK_URL = "Web activity extra callback url";

    public  static final String EXTRA_SEND_SSO_TICKET_ON_LOGOUT = "Web Activity send sso ticket on log out";

    /**
     * Replaced in onCreate by EXTRA_USE_CACHE. When it is false, initWebSettings sets
     * LOAD_NO_CACHE; otherwise the WebView's default cache mode stays.
     */
    protected boolean useCache = true;


    /**
     * Kinds of value in the EXTRA_MAP query map. A value that spells TYPE_VENUE becomes 1 or 0
     * from the venue check, TYPE_UNIQUE becomes the analytics user id, and any other value is
     * appended literally.
     */
    public static enum ParamType
    {
        TYPE_UNIQUE,
        TYPE_VENUE,
        TYPE_CUSTOM;

        /**
         * Matches exactly and by case, so "type_venue" or any unknown text yields TYPE_CUSTOM. A
         * null value throws NullPointerException at equals.
         */
        public static ParamType fromString(String string)
        {
            ParamType type = TYPE_CUSTOM;
            if (string.equals("TYPE_UNIQUE"))
                type = TYPE_UNIQUE;
            else if (string.equals("TYPE_VENUE"))
                type = TYPE_VENUE;

            return type;
        }
    }

	protected String url, title;
	/**
	 * Keys are query parameter names; values are either a ParamType name or the literal value to
	 * send.
	 */
	protected HashMap<String, String> map;
	protected boolean isPost;
	/**
	 * Request body, used only when isPost is set, and then passed unchanged to postUrl.
	 */
	protected byte [] postData;
	protected String analyticsMajorRes, analyticsMinorRes;
	protected String callback_url;
	/**
	 * Extra request headers for the plain (non-POST, non-SSO) load. onCreate falls back to an
	 * empty map when the extra is absent, so load can call size() on it.
	 */
	private HashMap<String, String> headers;

    /**
     * A null value means initWebSettings uses ZoomDensity.FAR.
     */
    protected WebSettings.ZoomDensity default_zoom = null;
    protected boolean wide_viewport, overview_mode, enable_geo, enable_storage, enable_camera_capture, lock_portrait;
	protected String pageLoadJSCall;
    protected boolean popup;

    protected WebView webView;
	protected boolean isSSO;

	/**
	 * Request code for the camera capture. It is shared by the current file-chooser path and the
	 * older openFileChooser path.
	 */
	private static final int PICURE_CAPTURE_REQUEST = 99;
	/**
	 * Pending callbacks, each stored by the chrome client just before it starts an activity.
	 * onActivityResult calls the stored callback once and clears it. currentPictureUrl is the
	 * output uri handed to the camera, and it is what the callback receives on success.
	 */
	protected ValueCallback<Uri[]> cameraCaptureCallback = null;
	protected ValueCallback<Uri> oldApiCameraCaptureCallback = null;
	private ValueCallback<Uri[]> fileChooserCallback;
	protected Uri currentPictureUrl = null;
    protected boolean sendTicketLoggedOut = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		this.url = intent.getStringExtra(EXTRA_URL);
		this.title = intent.getStringExtra(EXTRA_TITLE);
		this.isPost = intent.getBooleanExtra(EXTRA_HTTP_POST, false);
		// The POST body travels as a serialized byte array extra.
		this.postData = (byte[]) intent.getSerializableExtra(EXTRA_HTTP_POST_DATA);
		this.analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		this.analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		if (intent.hasExtra(EXTRA_HEADERS))
			this.headers = (HashMap<String, String>) intent.getSerializableExtra(EXTRA_HEADERS);
		else
			this.headers = new HashMap<String, String>();

        this.isSSO = intent.getBooleanExtra(EXTRA_IS_SSO, false);

		if (analyticsMajorRes != null)
			DLog.v("AnalyticsMajorRes: " + analyticsMajorRes);

        // valueOf needs the exact constant name, such as "FAR", "MEDIUM" or "CLOSE". Any other
        // string throws IllegalArgumentException.
        if (intent.hasExtra(EXTRA_DEFAULT_ZOOM))
            default_zoom = WebSettings.ZoomDensity.valueOf(intent.getStringExtra(EXTRA_DEFAULT_ZOOM));

        wide_viewport = intent.getBooleanExtra(EXTRA_WIDE_VIEWPORT, false);
        overview_mode = intent.getBooleanExtra(EXTRA_OVERVIEW_MODE, false);
        // Geolocation and storage default to on; camera capture, wide viewport, overview mode and
        // portrait lock default to off.
        enable_geo = intent.getBooleanExtra(EXTRA_ENABLE_GEO, true);
        enable_storage = intent.getBooleanExtra(EXTRA_ENABLE_STORAGE, true);
		enable_camera_capture = intent.getBooleanExtra(EXTRA_ENABLE_CAMERA_CAPTURE, false);
        lock_portrait = intent.getBooleanExtra(EXTRA_LOCK_PORTRAIT, false);


        useCache = intent.getBooleanExtra(EXTRA_USE_CACHE, true);
        callback_url = intent.getStringExtra(EXTRA_CALLBACK_URL);
        pageLoadJSCall = intent.getStringExtra(EXTRA_PAGE_LOAD_JS_CALL);

        sendTicketLoggedOut = intent.getBooleanExtra(EXTRA_SEND_SSO_TICKET_ON_LOGOUT, false);
        map = (HashMap<String, String>) intent.getSerializableExtra(EXTRA_MAP);
        //add query parameters from the map
        if (map != null)
        {
            StringBuffer buffer = new StringBuffer(url);
            // An address that already has a query gets '&' to continue it instead of a second '?'.
            if (!url.contains("?"))
                buffer.append("?");
            else
                buffer.append("&");

            Iterator<Entry<String, String>> it= map.entrySet().iterator();
            String venuePrefix;
            while(it.hasNext())
            {
                Entry<String, String> e = it.next();

                if (ParamType.fromString(e.getValue()) == ParamType.TYPE_VENUE)
                {
                    Log.d("param", "type venue");
                    Log.d("param", "In Venue = " + GeoFencedVenueActivity.userIsInVenue());
                    // The venue prefix carries the '=', so key "v" becomes "v=1&" inside the venue
                    // and "v=0&" outside.
                    venuePrefix = GeoFencedVenueActivity.userIsInVenue() ? "=1&" : "=0&";
                    buffer.append(e.getKey());
                    buffer.append(venuePrefix);
                }
                else if (ParamType.fromString(e.getValue()) == ParamType.TYPE_UNIQUE)
                {
                    Log.d("param", "type unique id");

                    buffer.append(e.getKey());
                    buffer.append("=");
                    buffer.append(AnalyticsManager.getUserId(getApplicationContext()));
                    buffer.append("&");
                }
                else
                {
                    Log.d("param", "custom type");

                    buffer.append(e.getKey());
                    buffer.append("=");
                    buffer.append(e.getValue());
                    buffer.append("&");
                }
            }
            // Drops the last '&', which is the one appended after the final pair. With an empty
            // map, an address that had a query loses the '&' just added, while one without a query
            // keeps a bare trailing '?'.
            if (buffer.lastIndexOf("&") >= 0)
                buffer.deleteCharAt(buffer.lastIndexOf("&")); //remove trailing &
            url = buffer.toString();
            Log.d("param", "url = " + url);
        }


		/* SYNC Cookie manager */
        CookieSyncManager.createInstance(this);

        // Called only after every field is read and the address is rewritten, so setup that
        // follows sees the final values.
        super.onCreate(savedInstanceState);

        if (lock_portrait)
        {
            // On tablets the lock uses NOSENSOR, which keeps the device's natural orientation,
            // instead of forcing portrait.
            if (BaseConfig.isTabletApp || BaseConfig.isTABLET)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
	}


    /**
     * Appends a set of query parameters to the webpage url, which pass the Adobe Marketing Cloud information
     * to the web page calling it.
     *
     * @param url The url to stitch the Adobe information to.
     * @return The url stitched together with the Adobe information
     */
    private String stitchCookies(final String url){
        String stichedUrl = url;

        if (!AdobeManager.ADOBE_ENABLED) return stichedUrl;

        if (TextUtils.isEmpty(AdobeManager.retrieveVisitorIdentification()) && TextUtils.isEmpty(AdobeManager.retrieveMCID()))
            return stichedUrl;

        final Uri.Builder uri = Uri.parse(url).buildUpon();
        uri.appendQueryParameter("mcid", AdobeManager.retrieveMCID())
                .appendQueryParameter("reportSuite", AdobeManager.getReportSuite());

        stichedUrl = uri.build().toString();
        DLog.v("WEB|Adobe", "Stitched url: " + stichedUrl);
        DLog.v("WEB|Adobe", "MCID: " + AdobeManager.retrieveMCID());
        DLog.v("WEB|Adobe", "Report Suite: " + AdobeManager.getReportSuite());

        return stichedUrl;
    }

	@Override
	protected void onResume() {
		/* SYNC Cookie manager */
		CookieSyncManager.getInstance().startSync();
		// webView stays null until populateViews has run.
		if (webView != null)
			webView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		/* SYNC Cookie manager */
		CookieSyncManager.getInstance().stopSync();
		if (webView != null)
			webView.onPause();
		super.onPause();
	}

    /**
     * Reads the fields filled in onCreate, so it must run after them. populateViews calls it
     * before the clients and the bridge are attached.
     */
    protected void initWebSettings()
    {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultZoom(default_zoom == null ? WebSettings.ZoomDensity.FAR : default_zoom);
        webSettings.setUseWideViewPort(wide_viewport);
        webSettings.setLoadWithOverviewMode(overview_mode);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setJavaScriptEnabled(true);

        if (!useCache)
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (enable_storage)
        {
            webSettings.setDatabaseEnabled(true);
            // The database folder under the app's private data directory, built from the package
            // name.
            String dbPath = "/data/data/" + getApplicationContext().getPackageName() + "/databases";
            DLog.v("Loyalty|Hub", "Setting loyalty hub db path to: " + dbPath);
            webSettings.setDatabasePath(dbPath);
            webSettings.setDomStorageEnabled(true);
        }

        if (enable_geo)
        {
            DLog.v("Enabling geo in webview");
            webSettings.setGeolocationEnabled(true);
        }
        else
            DLog.v("NOT enabling geo in webview");

        webSettings.setPluginState(WebSettings.PluginState.ON);
    }

    protected void setUseWideViewPort(WebSettings webSettings){
    }

    protected void setLoadWithOverviewMode(WebSettings webSettings){
    }

    /**
     * Returns the chrome client that logs page console output, answers geolocation prompts and
     * serves file input either through the camera or through a content picker.
     */
    protected WebChromeClient getWebChromeClient(){
        return new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                DLog.v("JS Console: " + consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                // Returning true marks the message as handled by this client.
                return true;
            }

            // Grants the origin for this request only, since the third argument is false. When
            // geolocation is off, the callback is not invoked.
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                if (enable_geo) {
                    DLog.v("Calling back onGeoLocationPermissionShowPrompt: origin: " + origin);
                    callback.invoke(origin, true, false);
                }
            }

            // Returning true tells the WebView that this client owns filePathCallback and will
            // answer it later, in onActivityResult.
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {

                //With camera capture enabled, the file chooser launches the camera instead.
                if(enable_camera_capture) {
                    cameraCaptureCallback = filePathCallback;

                    Intent captureIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);

                    // Names the photo by time of day, so a capture at 14:05:09 writes
                    // "140509.jpg". Two captures in the same second share a file name.
                    Calendar cal = Calendar.getInstance();
                    cal.getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
                    File photo = new File(getFilesDir(), sdf.format(cal.getTime()) + ".jpg");
                    // The photo goes into the app's files directory, and the uri from
                    // getUriForFile is what the camera app is given to write to.
                    Uri photoUri = new FileProviderHelperImpl().getUriForFile(WebActivity.this, photo);
                    // place where to store camera taken picture
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            photoUri);

                    currentPictureUrl = photoUri;

                    // start the image capture Intent
                    startActivityForResult(captureIntent, PICURE_CAPTURE_REQUEST);
                    return true;
                }
                else{
                    //else, handle normally.
                    Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    getContentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    if(fileChooserParams.getAcceptTypes().length > 0)
                        getContentIntent.setType(fileChooserParams.getAcceptTypes()[0]);
                    else
                        getContentIntent.setType("*/*");

                    Intent chooserIntent = Intent.createChooser(getContentIntent, "File");

                    startActivityForResult(chooserIntent, CHOOSE_FILE_REQUESTCODE);
                    // Stored so onActivityResult can deliver the chosen uris. That result arrives
                    // later on the main thread, so assigning it after starting the activity is
                    // still in time.
                    fileChooserCallback = filePathCallback;
                    return true;
                }
            };

            /**
             * Pre-Lollipop camera capture, only when camera capture is enabled.
             */
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                if(enable_camera_capture) {
                    oldApiCameraCaptureCallback = uploadFile;
                    Intent captureIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);

                    Calendar cal = Calendar.getInstance();
                    cal.getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
                    File photo = new File(Environment.getExternalStorageDirectory(), sdf.format(cal.getTime()) + ".jpg");
                    // place where to store camera taken picture
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photo));

                    currentPictureUrl = Uri.fromFile(photo);

                    // start the image capture Intent
                    startActivityForResult(captureIntent, PICURE_CAPTURE_REQUEST);
                }
            }
        };
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the status and navigation bars for full-screen viewing; any other
        // orientation restores them. Both changes are posted to the UI thread.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    hideNavBars();
                }
            });
        }
        else
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    showNavBars();
                }
            });
        }
    }


	/**
	 * Hook for subclasses to supply their own link handling. populateViews calls it once.
	 */
	protected WebViewClient getWebViewClient()
	{
		return new YinzWebViewClient();
	}

	/**
	 * Whether the address is on a host of the app's own servers (the content server of the
	 * config_base_url setting, the sign-on, SSO config and segmentation servers): only their pages
	 * are handed the account's tickets and the device's id.
	 */
	public static boolean isAppServerUrl(Context context, String url) {
		// Compares the host case-insensitively with the host of each of the four configured
		// addresses; port and path are ignored. A null url, or one with no host such as
		// "about:blank", returns false.
		String host = url == null ? null : Uri.parse(url).getHost();
		if (host != null)
			for (int server : new int[] {R.string.config_base_url, R.string.signon_server_url, R.string.sso_config_url, R.string.segmentation_server_url})
				if (host.equalsIgnoreCase(Uri.parse(context.getString(server)).getHost()))
					return true;
		return false;
	}

	public  static class WebInterface {
		private Activity mContext;
		private WebView web;

		/** Instantiate the interface and set the context */
		WebInterface(Activity c) {
			mContext = c;
		}

		/**
		 * Must be called before any bridge method runs; populateViews calls it right after
		 * construction.
		 */
		void setWebView(WebView web){
			this.web = web;
		}

        private void setValidTicket(final AuthTicketInfo ticket_info)
        {
            // The expiration is sent as the decimal string of the absolute time in milliseconds.
            setValidTicket(ticket_info.ticket, ""+ticket_info.expiration_abs_millis);
        }

		private void setValidTicket(final String ticket, final String expiration){
			// WebView calls must run on the main thread, hence the Handler on the main looper.
			new Handler(Looper.getMainLooper()).post (new Runnable() {
				@Override
				public void run() {
					// The host is checked when the reply runs, not when it was requested, so a
					// page that has since moved to another host gets nothing.
					if (isAppServerUrl(mContext, web.getUrl()))
						web.loadUrl("javascript:setHubValidTicket('" + ticket + "','" + expiration + "')");
				}
			});
		}

		@JavascriptInterface
		public void getAppValidTicket() {
			DLog.v("YCAuth|SSO|Web", "Calling getAppValidTicket() in SSO Web activity");

			// The lookup runs on a new thread. Its result reaches the page through setValidTicket,
			// which posts back to the main thread.
			new Thread()
			{
				@Override
				public void run()
				{
					// If user is logged in, send out ticket.
					if (BelravelAccountManager.isUserAuthenticated())
					{
						BelravelAccountManager.getCachedUserTicket
								(
										new BelravelAccountManager.AccountRequestListener()
										{
											@Override
											public void onSuccess(AccountRequestType request_type, Object response)
											{
												AuthTicketInfo ticket_info = (AuthTicketInfo) response;
												DLog.v("YCAuth|SSO|Web", "Setting valid ticket in SSO Web: " + ticket_info.ticket);
												setValidTicket(ticket_info);
											}

											@Override
											public void onFailure(AccountRequestType request_type, int response_code, SSOErrorResponse error)
											{
												DLog.v("YCAuth|SSO|Web", "Failed to get SSO Web ticket.  setting empties");
												// On failure the page's setter still runs, with
												// empty ticket and expiration.
												setValidTicket("", "");
											}
										}
										, true
								);
					} else   // user is logged out.
					{
						// For a logged-out user, setHubValidTicket is not called at all.
						DLog.v("YCAuth|SSO|Web", "Don't send sso ticket");
					}
				}
			}.start();
		}

        @JavascriptInterface
        public void nativeAlert(final String theMessage){
            // The dialog is built on the bridge thread but only shown on the UI thread. A
            // BadTokenException, raised when the activity window is already gone, is caught and
            // ignored.
            AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
            ab.setTitle("Team Rewards");
            ab.setMessage(theMessage);
            ab.setPositiveButton("OK", null);

            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        ab.create().show();

                    }
                    catch (WindowManager.BadTokenException ex)
                    {
                        // activity window is no longer valid
                    }
                }
            });
        }

		@JavascriptInterface
		public void ycAnalyticsTrackCustomWithResource(String typeMajor, String typeMinor, String resourceMajor, String resourceMinor){
			DLog.v("Web|Analytics", "Tracking analytics in SSO Web: Type Major: " + typeMajor + " Type Minor: " + typeMinor + " Resource Major: " + resourceMajor + " Resource Minor: " + resourceMinor);
			AnalyticsManager.registerAction(typeMajor,
					typeMinor,
					resourceMajor,
					resourceMinor);
		}


		/**
		 * Hides the navigation bars only when the host activity is a YinzMenuActivity.
		 * setRequestedOrientation is then called directly from the bridge thread.
		 */
		@JavascriptInterface
		public void ycLockLandscapeOrientation(){
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mContext instanceof YinzMenuActivity)
						((YinzMenuActivity)mContext).hideNavBars();

					mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
				}
			});

			mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		@JavascriptInterface
		public void getAppSegmentationToken() {
			if(BelravelAccountManager.getSegmentationToken() != null){
				DLog.v("YCAuth|Web|Segmentation", "Sending segmentation token to Web");
				SegmentationToken segToken = BelravelAccountManager.getSegmentationToken();
				// Expiration is issue time plus refresh interval, in the token's own units. For
				// example, 1000 plus 300 gives "1300". When there is no token, the page gets no
				// call.
				String expirationTime = Long.toString(segToken.getIssueTime() + segToken.getRefreshInterval());
				setSegmentationToken(segToken.getToken(), expirationTime);

			}
		}

		private void setSegmentationToken(final String ticket, final String expiration){
			DLog.v("YCAuth|Web|Segmentation", "Passing segmentation token to SSO Web" +
					" " +
					" via setSegmentationToken()" +
					": \n" + ticket + "\nExpires: " + expiration);

			mContext.runOnUiThread( new Runnable() {
				@Override
				public void run() {
					if (isAppServerUrl(mContext, web.getUrl()))
						web.loadUrl("javascript:setSegmentationToken('" + ticket + "','" + expiration+ "')");
				}
			});
		}

		@JavascriptInterface
		public void ycGetDeviceID() {
			DLog.v("YCAuth|SSO|Web", "Calling getAppDeviceId() in SSO Web activity");
			// If advertisingId is null, string concatenation turns it into the text null, so the
			// page receives ycSetDeviceID('null').
			ycSetDeviceID(AnalyticsManager.advertisingId);
		}

		private void ycSetDeviceID(final String deviceId){
			DLog.v("YCAuth|SSO|Web", "Passing device ID to SSO Web" +
					" " +
					" via setHubDeviceId()" +
					": \n" + deviceId);

			mContext.runOnUiThread( new Runnable() {
				@Override
				public void run() {
					if (isAppServerUrl(mContext, web.getUrl()))
						web.loadUrl("javascript:ycSetDeviceID('" + deviceId + "')");
				}
			});
		}
	}


	/**
	 * Runs in a fixed order: settings first, then the clients, then the bridge, and load last. A
	 * JavaScript interface only takes effect on the next page load, so registering it first makes
	 * it available to the first page.
	 */
	protected void populateViews() {
		setContentView(R.layout.web_activity);
		webView = (WebView) findViewById(R.id.web_activity_web);

		// Applies only when the extra is present and false. Zoom still works by pinch, but the
		// on-screen zoom buttons are hidden. initWebSettings then sets built-in zoom on again,
		// while display of the controls stays off.
		if (getIntent() != null && getIntent().hasExtra(EXTRA_ENABLE_BUILT_IN_ZOOM) && !getIntent().getBooleanExtra(EXTRA_ENABLE_BUILT_IN_ZOOM, true)) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDisplayZoomControls(false);
		}
		initWebSettings();
		webView.setWebChromeClient(getWebChromeClient());
		webView.setWebViewClient(getWebViewClient());

		// Stored in the webInterface field declared further down the class.
		webInterface = new WebInterface(this);
		webInterface.setWebView(webView);
		webView.addJavascriptInterface(webInterface, "YinzNativeApplication");

        webView.setVerticalScrollbarOverlay(true);
        webView.overlayVerticalScrollbar();

		// postHideSpinner in onPageFinished hides it again.
		showSpinner();
		//Stitches in the Adobe Info.

		if (AdobeManager.ADOBE_ENABLED) {
			// On success the address is replaced by the one with Adobe visitor info; on failure
			// the original address is loaded. Both paths post to the WebView, so load runs on the
			// UI thread, and a true deferLoad skips it in both.
			Identity.appendVisitorInfoForURL(url, new AdobeCallbackWithError<String>() {
				@Override
				public void fail(AdobeError adobeError) {
					webView.post(new Runnable() {
						public void run() {
							if (!deferLoad()) WebActivity.this.load();
						}
					});

				}

				@Override
				public void call(final String s) {
					url = s;
					Log.d("ADOBE_CHECK","call() called with: urlWithAdobeVisitorInfo = [" + s + "]");
					webView.post(new Runnable() {
						public void run() {
							if (!deferLoad()) WebActivity.this.load();
						}
					});
				}
			});
		}
		else {
			if (!deferLoad())
				load();
		}
	}

    private static boolean isImageAcceptType(String []  acceptTypes)
    {
        boolean isImage = false;
        if (acceptTypes != null && acceptTypes.length > 0)
        {
            for (String stype : acceptTypes)
                if (stype.contains("image"))
                    isImage = true;
        }
        return isImage;
    }

    /**
     * There are three branches: POST sends postData and ignores headers. SSO sends only the ticket
     * header, so a logged-out user or an empty ticket loads nothing. The plain branch uses the
     * headers field when it is non-empty.
     */
    protected void load() {
        if (isPost) {
            DLog.v("Calling postUrl is WebVew: url: postData is null:" + (postData == null));
            webView.postUrl(url, postData);
        }
        // Send authenticated users' tickets as a header
        else if (isSSO)
        {
            if (BelravelAccountManager.isUserAuthenticated())
            {
                String ticket = BelravelAccountManager.getCachedAccessTicket();

                if (!TextUtils.isEmpty(ticket))
                {
                    // This local map hides the headers field, so SSO requests carry the ticket
                    // header alone.
                    HashMap<String,String> headers = new HashMap<String,String>();
                    headers.put("X-BelraVel-Ticket", ticket);
                    webView.loadUrl(url, headers);
                }
            }
        }
        else {
            DLog.v("Calling url in WebView: url: " + url);
            // With no address, the activity closes instead of showing a blank page.
            if (url == null) { // nothing to load
				finish();
            } else if (headers.size() > 0) {
                webView.loadUrl(url, headers);
            } else {
                webView.loadUrl(url);
            }
        }
    }

	/**
	 * Subclasses that return true skip every load call in populateViews.
	 */
	protected boolean deferLoad(){
        return false;
    }

	/**
	 * Back steps through the WebView's history first, and leaves the activity only when there is
	 * no earlier page.
	 */
	@Override
	public void onBackPressed() {
		if (webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}

	/**
	 * For the picker, multiple selections arrive as ClipData and a single one as getData. A
	 * cancelled pick passes null, which tells the WebView the chooser is finished. The callback is
	 * then cleared so the next chooser can store its own.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode ==  CHOOSE_FILE_REQUESTCODE && fileChooserCallback != null) {
			Uri[] results = null;
			if (resultCode == RESULT_OK) {
				if (data.getClipData() != null) {
					results = new Uri[data.getClipData().getItemCount()];
					for (int i = 0; i < results.length; i++)
						results[i] = data.getClipData().getItemAt(i).getUri();
				}
				else
					results = new Uri[]{data.getData()};
			}
			fileChooserCallback.onReceiveValue(results);
			fileChooserCallback = null;
		}
		// On success the callback gets the uri chosen before capture, where the camera wrote the
		// photo; otherwise it gets null. Only one of the two callbacks is set for a given capture,
		// so the else-if pairs match it.
		if (requestCode == PICURE_CAPTURE_REQUEST) {
			// make sure the request was successful
			if (resultCode == RESULT_OK) {

				if(cameraCaptureCallback != null) {
					cameraCaptureCallback.onReceiveValue(new Uri[]{currentPictureUrl});
					currentPictureUrl = null;
					cameraCaptureCallback = null;
				}
				else if(oldApiCameraCaptureCallback != null) {
					oldApiCameraCaptureCallback.onReceiveValue(currentPictureUrl);
					currentPictureUrl = null;
					oldApiCameraCaptureCallback = null;
				}
			}
			else{
				if(cameraCaptureCallback != null) {
					cameraCaptureCallback.onReceiveValue(null);
					currentPictureUrl = null;
					cameraCaptureCallback = null;
				}
				else if(oldApiCameraCaptureCallback != null) {
					oldApiCameraCaptureCallback.onReceiveValue(null);
					currentPictureUrl = null;
					oldApiCameraCaptureCallback = null;
				}
			}
		}

	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		// The title may be null here. onPageFinished then falls back to the page's own title.
		this.setTitle(title);
	}

	@Override
	public String getAnalyticsMajorString() {
		// Falls back to "WEBSITE" when the major resource extra is absent or empty.
		return TextUtils.isEmpty(this.analyticsMajorRes)?"WEBSITE":this.analyticsMajorRes;
	}

	@Override
	public String getAnalyticsMinorString() {
		return this.analyticsMinorRes;
	}


    @Override
    protected HashMap<String, String> getAdobeExtraVars() {
        // The four keys overwrite any same-named keys from the superclass. page_id and
        // page_name_friendly may be null when those extras were not given.
        HashMap<String, String> adobeExtraVars = super.getAdobeExtraVars();
        if (adobeExtraVars == null)
            adobeExtraVars = new HashMap<String, String>();

        adobeExtraVars.put("page_id", analyticsMajorRes);
        adobeExtraVars.put("page_type", "dynamic");
        adobeExtraVars.put("dynamic_type", "webpage");
        adobeExtraVars.put("page_name_friendly", title);
        return adobeExtraVars;
    }

    private boolean isWebNewsStory() {
        return this.getAnalyticsMajorString().equals(this.getResources().getString(R.string.analytics_res_major_web_news));
    }

	private WebInterface webInterface;

	/**
	 * Handles every link the page opens: dialer, mail, in-app alert, app links, PDFs, and web or
	 * other-scheme links. Field u carries the parsed address from shouldOverrideUrlLoading to
	 * handleStandardUrl, and it is reset after each finished page.
	 */
	public class YinzWebViewClient extends WebViewClient {


		/**
		 * The last non-app-link address parsed as a URL, or null if it was malformed.
		 * handleStandardUrl reads its target parameter.
		 */
		URL u;

        protected boolean handleJavaScriptAlert(String openedUrl)
        {
            //handle '-- e.g., yc://ACTION/JS_ALERT/?title=T&message=M
            Uri alertUri = Uri.parse(openedUrl);
            // A missing query parameter comes back as null. The popup runs the js_callback script
            // when OK is tapped.
            String theTitle = alertUri.getQueryParameter("title");
            String theMessage = alertUri.getQueryParameter("message");
            final String theJS = alertUri.getQueryParameter("js_callback");
            DLog.v("Foudn parameters: "+theTitle+" "+theMessage+" "+theJS);
            Popup.actionPopup(WebActivity.this, theTitle, theMessage, new Runnable() {
                public void run() {
                    webView.loadUrl("javascript:"+theJS);
                }
            }, "OK");
            return true;
        }

        protected boolean handlePDFUrl(String openedUrl)
        {
            // Hands the address to the document viewer resolver instead of loading it in the
            // WebView.
            YCUrl theYCUrl = DocViewerResolver.linkFor(openedUrl);
            YCUrlResolver.get().resolveUrl(theYCUrl, WebActivity.this);
            return true;
        }

        protected boolean handleStandardUrl(String openedUrl)
        {
            //need to check for yc-link. If yc-link, follow that link.
            YCUrl ycurl = new YCUrl(openedUrl);

            // App links go to the resolver. http and https stay in the WebView unless they ask for
            // a new tab. Any other scheme is offered to other apps, and a missing handler is only
            // logged.
            if(ycurl.isYCLink())
            {
                YCUrlResolver.get().resolveUrl(ycurl, WebActivity.this);
                return true;
            }
            else
            {
                if (openedUrl.startsWith("http:") || openedUrl.startsWith("https:"))
                {
                    boolean forceNewTab = "_blank".equals(NetworkUtilities.getQueryParameterValue(u,"target"));
                    if (forceNewTab)    // open in an external activity
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openedUrl));
                        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;
                    }
                    return false; // Allow the webview to handle
                }
                else
                {
                    Intent intent = new Intent (Intent.ACTION_VIEW , Uri.parse(openedUrl));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        DLog.v("No activity found for url: " + openedUrl);
                    }
                    return true;
                }
            }
        }


        @Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            DLog.v("WebViewActivity callback shouldOverride for url: " + url);

			// dial phone numbers
			if (  url.startsWith("tel:") )
			{
				Intent intent = new Intent (Intent.ACTION_DIAL , Uri.parse(url));
				startActivity(intent);
				return true;
			}

            if (  url.startsWith("mailto:") )
            {
                Intent intent = new Intent (Intent.ACTION_SENDTO, Uri.parse(url));
                startActivity(intent);
                return true;
            }

			YCUrl ycurl = new YCUrl(url);
			if (!ycurl.isYCLink()) {

				try {
					// Parses only addresses that are not app links, so u is left unchanged for app
					// links.
					u = new URL (url);
				} catch (MalformedURLException e) {
					u = null;
					e.printStackTrace();
				}
			}

            if (url.startsWith("yc://action/JS_ALERT"))
            {
                DLog.v("FOund callback for popup");
                return handleJavaScriptAlert(url);
            }

            if (ycurl.isYCLink())
			{
                YCUrlResolver.get().resolveUrl(ycurl, WebActivity.this);
                return true;
            }
            else if (url.contains(".pdf"))
            {
                return handlePDFUrl(url);
            }
            else // standard web link
			{
                if (handleStandardUrl(url))
                    return true;
			}

            // Reached only when handleStandardUrl returned false, which leaves the page to load in
            // the WebView.
            return false; //return false to allow link to be opened normally by webview
        }

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
            DLog.v("WebViewActivity callback onPageStarted for url: " + url);
            // Compares the authority (host plus any port, such as "h:8080") of the callback
            // address with that of the page being started.
            if (callback_url != null && callback_url.length() > 0)
            {
                URL cu = null;
                URL curl = null;

                try
                {
                    cu = new URL(callback_url);
                    curl = new URL(url);
                }
                catch(MalformedURLException e)
                {
                    DLog.v("Problem creating callback URL");
                    e.printStackTrace();
                    cu = null;
                }
                if(cu != null)
                {
                    String cu_auth = cu.getAuthority();
                    String curl_auth = curl.getAuthority();
                    DLog.v("Callback Url authority: " + cu_auth);
                    DLog.v("Page Url authority: " + curl_auth);

                    if(cu_auth.equals(curl_auth))
                    {
                        DLog.v("***Found callback and handling it");
                    }
                }

            }

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
            DLog.v("WebViewActivity callback onPageFinished for url: " + url);

			// Hides the spinner that populateViews showed before loading.
			postHideSpinner();
			// IF activity had no title, use the web page title
			if (TextUtils.isEmpty(title))
				WebActivity.this.setTitle(view.getTitle());

            // Reports a VIEW_ARTICLE action with the activity's title and minor resource for each
            // finished page.
            LoyaltyManager.reportAction(
                    WebActivity.this,
                    new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.VIEW_ARTICLE, title, analyticsMinorRes)
            );

			// The configured script runs after every finished page, not only the first.
			if(pageLoadJSCall != null){
				webView.loadUrl("javascript:" + pageLoadJSCall);
			}

			super.onPageFinished(view, url);
			// Clears the parsed address so a later link check cannot see a stale one.
			u = null;
		}


		/**
		 * Uses the older error callback signature and only logs the code, description and failing
		 * address.
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			DLog.v("WebView Error: code: " + errorCode + " description: " + description + " failing url: " + failingUrl);
		}
	}

}
