package com.belravel.nba.mobile.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.Popup;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.locator.WebLocatorActivity;

import java.util.HashMap;
import java.util.Map;

public class BlockingWebActivity extends YinzActivity  {

	/** Class constants **/
	public static final String EXTRA_TITLE = "Blocking Web activity extra title";
	public static final String EXTRA_URL = "Blocking Web activity extra url";
	public static final String EXTRA_HTTP_POST = "Blocking Web activity http post";
	public static final String EXTRA_HTTP_POST_DATA = "Blocking Web activity http post data";
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "Blocking Web activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR_RES = "Blocking Web activity extra analytics minor res";
	public static final String EXTRA_HEADERS = "Blocking Web activity extra headers";
	
    /**
     * These fields are filled from the intent in onCreate before super.onCreate, and populateViews
     * reads them afterward, so the extras must be read first.
     */
    protected String title = null;
    protected String url = null;
    protected boolean isPost = false;
    protected byte[] postData = null;
    protected boolean wide_viewport;
    protected ZoomDensity default_zoom = null;
    protected boolean overview_mode;
    protected boolean popup;
    protected boolean enable_geo;
    protected boolean enable_storage;
    protected boolean lock_portrait;
    protected String callback_url;
    /**
     * Maps query parameter names to either a ParamType name or a literal value; it stays null when
     * the extra is absent, and then url is used unchanged.
     */
    protected HashMap<String,String> map;
    protected String analyticsMajorRes;
    protected String analyticsMinorRes;
    
    public static final String EXTRA_DEFAULT_ZOOM = "Blocking Web Activity extra default zoom";
    public static final String EXTRA_WIDE_VIEWPORT = "Blocking Web Activity extra wide viewport";
    public static final String EXTRA_OVERVIEW_MODE = "Blocking Web Activity extra overview mode";
    public static final String EXTRA_ENABLE_GEO = "Blocking Web Activity extra enable geolocation";
    public static final String EXTRA_ENABLE_STORAGE = "Blocking Web Activity extra enable storage";
    public static final String EXTRA_LOCK_PORTRAIT = "Blocking Web Activity extra lock portrait";
    public static final String EXTRA_CALLBACK_URL = "Blocking Web activity extra callback url";
    public static final String EXTRA_MAP = "Blocking Web activity extra map";

    public enum ParamType
	{
		TYPE_UNIQUE,
		TYPE_VENUE,
		TYPE_CUSTOM;
		
		/**
		 * Only the two exact names map to their constants; any other string, including a lowercase
		 * variant, becomes TYPE_CUSTOM, so the map value itself is used as the parameter value.
		 */
		public static ParamType fromString(String s)
		{
			switch(s)
			{
				case "TYPE_UNIQUE": return TYPE_UNIQUE;
				case "TYPE_VENUE": return TYPE_VENUE;
				default: return TYPE_CUSTOM;
			}
		}
	}

    protected WebView webView;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        title = intent.getStringExtra(EXTRA_TITLE);
        isPost = intent.getBooleanExtra(EXTRA_HTTP_POST,false);
        postData = (byte[]) intent.getSerializableExtra(EXTRA_HTTP_POST_DATA);
        analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
        analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
        if(analyticsMajorRes != null)
        {
        	DLog.v("AnalyticsMajorRes: " + analyticsMajorRes);
        }
        if (intent.hasExtra(EXTRA_DEFAULT_ZOOM))
        {
        	// valueOf throws IllegalArgumentException unless the extra is exactly the name of a
        	// ZoomDensity constant, such as FAR.
        	this.default_zoom = ZoomDensity.valueOf(intent.getStringExtra(EXTRA_DEFAULT_ZOOM));
        }
        this.wide_viewport = intent.getBooleanExtra(EXTRA_WIDE_VIEWPORT, false);
        this.overview_mode = intent.getBooleanExtra(EXTRA_OVERVIEW_MODE, false);
        this.enable_geo = intent.getBooleanExtra(EXTRA_ENABLE_GEO, false);
        // Storage defaults to enabled, while the other flags default to off.
        this.enable_storage = intent.getBooleanExtra(EXTRA_ENABLE_STORAGE, true);
        this.lock_portrait = intent.getBooleanExtra(EXTRA_LOCK_PORTRAIT, false);
        this.callback_url = intent.getStringExtra(EXTRA_CALLBACK_URL);

