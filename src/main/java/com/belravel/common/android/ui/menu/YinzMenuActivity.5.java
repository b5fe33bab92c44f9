package com.belravel.common.android.ui.menu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.ads.DFPCustomParametersProvider;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.analytics.events.AnalyticsBannerAdPageViewEvent;
import com.belravel.common.android.loading.YinzNodeListener;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.RadioData;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.android.ui.menu.side.SideNavigationMenu;
import com.belravel.common.android.ui.tabs.YinzBottomTabBar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageFormatter;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.residemenu.ResideMenu;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base class for activities that have a navigation menu
 */
public abstract class YinzMenuActivity extends YinzActivity implements NavigationMenu.NavigationMenuListener, View.OnClickListener, YinzNodeListener, YinzBottomTabBar.BottomTabListener, ModeManager.OnModeSwitchListener, DFPCustomParametersProvider
{

	public static boolean has_menu_radio = false;

	protected static String currentId = null;

	protected View childView;
	private FrameLayout frame;

	protected NavigationMenu menu;
	protected ExpandableNavigationMenu sideMenu;
	protected FrameLayout sideMenuContainer;
	private DrawerLayout mDrawerLayout;
	protected ActionBarDrawerToggle mDrawerToggle;

	private ViewGroup adFrame;
	private View adButton;
	private ImageView adView;
	private ImageView fullPageAdView;
	private ViewGroup adImageFrame;
	private WebView webAdView;
	public static NavigationMenuIntentResolver INTENT_RESOLVER;
	public static AdExtrasInterface adExtrasInterface;

	/*
	 * DEBUG OPTION
	 */
	public static boolean GOOGLE_ADS_TESTING = false;

	/*
	 * DoubleClick for Google ads data
	 */
	private PublisherAdView gAdView = null;

	public static String AD_NRL_SITE;
	public static String PAGE_ID;
	public static int RESOURCE_ID_RADIO_ICON_OFF;
	public static int RESOURCE_ID_RADIO_ICON_ON;
    public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER;
    public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY;
	public static int RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP;

	public static String RESOURCE_STRING_RESOURCE_MAJOR_AD;
	public static String RESOURCE_STRING_EVENT_MINOR_AD;

	private RadioButtonListener radioMenuListener = null;

	public static boolean USES_NAV_DRAWER;

	public static boolean SUPPRESS_TRANSITIONS;

	private ArrayList<RadioButtonListener> radioButtonListeners = new ArrayList<RadioButtonListener>();
	private static Stream currentRadioStream;

	private static RadioData radioData;

	public ResideMenu resideMenu;

	public int titlebarColor;


	// //////////////////////////////////////////////////////////////
	// //////////////// Public static interface
	// ///////////////////////////////////////////////////////////

	public interface AdExtrasInterface {
		Bundle getAdExtras();
	}

