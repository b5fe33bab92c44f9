/*
 * Displays an HTML chunk passed in the Intent, using WebActivity's layout, web settings and
 * clients. The chunk is loaded with the url extra as its base, so relative links resolve against
 * that URL.
 */
package com.belravel.nba.mobile.web;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;

public class StaticHtmlWebActivity extends WebActivity
{
	public static final String EXTRA_STATIC_HTML = "Static html chunk web activity extra";
	private String html;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		DLog.v("Calling onCreate() in Campaign Display Activity");
		Intent intent = this.getIntent();
		
		html = intent.getStringExtra(EXTRA_STATIC_HTML);
		// Only the exact lowercase tags are detected. "<p>Hi</p>" becomes
		// "<html><body><p>Hi</p></body></html>".
		if (!html.contains("<body>"))
			html = "<body>"+html+"</body>";
		if (!html.contains("<html>"))
			html = "<html>"+html+"</html>";
		
		// These literal keys have the same text as EXTRA_URL and EXTRA_TITLE in the other
		// activities of this package. Like the HTML, they are read before super.onCreate.
		url = intent.getStringExtra("Web activity extra url");
		title = intent.getStringExtra("Web activity extra title");
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateViews()
	{
		this.setContentView(R.layout.web_activity);
		webView = (WebView)findViewById(R.id.web_activity_web);
		
		this.initWebSettings();
		
		webView.setWebViewClient(this.getWebViewClient());
		webView.setWebChromeClient(this.getWebChromeClient());
		
		// The empty last argument is the history URL.
		webView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", "");
	}
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		this.setTitle(title);
	}
	
}
