/*
 * Plays a stream inside a WebView through a bundled SWF player asset. The stream URL from the
 * Intent is appended to the player's src parameter along with the screen size and autoPlay, and
 * the result is loaded with plugins enabled. Every navigation the page attempts is cancelled, so
 * the view stays on the player. The activity runs its own spinner from populateViews until the
 * page finishes, and destroys the WebView when the activity is destroyed.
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

public class RtmpWebActivity extends YinzActivity{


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

	/**
	 * Ends in "src=", so the stream URL is appended as-is and the remaining parameters follow with
	 * &.
	 */
	public static final String BASE_URL = "file:///android_asset/media/strobe_media_playback.swf?src=";

	protected WebView webView;

	protected String url;
	protected String title;

	protected String analyticsMajorRes;
	protected String analyticsMinorRes;

	private ProgressSpinner spinner;
	private View spinnerFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Intent intent = getIntent();
		url = intent.getStringExtra(EXTRA_URL);
		title = intent.getStringExtra(EXTRA_TITLE);

		analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);

		if(analyticsMajorRes != null)
			DLog.v("AnalyticsMajorRes: " + analyticsMajorRes);

		// This must precede super.onCreate and onResume, because getInstance throws
		// IllegalStateException when no instance has been created.
		CookieSyncManager.createInstance(this);
		
		super.onCreate(savedInstanceState);

		// Called explicitly after super.onCreate, so the layout is built once the base activity is
		// set up.
		populateViews();
	}

	@Override
	protected void onResume() {
		CookieSyncManager.getInstance().startSync();
		super.onResume();
	}

	@Override
	protected void onPause() {
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}

	protected void populateViews() {
		setContentView(R.layout.rtmp_web_activity);

		// These may be null if the layout lacks them; showSpinner and hideSpinner check for that.
		spinner = (ProgressSpinner)super.findViewById(R.id.rtmp_activity_spinner);
		spinnerFrame = super.findViewById(R.id.rtmp_activity_frame_spinner);
		webView = (WebView)findViewById(R.id.rtmp_activity_web);

		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);

		webView.setWebViewClient(new YinzWebViewClient());

		webView.setVerticalScrollbarOverlay(true);

		String height;
		String width;

		try
		{
			// Display sizes are in pixels. If the lookup throws, both values fall back to empty
			// strings, which puts "&height=&width=" in the URL.
			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			height = String.valueOf(display.getHeight());
			width = String.valueOf(display .getWidth());
		}
		catch (Exception e)
		{
			height = "";
			width = "";
		}

		this.showSpinner();
		webView.loadUrl(BASE_URL + url + "&height=" + height + "&width=" +width + "&autoPlay=true");
		// Color 0 is fully transparent, so the layout behind shows through.
		webView.setBackgroundColor(0);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}

	private class YinzWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The spinner shown before loadUrl is hidden once the player page finishes loading.
			postHideSpinner();
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view,
				int errorCode,
				String description,
				String failingUrl) {
			DLog.v("Rtmp WebView Error: code: "+errorCode+" description: "+description+" failing url: "+failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true cancels every link or redirect the page tries; the initial loadUrl
			// from populateViews does not pass through this method.
			return true;
		}
	}	



	@Override
	protected void onDestroy()
	{
		DLog.v("Calling onDestroy() in RtmpWebActivity");
		// The WebView is released before super.onDestroy and cannot be used afterward.
		webView.freeMemory();
		webView.destroy();
		super.onDestroy();
	}

	protected void showSpinner()
	{
		if ((spinnerFrame != null) && (this.spinner != null))
		{
			spinnerFrame.setVisibility(View.VISIBLE);
			this.spinner.startAnimation();
		}
	}

	protected void hideSpinner()
	{
		if ((spinnerFrame != null) && (this.spinner != null))
		{
			spinnerFrame.setVisibility(View.GONE);
			this.spinner.stopAnimation();
		}
	}

	protected void postShowSpinner()
	{
		// runOnUiThread runs the task at once when already on the UI thread and posts it
		// otherwise, so these methods can be called from any thread.
		this.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showSpinner();
			}
		});
	}

	protected void postHideSpinner()
	{
		this.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				hideSpinner();
			}
		});
	}

	@Override
	public String getAnalyticsMajorString() {
		return analyticsMajorRes;
	}

	@Override
	public String getAnalyticsMinorString() {
		return analyticsMinorRes;
	}

}
