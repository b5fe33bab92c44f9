package com.belravel.nba.mobile.locator.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.locator.WebLocatorActivity;
import com.belravel.nba.mobile.locator.data.Location;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * WebView that loads the venue map page and drives it through javascript: URLs for level, icons
 * and snapping.
 */
public class MapWebView extends WebView
{
	
	private Context context;
	
	//Listener to alert the activity when the Amenity Detail view is requested
	//Called from the javascript interface
	public interface AmenityDetailRequestListener
	{
		void onAmenityDetailRequested(Location l);
	}
	private AmenityDetailRequestListener menu_listener;
	
	//Listener notified when the map page finishes loading
	private WebLocatorActivity.MapWebViewLoadedListener listener; 

	private String venueId;
	private String mapId;
	
	public MapWebView(Context context) {
		super(context);
		init(context);
	}
	public MapWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public MapWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context con)
	{
		context = con;
	}

	
	public void setMapWebViewLoadedListener(WebLocatorActivity.MapWebViewLoadedListener l) { listener = l; }
	
	//Pass in the activity that will be modified when an amenity is selected from the map
	public void setAmenityDetailListener(AmenityDetailRequestListener listener)
	{
		menu_listener = listener;
	}
	
	
	public void setup()
	{
		WebSettings ws = this.getSettings();
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(false);
		ws.setDefaultZoom (WebSettings.ZoomDensity.FAR);
		ws.setJavaScriptEnabled(true);

		this.setWebViewClient(new YinzMapWebViewClient());
		this.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public boolean onConsoleMessage(ConsoleMessage msg)
			{
				DLog.v("JS Console: "+msg.message()+" -- From line "+msg.lineNumber()+" of "+msg.sourceId());
				return true;
			}
		});
		this.addJavascriptInterface(new WebMapInterface(context), "YinzNativeApplication");

		this.setVerticalScrollbarOverlay(true);
		// The time-stamp query makes each load a distinct URL, so a cached copy of the page is not
		// reused.
		this.loadUrl(getContext().getString(R.string.locator_map_url)+"?q="+System.currentTimeMillis());
	}

	public void setVenueId(String venue_id)
	{
		this.venueId = venue_id;
	}
	
	public void setMapId(String map_id)
	{
		this.mapId = map_id;
		// Both ids are placed unescaped inside single-quoted JS strings, so they must not contain
		// quotes.
		this.loadUrl("javascript:setMap('"+map_id+"', '"+venueId+"')");
	}
	
	//Passes a list of amenities into the javascript
	public void setMapLocations(ArrayList<Location> arr)
	{
		// An empty list is sent too, so a level without amenities clears the previous level's icons.
		if(arr != null)
		{
			StringBuffer buf = new StringBuffer();
			buf.append("<Locations>");
			for(Location l : arr)
				buf.append( l.toNetworkString().replaceAll("'", "") );
			buf.append("</Locations>");

			String data = buf.toString();
			
			//URL Encode data, swap spaces for %20
			try { 
				// URLEncoder encodes spaces as '+', which the page would not read back as spaces,
				// so they become %20.
				data = URLEncoder.encode(data, "UTF-8").replaceAll("\\+", "%20");
			}
			catch(UnsupportedEncodingException e) { 
				DLog.v("UNSUPPORTED ENCODING EXCEPTION");
				e.printStackTrace(); 
			}
			catch(NullPointerException e) { e.printStackTrace(); }
			
			this.loadUrl("javascript:setAmenityLocations('"+data+"')");
		}
	}
	
	public void snapToLocation(Location loc)
	{
		//Strip single quotes so the data cannot break out of the javascript string literal
		this.loadUrl("javascript:snapToLocation('"+loc.toNetworkString().replaceAll("'", "")+"')");
	}

	
	/**
	 * Bridge for calls from the page's javascript; its methods run on a WebView background thread,
	 * not the UI thread.
	 */
	public class WebMapInterface {
		private Context mContext;

		
		//Constructor
		WebMapInterface(Context c)
		{
			mContext = c;
		}

		@JavascriptInterface
		public void onAmenityClick(String node_data) {
			DLog.v("calling onAmenityClick() in native app with node string: "+node_data);
			
			// The page passes a location node as text, which is parsed back into a Location here.
			Location loc = new Location(NodeFactory.nodeFromBytes(node_data.getBytes()));
			
			if(menu_listener != null)
			{
				menu_listener.onAmenityDetailRequested(loc);
			}
			else { DLog.v("MENU LISTENER NULL"); }
		}

		@JavascriptInterface
		public void alert(String s)
		{
			DLog.v("CALLING ALERT FROM JS");
			final AlertDialog.Builder ab = new AlertDialog.Builder(this.mContext);
			ab.setTitle("JS ALERT");
			ab.setMessage(s);
			ab.setPositiveButton("OK", null);
			((Activity)this.mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Showing after the activity's window is gone throws BadTokenException, which
					// is ignored.
					try { ab.create().show(); } catch (WindowManager.BadTokenException e) { }
				}
			});
		}
	} 


	//Callback class -- Called every time a different url is loaded
	public class YinzMapWebViewClient extends WebViewClient 
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			DLog.v("WebViewActivity callback onPageStarted for url: "  + url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			DLog.v("WebViewActivity callback onPageFinsihed for url: " + url);
			super.onPageFinished(view, url);
			
			//If a listener is set, notify it that the page load was finished
			if(listener != null)
			{
				// Fires on every finished load, including javascript: URL loads, so the listener
				// may run more than once.
				listener.onMapWebViewLoaded();
			}
		}

		@Override
		public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) 
		{
			DLog.v("WebView Error: code: "+errorCode+" description: "+description+" failing url: "+failingUrl);
		}
	}
}