	private void requestDoubleClickAd(String ad_unit_id, AdsData.Config adConfig)
	{
		adButton.setOnClickListener(this);
		adButton.setVisibility(View.INVISIBLE);
		adView.setVisibility(View.GONE);

		// Determine the size of this ad request
		float ad_width = BaseConfig.DISPLAY_WIDTH / BaseConfig.DISPLAY_DENSITY_FACTOR;

		if (ad_unit_id != null && ad_unit_id.length() > 0)
		{
			DLog.v("ADS", "Requesting DC ad size: " + ad_width + " x 50Device width: " + BaseConfig.DISPLAY_WIDTH + " density: " + BaseConfig.DISPLAY_DENSITY_FACTOR + " dpi: " + BaseConfig.DISPLAY_DPI);


			// Get a PublisherAdView instance from GMs
			gAdView = new PublisherAdView(this);
			gAdView.setAdSizes(AdSize.SMART_BANNER);
			gAdView.setAdUnitId(ad_unit_id);
			gAdView.setPadding(0,0,0,0);

			// Create an ad request
			PublisherAdRequest adRequest = null;
			PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();

			// In the testing and extras branches the built request is discarded, so adRequest
			// stays null when passed to loadAd below; only the final branch assigns it.
			if (GOOGLE_ADS_TESTING)
			{
				adRequestBuilder.addTestDevice("F0DC14D58EF8DEB9A053D3311D434608").build();
			}
			else if (adExtrasInterface != null){
				adRequestBuilder.addNetworkExtras(new AdMobExtras(adExtrasInterface.getAdExtras())).build();
			}
			else
			{
				if (adConfig != null && adConfig.dfp != null && adConfig.dfp.custom_parameters != null  && !adConfig.dfp.custom_parameters.isEmpty()) {
					for (Map.Entry<String, List<String>> customParameter : adConfig.dfp.custom_parameters.entrySet()) {
						for (int i =0 ; i<customParameter.getValue().size(); i++) {
							// Rewrites the shared config list in place, so the placeholder is gone
							// for any later reader of the same AdsData.Config.
							if (customParameter.getValue().get(i).equals("%YCADSLOT%")){
								customParameter.getValue().set(i, "sticky");
							}
						}

						// Targeting is added after the placeholder swap so the server receives
						// "sticky" rather than the literal token.
						adRequestBuilder.addCustomTargeting(customParameter.getKey(), customParameter.getValue());
					}
				}

				Log.d("ADS", "requestDoubleClickAd() called with: unit_id = [" + ad_unit_id + "], finish loading ad");
				adRequest = adRequestBuilder.build();
			}


			// Add the gAdView to the adImageFrame and show it
			if (adImageFrame != null)
			{
				adImageFrame.removeAllViews();
				adImageFrame.addView(gAdView, 0);
			}
			else
			{
				adFrame.addView(gAdView, 0);
			}

			adFrame.setVisibility(View.VISIBLE);

			// Add an ad listener to handle ad loading events
			AdListener gAdViewAdListener = new AdListener()
			{
				@Override
				public void onAdLoaded()
				{
					adButton.setVisibility(View.VISIBLE);
					if (YinzMenuActivity.this.gAdView != null)
					{
						DLog.v("ADS", "onAdLoaded:  gAdView size: " + YinzMenuActivity.this.gAdView.getWidth() + " " + YinzMenuActivity.this.gAdView.getHeight());
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode)
				{
					// The close/ad button is hidden on failure and only made visible after a
					// successful load, so it never shows over an empty slot.
					adButton.setVisibility(View.GONE);
					DLog.v("ADS", "Ad error: " + errorCode);
				}
			};

			gAdView.setAdListener(gAdViewAdListener);
			// Send ad request to ads server
			gAdView.loadAd(adRequest);
		}
		else // no id
		{
			// With a null or empty unit id no request is made and the whole ad area is collapsed.
			adFrame.setVisibility(View.GONE);
		}


	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
	   super.onPostCreate(savedInstanceState);

	   if (mDrawerToggle != null)
	   {
		   mDrawerToggle.syncState();
	   }
	}

	private boolean setAdBitmap(Context context, Bitmap bm, AdsData.Ad ad)
    {
        if (ad == null)
        {
            return false;
        }
        
        ImageFormatter.ImageSpecs newSpecs = null;
        if (!TextUtils.isEmpty(ad.full_page_type)){
			newSpecs = ImageFormatter.setFullWidthImage(bm, fullPageAdView,this);
		}
		else
		if (AdService.majorVersionFloat() >= 1.5 && ad.hasNetworkHeight())
        {
            int height = UiUtils.pixelsFromDips(ad.height, context);
            newSpecs = ImageFormatter.setImageWithHeight(context, bm, adView, height, ImageView.ScaleType.CENTER_CROP);
        }
        else
        {
            newSpecs = ImageFormatter.setFullWidthImage(bm, adView,this);
        }

        // Reports whether the bitmap produced a non-empty image; the full-page case takes priority
        // over the network-height case.
        return (newSpecs.width > 0 && newSpecs.height > 0);
    }

	protected void setWebAdView(final AdsData.Ad ad)
	{
		// Resize the frame
		//
		int width = BaseConfig.DISPLAY_WIDTH;
		// The width to height format is 6.4:1
		float imageRatio = 6.4f;
		// Calculate the target image height
		int height = (int) (width / imageRatio);
		// Cap the view height at 56dp
		int baseHeight = UiUtils.pixelsFromDips(56, this);

		// Frame height is the smaller of width/6.4 and 56dp; e.g. a 1080px wide screen gives
		// 168px, while 56dp at density 3 is 168px too.
		LinearLayout.LayoutParams maxLayout = new LinearLayout.LayoutParams(width, Math.min(baseHeight, height));
		adFrame.setLayoutParams(maxLayout);

		RelativeLayout.LayoutParams adLayout = new RelativeLayout.LayoutParams(UiUtils.pixelsFromDips(320, this), UiUtils.pixelsFromDips(60, this));
		// Non-persistent ads are pushed down 18dp inside the frame.
		if (!ad.persistent) {
			adLayout.topMargin = UiUtils.pixelsFromDips(18, this);
		}
		adLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		webAdView.setLayoutParams(adLayout);

		WebSettings webSettings = webAdView.getSettings();
		webSettings.setSupportZoom(false);

		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webAdView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
                // Any navigation other than the ad's own URL is treated as a click: it opens
                // externally and is recorded as an ad event.
                if (!url.equals(ad.web_ad_url)) // don't intercept the loading of the web ad!
                {
                	// Open url in browser
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					YinzMenuActivity.this.startActivity(i);
					AnalyticsManager.registerEvent(RESOURCE_STRING_RESOURCE_MAJOR_AD, // Resource major
                                               ad.id, // Resource minor
                                               RESOURCE_STRING_EVENT_MINOR_AD, // Minor
							getAnalyticsTeamId());
					return true;
                }
                else // Ad load
                {
                	return false;
                }
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				adFrame.setVisibility(View.VISIBLE);
                // Notify the server that an impression has occurred successfully
				if(url.equals(ad.web_ad_url)) {
					AnalyticsManager.registerBannerImpressionEvent(getAnalyticsMajorString(),
										getAnalyticsMinorString(),
										ad.id,
										getAnalyticsTeamId());
					RxBus.getInstance().post(new AnalyticsBannerAdPageViewEvent(ad.id,ad.clickthrough_url,ad.image_url, ad.analytics_name));
				}
			}
		});

		// Placeholders are substituted only when a site is configured; the ad object's URL is
		// modified in place, so a second call sees no placeholders left.
		if(AD_NRL_SITE != null){
			ad.web_ad_url = ad.web_ad_url.replace("?SITE?", AD_NRL_SITE);
			ad.web_ad_url = ad.web_ad_url.replace("?RANDOM?", getRandomIdNotMatching(PAGE_ID));
			ad.web_ad_url = ad.web_ad_url.replace("?PAGEID?", PAGE_ID);
			ad.web_ad_url = ad.web_ad_url.replace("?CUSTOMER?","ANDROID.APP");

			try{
				ad.web_ad_url = ad.web_ad_url.replace("?USERAGENT?", URLEncoder.encode("Mozilla/5.0 (Linux; U; Android 4.0.4; en-gb; GT-I9300 Build/IMM76D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30","UTF-8"));
			}catch(UnsupportedEncodingException e){
				DLog.e("Couldn't encode URL: " + ad.web_ad_url, e);
			}
		}

		DLog.v("ADS", "Attempting to load : " + ad.web_ad_url);
		webAdView.loadUrl(ad.web_ad_url);

		UiUtils.pixelsFromDips(320, this);
	}

	private String getRandomPageId(){
		// Yields an eight-digit number from 10000000 to 99999999; e.g. random 0.5 gives
		// floor(45000000)+10000000 = 55000000.
		Double double_id = Math.floor(Math.random()*90000000)+10000000;
		Long page_id = double_id.longValue();
		return page_id.toString();
	}

	private String getRandomIdNotMatching(String match_id){
		String page_id = match_id;
		// Compares references, not contents: a fresh string from getRandomPageId is never the same
		// object as match_id, so the loop always runs exactly once and can return a value equal to
		// PAGE_ID.
		while(page_id == match_id) {
			page_id = getRandomPageId();
		}
		return page_id;
	}

	protected int getAdHeight()
	{
		if (adFrame == null)
			return 0;
		else
			return adFrame.getHeight();
	}


	protected int getAdMeasuredHeight()
	{
		if (adFrame == null)
			return 0;
		else
			return adFrame.getMeasuredHeight();
	}

	protected void updateNavSponsorLogo(boolean first_load)
	{
		if (menu != null)
		{
			this.menu.updateSponsorLogo(first_load);
		}
        if (sideMenu != null)
        {
            this.sideMenu.updateSponsorLogo(first_load);
        }
	}

	private void updateRadioButtonStates() {
		DLog.v("Radio", "Calling update radio button states");
		if (menu != null && menu.iconForEntryType(NavigationMenuEntry.EntryType.RADIO) != null) {
			if ((!RadioService.BUFFERING) && (!RadioService.PLAYING)) {
				menu.iconForEntryType(NavigationMenuEntry.EntryType.RADIO).setImageResource(RESOURCE_ID_RADIO_ICON_OFF);
			} else {
				menu.iconForEntryType(NavigationMenuEntry.EntryType.RADIO).setImageResource(RESOURCE_ID_RADIO_ICON_ON);
			}
		}


		for (RadioButtonListener radioButtonListener : radioButtonListeners) {
			DLog.v("Made it to updateRadioBUtton");
			radioButtonListener.updateRadioButtonState();
		}
	}

	protected void setViewVisibility(final View view, final int visible) {
		if (view == null)
			return;

		view.setVisibility(visible);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Layouts are inflated into the inner frame instead of replacing the whole window, keeping
		// the menu and ad chrome around the content.
		childView = inflate.inflate(layoutResID, frame, false);
		frame.removeAllViews();
		frame.addView(childView);
	}

	@Override
	public void setContentView(View view) {
		frame.removeAllViews();
		frame.addView(view);
	}

	public void superSetContentView(int layoutResId) {
		super.setContentView(layoutResId);
	}

	@Override
	public View findViewById(int id) {
		// Looks in the content view first and falls back to the full window; childView must
		// already be set or this throws.
		View v = childView.findViewById(id);
		return v != null ? v : super.findViewById(id);
	}


	public View superFindViewById(int id) {
		return super.findViewById(id);
	}

	@Override
	public void navigationViewProvided(NavigationMenuEntry entry, View view) {

		switch (entry.type) {

			case RADIO:
				// Recorded globally once any menu supplies a radio view.
				YinzMenuActivity.has_menu_radio = true;
				DLog.v("Received radio Menu View from side menu");
				ImageView radio_button_buffer = (ImageView) view.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_BUFFER);
				ImageView radio_button_play = (ImageView) view.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_PLAY);
				ImageView radio_button_stop = (ImageView) view.findViewById(RESOURCE_ID_TITLEBAR_RADIO_BUTTON_STOP);
				// A single listener is reused across menu rebuilds so it is added to the update
				// list only once.
				if (radioMenuListener != null) {
					radioMenuListener.setButtonData(this, view, radio_button_play, radio_button_stop, radio_button_buffer,  currentRadioStream);
				} else {
					radioMenuListener = new RadioButtonListener(this, view, radio_button_play, radio_button_stop, radio_button_buffer, currentRadioStream);
					this.radioButtonListeners.add(radioMenuListener);
				}
				radioMenuListener.updateRadioButtonState();
				break;

			default:
				break;
		}
	}

	@Override
    public void navigationItemClicked(NavigationMenuEntry entry)
    {
		if (entry != null) // defensive
		{
			DLog.v("Menu", "Navigation item clicked: Entry type: " + entry.type + " entry id: " + entry.id + " entry url: "  + entry.url + " currentId: " + currentId + " current group: " + BaseConfig.CURRENT_URL_ID);

			// Every menu selection resets the title color and drops any league override before
			// navigating.
			titlebarColor = 0;
			BaseConfig.popLeagueOverride(overrideLeague);
			overrideLeague = null;

			if (BaseConfig.MULTIPLE_URLS)
			{
				DLog.v("RADIO", "In Multiple urls case");
				NavigationSideMenuEntry sideMenuEntry = (NavigationSideMenuEntry) entry;

				// These two comparisons have no effect; their results are discarded.
				BaseConfig.CURRENT_URL_ID.equals(sideMenuEntry.group_id);
				BaseConfig.CURRENT_URL_ID.equals(BaseConfig.DEFAULT_URL_ID);
				BaseConfig.setBaseUrlFromKey(sideMenuEntry.group_id);
				BaseConfig.CURRENT_URL_ID = sideMenuEntry.group_id;

				// Tapping the current tab pops back within its stack instead of starting a new
				// activity.
				if(entry.id.equals(currentId)) // same tab
				{
					switch (entry.type)
					{
						case VENUE_HOME:
							NavigationManager.popToRoot();
							break;
						default:
							NavigationManager.popToSecondActivity();
							break;
					}
				}
				else // menu item was tapped that points  to another intent
				{

					if(entry.type.equals(NavigationMenuEntry.EntryType.VENUE_HOME))
					{
						NavigationManager.popToRoot();
						currentId = entry.id;

					}
					else
					{
						Intent i = INTENT_RESOLVER.intentForEntry(this, entry);
						if (i == null)
						{
							// Entries that resolve to no intent leave currentId unchanged and skip
							// the drawer close and analytics below.
							return;
						}
						currentId = entry.id;
						NavigationManager.setSecondIntentDelayed(this, i, 300L, SUPPRESS_TRANSITIONS);
					}

				}
			}
			else // singular tabbed app
			{

				DLog.v("Menu", "Calling single stack: current_id = " + currentId + " clicked id = " + entry.id);
				// Radio entries toggle playback and never change the current tab.
				if(entry.type == NavigationMenuEntry.EntryType.RADIO)
				{
					if (radioData != null) {
						toggleRadio();
					}
					return;
				}
				else if(entry.id.equals(currentId)) // same tab
				{
					DLog.v("Menu", "Entry id equals current idx");
					if (entry.url.equalsIgnoreCase("yc://feature/HOME")) {
						NavigationManager.popToRoot();
					}

					else if (entry.id.equals(SideNavigationMenu.getNavigationRootId()))
					{
						NavigationManager.popToRoot();
					}
					else
					{
						NavigationManager.popToSecondActivity();
					}

				}

				else if( entry.id.equals(SideNavigationMenu.getNavigationRootId()))
				{
					DLog.v("Menu", "Found home id");
					NavigationManager.popToRoot();
				}
				else
				{
					DLog.v("Menu", "FOund another intent");
					Intent i = INTENT_RESOLVER.intentForEntry(this, entry);
					// App-launch entries are handled even with a null intent, since launchApp
					// shows a download prompt or message in that case.
					if (entry.type == NavigationMenuEntry.EntryType.APP_DL_LAUNCH)
					{
						currentId = entry.id;
						launchApp(i, this, entry);

						return;
					}

					if (i == null) {
						return;
					}

					currentId = entry.id;
					NavigationManager.setSecondIntentDelayed(this, i, 300L, SUPPRESS_TRANSITIONS);
				}
			}

			Log.d("YinzMenuActivity", "navigationItemClicked() called with: entry = [" + entry.url + "], 3d [" + ExpandableNavigationMenu.is3dMoreMenu() + "]");

			// Menus stay open for entries whose URL opens a menu.
			if (ExpandableNavigationMenu.is3dMoreMenu() && ! entry.url.contains("MENU_OPEN")){
				Log.d("YinzMenuActivity", "navigationItemClicked() called with: entry = [" + entry.url + "]");
				resideMenu.closeMenu();
			}

			if (USES_NAV_DRAWER  && ! entry.url.contains("MENU_OPEN"))
			{
				mDrawerLayout.closeDrawer(sideMenuContainer);

			}

			if (AdobeManager.ADOBE_ENABLED)
			{
				AdobeManager.trackMenuClick(entry);
			}

			if(getApplicationContext() instanceof ThirdPartyAnalyticsInterface)
			{
				ArrayList<String> extras = new ArrayList<String>();
				extras.add(entry.title);
				((ThirdPartyAnalyticsInterface)getApplicationContext()).trackEventWithExtras("menu", extras);
			}
		}
    }

    private void launchApp(Intent i, final Context c, final NavigationMenuEntry entry)
    {
    	String msg = "This phone does not appear to have " + entry.app_launch_app_name + " installed."; // default
    	if(entry.app_launch_message != null && !"".equals(entry.app_launch_message))
    	{
    		msg = entry.app_launch_message;
    	}

    	// A null intent means the target app cannot be resolved, handled the same way as a failed
    	// launch below.
    	if(i ==null)
		{
			if (BaseConfig.isFromPlayStore || entry.app_launch_test)
			{
				YinzMenuActivity.this.promptDownload(entry);
			}
			else
			{
				Popup.popup(this,entry.app_launch_app_name,msg);
			}
		}
		else
		{

			try
			{
				// Calls the superclass directly so this launch bypasses any startActivity override
				// in this class hierarchy.
				super.startActivity(i);
			}
			catch(ActivityNotFoundException ae)
			{
				if (BaseConfig.isFromPlayStore || entry.app_launch_test)
				{
					YinzMenuActivity.this.promptDownload(entry);
				}
				else
				{
					Popup.popup(this,entry.app_launch_app_name,msg);
				}
			}
		}
    }
}
