/*
 * Plays a YouTube video inside a WebView by building Flash object/embed markup sized to the screen
 * and loading it as inline HTML. onCreate reads the video id, title and analytics labels from the
 * launching intent and sets up cookie syncing. populateViews then configures the WebView, shows
 * the spinner and loads the markup. The nested client hides the spinner when the page finishes,
 * logs load errors and keeps navigation on the page. Cookie syncing starts in onResume and stops
 * in onPause, and onDestroy releases the WebView.
 */
package com.belravel.nba.mobile.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;

public class YouTubeWebActivity extends YinzActivity {
	
	/**
	 * Keys for the launching intent's string extras; onCreate reads the id, title and analytics
	 * values stored under these.
	 */
	public static final String EXTRA_ID = "you tube Web activity extra you tube id";
	public static final String EXTRA_HEADERS = "Web activity extra headers";
	public static final String EXTRA_TITLE = "Web activity extra title";
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "Web activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR_RES = "Web activity extra analytics minor res";
	
	/**
	 * Appended to the youtube_video_url string resource to form the player URL; if the extra is
	 * missing, Java string concatenation inserts the text "null" instead.
	 */
	protected String youtube_id;
	protected String title;
	
	private ProgressSpinner spinner;
	private View spinnerFrame;
	
	protected WebView webView;
	
	protected String analyticsMajorRes;
	protected String analyticsMinorRes;
	
	public static final String  BASE_URL = "file:///android_asset/media/strobe_media_playback.swf?src=";
	
	/**
	 * Page callbacks for the player WebView: they end the loading spinner, log errors and keep
	 * links from navigating.
	 */
	private class YinzWebViewClient extends WebViewClient {
        
		@Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            super.onPageStarted(view, url, icon);
        }
		
		@Override
        public void onPageFinished(WebView view, String url) {
			// The spinner shown in populateViews stays visible until this callback hides it.
			postHideSpinner();
            super.onPageFinished(view, url);
        }
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
		        String description, String failingUrl){
			// Errors are only logged; only onPageFinished hides the spinner.
			DLog.v("Youtube WebView Error: code: " + errorCode + " description: " + description + " failing url: " + failingUrl);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			// Returning true tells WebView the host handled the URL, and nothing here loads it, so
			// taps on links inside the player do not navigate.
			return true;
		}
		
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	Intent intent = getIntent();
    	this.youtube_id = intent.getStringExtra(EXTRA_ID);
    	this.title = intent.getStringExtra(EXTRA_TITLE);
		this.analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		this.analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		if (this.analyticsMajorRes != null)
			DLog.v("AnalyticsMajorRes: " + this.analyticsMajorRes);
    	
        // Must run before onResume, which calls CookieSyncManager.getInstance() and would throw if
        // no instance had been created.
        CookieSyncManager.createInstance(this);
    	
        super.onCreate(savedInstanceState);
        populateViews();
        
    }
    
    @Override
    protected void onResume() {
    	CookieSyncManager.getInstance().startSync();
    	super.onResume();
    }
    
    @Override
    protected void onPause(){
    	CookieSyncManager.getInstance().stopSync();
    	super.onPause();
    }
    
    @SuppressWarnings("deprecation")
	protected void populateViews()
    {
    	setContentView(R.layout.rtmp_web_activity);        
        spinner = (ProgressSpinner) super.findViewById(R.id.rtmp_activity_spinner);
        spinnerFrame = super.findViewById(R.id.rtmp_activity_frame_spinner);
        
        webView = (WebView) findViewById(R.id.rtmp_activity_web);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        // JavaScript and plugins are enabled so the embedded Flash player can run in the page.
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new YinzWebViewClient());
        webView.setVerticalScrollbarOverlay(true);
        // Color 0 is fully transparent ARGB, so the layout behind shows through around the player.
        webView.setBackgroundColor(0);
        
        String width = "";
        String height = "";
        
        // Sizes the player to the full display; for example, a 1280x720 display gives width "1280"
        // and height "720". On any exception, both values end up as empty strings in the markup.
        try {
        	Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        	height = String.valueOf(display.getHeight());
            width = String.valueOf(display.getWidth());
        }
        catch (Exception e) {
        	height = "";
        }
        
        // Shown before loading so it covers the time until onPageFinished hides it.
        showSpinner();
        
        // Resource prefix, then the video id, then fixed query parameters; the same URL feeds both
        // the object's movie param and the embed src.
        String youtube_url = getString(R.string.youtube_video_url)+youtube_id+"?modestbranding=1&autoplay=1&rel=0&iv_load_policy=3&version=3&fmt=34";
        
        String data = "<object width=\"" + width + "\" height=\"" + height+"\">" + 
        		" <param name=\"movie\" value=\""+youtube_url+"\"></param>" +
        		"<param name=\"allowFullScreen\" value=\"true\"></param>" +
        		"<param name=\"allowScriptAccess\" value=\"always\"></param>" +
        		"<embed src=\""+youtube_url+"\" " +
        		"width=\""+width+"\" height=\""+height+"\" "+ 
        		"type=\"application/x-shockwave-flash\" " + "allowfullscreen=\"true\" " + "allowscriptaccess=\"always\">" + "</embed>" + 
        		"</object>";

        webView.loadData(data,"text/html", "utf-8");
    }

	@Override
    public void onBackPressed() {
		
		// Back steps through the WebView's own history first and closes the activity only when
		// there is none.
		if (webView.canGoBack()) 
			webView.goBack();

		else 
			super.onBackPressed();
		
	}
    
    @Override
    protected void onDestroy() {
    	DLog.v("Calling onDestroy() in RtmpWebActivity");
    	// Releases WebView resources before the activity's own teardown; the WebView must not be
    	// used after destroy().
    	webView.freeMemory();
    	webView.destroy();
    	super.onDestroy();
    }
    
    protected void showSpinner()
    {
    	// Either view may be missing from the layout, in which case the call does nothing.
    	if (spinnerFrame != null && spinner != null) 
    	{
        	spinnerFrame.setVisibility(View.VISIBLE);
        	spinner.startAnimation();
    	}
    }
    
    protected void hideSpinner()
    {
    	if (spinnerFrame != null && spinner != null) 
    	{
        	spinnerFrame.setVisibility(View.GONE);
        	spinner.stopAnimation();
    	}
    }
    
    /**
     * Marshals spinner changes onto the UI thread so they can be called from any thread;
     * runOnUiThread runs the task at once when already on that thread.
     */
    protected void postShowSpinner() {
    	runOnUiThread(new Runnable() {
        	public void run() {
        		showSpinner();
        	}
    	});
    }
    
    protected void postHideSpinner() {
    	runOnUiThread(new Runnable() {
        	public void run() {
        		hideSpinner();
        	}
    	});
    }
    
    /**
     * Return the labels passed in the launching intent, or null when those extras were absent.
     */
    @Override
	public String getAnalyticsMajorString(){return this.analyticsMajorRes;}
	
	@Override
	public String getAnalyticsMinorString(){return this.analyticsMinorRes;}
}