		map = (HashMap<String, String>) intent.getSerializableExtra(EXTRA_MAP);
		if (map != null)
		{
			// Each entry is appended as key=value&, and the last ampersand is stripped afterward.
			// For example, base url page with {a=TYPE_VENUE, b=red} becomes page?a=1&b=red inside
			// the venue, or a=0 outside it. HashMap order is unspecified, so the parameters can
			// come out in a different order. An empty map leaves a bare trailing question mark.
			StringBuffer sb = new StringBuffer(url);
			sb.append("?");
			for (Map.Entry<String, String> entry : map.entrySet())
			{
				String type = null;
				if (ParamType.fromString(entry.getValue()) == ParamType.TYPE_VENUE) {
					Log.d("param", "type venue");
					Log.d("param","In Venue = " + GeoFencedVenueActivity.inVenue());
					// A venue parameter carries 1 or 0 from GeoFencedVenueActivity.inVenue(); here
					// the ampersand is part of the appended string rather than appended
					// separately.
					type = GeoFencedVenueActivity.inVenue() ? "=1&" : "=0&";
					sb.append(entry.getKey()).append(type);

				} else if (ParamType.fromString(entry.getValue()) == ParamType.TYPE_UNIQUE) {
					Log.d("param", "type unique id");
					// A unique parameter carries the analytics user id returned for this activity.
					type = AnalyticsManager.getUserId(this);
					sb.append(entry.getKey()).append("=").append(type).append("&");
				} else {
					Log.d("param", "custom type");
					sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
				}

			}
			int lastIndex = sb.lastIndexOf("&");
			if (lastIndex >= 0) {
				sb.deleteCharAt(lastIndex);
			}
			url = sb.toString();
			Log.d("param","url = " + url);
		}

        // This must run before onResume, which calls CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(this);
        
        super.onCreate(savedInstanceState);
        
        if(this.lock_portrait)
        {
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        // Called last, once every field it reads has been filled from the intent.
        populateViews();
    }

	@Override
    protected void onResume() {
        // Cookies sync only while the activity is in the foreground; onPause stops the sync.
        CookieSyncManager.getInstance().startSync();
        super.onResume();
    }

	@Override
    protected void onPause() {
        CookieSyncManager.getInstance().stopSync();
        super.onPause();
    }
    
    private ImageView splashView;
    
    @SuppressLint("SetJavaScriptEnabled")
	private void populateViews() {
        
        setContentView(R.layout.web_home_blocking_activity);
        
        this.splashView = (ImageView)this.findViewById(R.id.splash_image);
        // The splash covers the page for a fixed delay, regardless of how far the page has loaded.
        showSplash();
        
        //activity-specific views and actions
        webView = (WebView) findViewById(R.id.web_activity_web);
        WebSettings ws = webView.getSettings();
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        // FAR is used when no zoom extra was given.
        ws.setDefaultZoom(   default_zoom==null ? ZoomDensity.FAR : default_zoom );
        ws.setUseWideViewPort(this.wide_viewport);
        ws.setLoadWithOverviewMode(this.overview_mode);
        ws.setDomStorageEnabled(enable_storage);
        ws.setJavaScriptEnabled(true);
        
		// setMediaPlaybackRequiresUserGesture exists only from API 17, so older devices skip the
		// call.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
		    ws.setMediaPlaybackRequiresUserGesture(false);
		}

		if(this.enable_geo){
			DLog.v("Enabling geo in webview");
	        ws.setGeolocationEnabled(true);
	        // The chrome client, including its console logging, is installed only when geolocation
	        // is enabled; otherwise the WebView keeps its default client.
	        this.webView.setWebChromeClient( new WebChromeClient(){
	        	
	        	@Override
	        	public boolean onConsoleMessage(ConsoleMessage cm) {
	        	    DLog.v("JS Console: " + cm.message() +
	        	        " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
	        	    return true;
	        	  }
	        	
				@Override
				public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		        	DLog.v("Calling back onGeoLocationPermissionShowPrompt: origin: "+origin);
					// Grants this origin geolocation access; false for the retain flag means the
					// grant is not remembered for later prompts.
					callback.invoke(origin, true, false);
		        }
	        });
        }
		else{
			DLog.v("NOT enabling geo in webview");
		}
        
