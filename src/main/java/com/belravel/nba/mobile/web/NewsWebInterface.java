/*
 * Bridges page script and the app in both directions. The @JavascriptInterface methods are the
 * ones page script can call once this object is registered on a WebView. Each forwards to an
 * optional callback and does nothing while that callback is unset. The other yc* methods work the
 * other way, posting a javascript: URL to the WebView so that a page function with the given
 * values runs.
 */
package com.belravel.nba.mobile.web;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;

public class NewsWebInterface
{
	WebView web;
	AdvIdCallback advIdCallback;
	ParallaxAdCallbacks adCallbacks;
	WebViewDidLoadCallback callback;
	String advertisingIDforTaboola;
	
	public NewsWebInterface(WebView web)
	{
		this.web = web;
	}

	public void setAdvIdCallback(AdvIdCallback advIdcallback, String advId)
	{
		// Registering the callback is what enables ycGetAdvertisingId; this class only logs the id
		// given here.
		this.advIdCallback = advIdcallback;
		this.advertisingIDforTaboola = advId;
		DLog.v("Taboola", "Adv Id in NewsWebInterface is : "+advertisingIDforTaboola);
	}
	
	public void setYcWebViewDidLoadCallback(WebViewDidLoadCallback didLoadCallback)
	{
		this.callback = didLoadCallback;
	}
	
	public void setYcParallaxAdCallbacks(ParallaxAdCallbacks adCallbackReference)
	{
		this.adCallbacks = adCallbackReference;
	}

	/**
	 * Passes the users Android advertising ID to the callback, for web pages
	 * that have no direct access to the advertisingId.
	 */
	@JavascriptInterface
	public void ycGetAdvertisingId()
	{
		// The id handed back is AnalyticsManager.advertisingId, not the one stored by
		// setAdvIdCallback. If either the callback or that static id is null, the call does
		// nothing. Script-called methods run on a WebView background thread, so the callback does
		// too.
		if (advIdCallback != null)
		{
			if (AnalyticsManager.advertisingId != null)
			{
				advIdCallback.ycSetAdvertisingId( AnalyticsManager.advertisingId );
			}
		}
	}
	
	
	@JavascriptInterface
	public void ycWebViewDidLoad(boolean ycParallaxIsLoaded)
	{
		if (this.callback != null)
		{
			callback.ycWebViewDidLoad();
		}
	}
	
	@JavascriptInterface
	public void ycAdImpression(String adnId, String resMajor)
	{
		if (adCallbacks != null)
		{
			// Only resMajor is forwarded, as the callback's id.
			adCallbacks.ycAdImpression(resMajor);
		}
	}

	@JavascriptInterface
	public void ycAdClick(String adnId, String resMajor)
	{
		if (adCallbacks != null)
		{
			adCallbacks.ycAdClick(resMajor);
		}
	}

	public void ycSetArticleHeaderHeight(final float height)
	{
		// loadUrl must run on the WebView's thread, so the call is posted. A height of 48.0
		// produces "javascript:ycSetArticleHeaderHeight(48.0)".
		web.post(new Runnable()
		{
			@Override
			public void run()
			{
				web.loadUrl("javascript:ycSetArticleHeaderHeight("+height+")");
			}
		});
	}
	
	public void ycSetArticleFooterHeight(final float height)
	{
		web.post(new Runnable()
		{
			@Override
			public void run()
			{
				web.loadUrl("javascript:ycSetArticleFooterHeight("+height+")");
			}
		});
	}
	
	public void ycSetAppId(final String id)
	{
		web.post(new Runnable()
		{
			@Override
			public void run()
			{
				// The id is wrapped in double quotes so the page receives it as a string literal.
				web.loadUrl("javascript:ycSetAppId(\""+id+"\")");
			}
		});
	}
	
	public void ycSetScreenDimensions(final float width, final float height)
	{
		web.post(new Runnable()
		{
			@Override
			public void run()
			{
				web.loadUrl("javascript:ycSetScreenDimensions("+width+","+height+")");
			}
		});
	}

	public void ycSetWindowOsandFF(final String os, final String ff)
	{
		web.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Calls the page function ycSetOsAndFormFactor, whose name differs from this
				// method's.
				web.loadUrl("javascript:ycSetOsAndFormFactor(\""+os+"\", \""+ff+"\")");
			}
		});
	}

	public void ycSetAdvertisingId(final String adId)
	{
		web.post(new Runnable()
		{
			@Override
			public void run()
			{
				DLog.v("Taboola", "Adv Id in JS is : "+adId);
				web.loadUrl("javascript:ycSetAdvertisingId(\""+adId+"\")");
			}
		});
	}

	public interface AdvIdCallback
	{
		void ycSetAdvertisingId(String advId);
	}

	public interface WebViewDidLoadCallback
	{
		void ycWebViewDidLoad();
	}
	
	public interface ParallaxAdCallbacks
	{
		void ycAdImpression(String adId);
		void ycAdClick(String adId);
	}
}