        ws.setPluginState(PluginState.ON);
        this.webView.setWebViewClient( new YinzWebViewClient() );
        this.webView.setVerticalScrollbarOverlay(true);
        this.webView.overlayVerticalScrollbar();
        // POST sends postData as the request body; otherwise the possibly rewritten url is loaded
        // with a plain GET.
        if(this.isPost)
        {
        	DLog.v("Calling postUrl is WebVew: url: postData is null:"+(postData==null));
        	this.webView.postUrl(url, postData);
        }
        else
        {
        	DLog.v("Calling url in WebView: url: "+url);
        	this.webView.loadUrl(url);
        }
    }
	
	protected void setLoadWithOverviewMode(WebSettings ws) { }
	protected void setUseWideViewPort(WebSettings ws) { }
	
	@Override
	public void onBackPressed() {
        // Back walks the WebView history first and leaves through NavigationManager.exit() only
        // when there is no page to return to.
        if (webView.canGoBack()) {
          webView.goBack();
        } else {
          NavigationManager.exit();
        }
	}

	 private void showSplash() {
     	if(splashView == null)
     		return;
     	
     	splashView.setVisibility(View.VISIBLE);
     	(new Thread() {
     	  @Override
     	  public void run() {
     	    try {
     	      sleep(4000);
     	    } catch (InterruptedException e) {
     	      // Don't care about this!
     	    }

     	    runOnUiThread(new Runnable() {
     	      public void run() {
     	        splashView.setVisibility(View.GONE);
     	      }
     	    });
     	  }
     	}).start();
     }
	 
	 @Override
	 public String getAnalyticsMajorString() {
	 	return this.analyticsMajorRes;
	 }

	 @Override
	 public String getAnalyticsMinorString() {
	 	return this.analyticsMinorRes;
	 }
	 
	 
	/**
     * JS-Native interface for alert popups.
     */
    public class WebInterface {
        private Context mContext;
        WebInterface(Context c) {
            mContext = c;
        }

        /**
         * Builds the dialog on the calling thread and shows it on the UI thread; mContext must be
         * an Activity or the cast throws. If the window is gone by then, the BadTokenException is
         * swallowed and nothing is shown.
         */
        public void nativeAlert(String message) {
        	final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("Fan Rewards");
            builder.setMessage(message);
            builder.setPositiveButton("OK", null);
            ((Activity) mContext).runOnUiThread(new Runnable() {
            	public void run() {
					try {
						builder.create().show();
					} catch (WindowManager.BadTokenException bte) {
						// ignored: the window is no longer valid for showing a dialog
					}
				}
            });
        }
    }

    private class YinzWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				String url) {
			
			DLog.v("Blocking WebViewActivity callback shouldOverride for url: "+url);
			
			
			if(url.startsWith("yc://action/JS_ALERT"))
			{
				//parse the parameters
				YCUrl alert_url = new YCUrl(url);
				final String title   = alert_url.getQueryParameter("title");
				final String message = alert_url.getQueryParameter("message");
				final String callback= alert_url.getQueryParameter("js_callback");
				
				//show alert, then call back js
				Popup.actionPopup(BlockingWebActivity.this, title, message, new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:"+callback);
					}
				}, "OK");
				
				return true;
			}
			else if(url.startsWith("yc://feature/LOC"))
			{
				startActivity(new Intent(BlockingWebActivity.this, WebLocatorActivity.class));
				return true;
			}
			else
				return false;
		}

		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
			// Compared by exact string equality at page start, so a URL that differs only by a
			// trailing slash or a query does not match. On a match the user is marked logged in
			// and the activity closes.
			if (callback_url != null && callback_url.length() > 0 && url.equals(callback_url) ){
				DLog.v("***Found callback and handling it");
				HomeActivity.setLoggedIn(BlockingWebActivity.this, true);
				finish();
			}
				
			super.onPageStarted(view, url, favicon); 
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			
			// Load errors are only logged, with no retry or message to the user.
			DLog.v("Blocking WebView Error: code: "+errorCode+" description: "+description+" failing url: "+failingUrl);

		}
	}
}
