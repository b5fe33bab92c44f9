/*
 * A base fragment that builds its view, fetches an ad and a sponsor image from AdService, and
 * shows them in slots found by static resource ids. onCreateView finds the slots, onResume calls
 * refreshAd, and AdService answers through onAdReceived, onSponsorReceived or onAdError. The ad is
 * then shown as a cached or downloaded image, as a page in a WebView, or as a DoubleClick banner
 * added to the ad frame. The update_pending flag, set on request and cleared by the callbacks,
 * keeps resumes from starting a second request while one is open. The static ids must be set
 * before any view is created.
 */
package com.belravel.common.android.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdData;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdVisibilityListener;
import com.belravel.common.android.ads.AdsData.Ad;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.analytics.YinzAnalyticsInterface;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.YinzMenuActivity.AdSource;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ImageFormatter;
import com.belravel.common.android.util.config.BaseConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class YinzFragment extends Fragment implements AdVisibilityListener, View.OnClickListener, YinzAnalyticsInterface, AdService.AdListener 
{	
	/**
	 * Resource ids are assigned by the app, not here; a LAYOUT_FRAGMENT_BASE of 0 means the
	 * subclass layout is used without the shared wrapper layout.
	 */
	static public int FRAGMENT_CHILD_FRAME, LAYOUT_FRAGMENT_BASE;
	static public int RESOURCE_ID_AD_IMAGE_VIEW, RESOURCE_ID_AD_FRAME, RESOURCE_ID_SPONSOR_IMAGE, RESOURCE_ID_WEB_AD_VIEW;
	/**
	 * Pixel width used both for scaling image ads and for deriving the web ad height.
	 */
	static public int BANNER_AD_WIDTH;
	public static String RESOURCE_STRING_RESOURCE_MAJOR_AD, RESOURCE_STRING_EVENT_MINOR_AD;
	
	static public String AD_ANALYTICS_BAN_VIEW_RES_MAJOR_STRING = "", AD_WEB_ANALYTICS_RES_MAJOR_STRING = "";
	final static public float BANNER_AD_AR = 5.6875f;
	/**
	 * Web ad height is BANNER_AD_WIDTH divided by this ratio, 728/90 on tablets and 320/50 on
	 * phones; for example a phone width of 640 gives a height of 100.
	 */
	final static private float WEB_ADVIEW_ASPECT_RATIO = BaseConfig.isTABLET ? 728f/90f : 320f/50f;

	protected Handler handler;
	protected String leagueParam;

	protected LayoutInflater inflate;
	protected FrameLayout adFrame;
	protected ImageView adView, sponsorImage;
	
	private WebView webAdView;	
	protected YinzMenuActivity.AdSource adSource;
	/**
	 * Set when an AdService request is made and cleared by onAdReceived, onAdError or a finished
	 * web ad page; refreshAd skips new requests while it is true.
	 */
	private boolean update_pending;
	private boolean ad_showing;
	protected int rotation;

    private AdView gAdView;

	protected ViewFormatter format;

	/**
	 * Set in onAttach and cleared in onDetach, so the null checks below skip UI work for callbacks
	 * that arrive after the fragment is detached.
	 */
	private Context mContext;
	private YinzAnalyticsInterface mAnalyticsInterface;
	protected String analyticsKeyAdView;
	protected String analyticsKeyFragLoad, analyticsKeyFragView, analyticsKeyFragRequest, analyticsKeyRequest;
	protected boolean attached;

	/**
	 * Shared by all instances and replaced on every updateAd call; it is substituted into web ad
	 * URLs as the page id.
	 */
	public static String PAGE_ID;
    /**
     * onCreate copies this into adSource, so subclasses override it to choose which ad path
     * updateAd takes.
     */
    protected AdSource getDefaultAdSource()
    {
        return AdSource.BELRAVEL;
    }
	
	public static final String LEAGUE_PARAM = "loading fragment league param";
	public static String AD_NRL_SITE; 
		
	@Override
    public void onCreate( Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		handler = new Handler();
		format = new ViewFormatter();
		// Orientation is captured once at creation; the isLandscape and isPortrait checks read
		// this snapshot, not the current configuration.
		rotation = getResources().getConfiguration().orientation;
        adSource = getDefaultAdSource();

		// The league param from the arguments is later added to every intent started through this
		// fragment.
		if(getArguments() != null && getArguments().containsKey(LEAGUE_PARAM))
			leagueParam = getArguments().getString(LEAGUE_PARAM);
		else
			leagueParam = null;

	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
				
		// Runs after onCreateView, so subclasses can fill the views that were looked up there.
		populateViews();
    }

	@Override
	public void onAttach (Activity activity)
	{
		super.onAttach(activity);

		// onCreateView inflates with this activity inflater rather than the one it is passed.
		inflate = LayoutInflater.from(activity);
		mContext = activity;
		attached = true;
		
		// If the activity does not implement the interface, the field stays null and updateAd
		// makes no request unless the fragment uses its own ids.
		if(activity instanceof YinzAnalyticsInterface)
			mAnalyticsInterface = (YinzAnalyticsInterface) activity;
	}
	
	
	@Override
	public void onDetach ()
	{	
		super.onDetach();
		
		mContext = null;
		mAnalyticsInterface = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		DLog.v("ADS", "calling onCreateVIew in yinz frag");
		// With a base layout, the ad frame, ad image, web ad and sponsor image are searched in the
		// wrapper, and the subclass layout is placed inside FRAGMENT_CHILD_FRAME.
		if(LAYOUT_FRAGMENT_BASE != 0)
		{
			DLog.v("ADS", "Fragment base != 0");
			View rootView = this.inflate.inflate(LAYOUT_FRAGMENT_BASE, container, false);
			FrameLayout frame = (FrameLayout) rootView.findViewById(FRAGMENT_CHILD_FRAME);
			View fragView = this.inflate.inflate(getLayoutId(), container, false);

			adFrame = (FrameLayout) rootView.findViewById(RESOURCE_ID_AD_FRAME);
			if(adFrame != null)
			{
				adView = (ImageView) adFrame.findViewById(RESOURCE_ID_AD_IMAGE_VIEW);
				webAdView = (WebView) adFrame.findViewById(RESOURCE_ID_WEB_AD_VIEW);
			}
			sponsorImage = (ImageView) rootView.findViewById(RESOURCE_ID_SPONSOR_IMAGE);
			
			DLog.v("ADS", "Initialiaizng Ad views: frame null: " + (adFrame == null) + " view null: " + (adView == null));
			
			frame.addView(fragView);
			return rootView;
		}
		else
		{
			// Without a base layout the ad views must come from the subclass layout; any that are
			// missing stay null and the ad code skips them.
			View rootView = this.inflate.inflate(getLayoutId(), container, false);

			adFrame = (FrameLayout) rootView.findViewById(RESOURCE_ID_AD_FRAME);
			if(adFrame != null)
			{
				adView = (ImageView) adFrame.findViewById(RESOURCE_ID_AD_IMAGE_VIEW);
				webAdView = (WebView) adFrame.findViewById(RESOURCE_ID_WEB_AD_VIEW);
			}
			sponsorImage = (ImageView) rootView.findViewById(RESOURCE_ID_SPONSOR_IMAGE);
			
			DLog.v("ADS", "Initialiaizng Ad views: frame null: " + (adFrame == null) + " view null: " + (adView == null));
			
			return rootView;
		}		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

		// Asks for a new ad on every resume unless a request is still pending.
		refreshAd();
				
		// Analytics
		if(AnalyticsManager.ANALYTICS_ENABLED && usesSimpleAnalytics())
			analyticsKeyFragView  = AnalyticsManager.startPageView(getAnalyticsMajorString(), getAnalyticsMinorString(), getAnalyticsGanString(), getAnalyticsTeamId());	
	}
	
	
	@Override
	public void onPause()
	{
		super.onPause();

		// Analytics
		if(AnalyticsManager.ANALYTICS_ENABLED && usesSimpleAnalytics())
			AnalyticsManager.endPageView(analyticsKeyFragView);
	}
	
	/**
	 * Subclasses return false to start and end their own page views instead of the ones in
	 * onResume and onPause.
	 */
	public boolean usesSimpleAnalytics()
	{
		return true;
	}

	// Overridden in derived classes
	protected int getLayoutId()
	{
		return LAYOUT_FRAGMENT_BASE;
	}

	// Overridden in derived classes
	protected void populateViews()
	{
		
	}
	
	/**
	 * The handler is made in onCreate on the calling thread, so runnables run there; posts made
	 * before onCreate are dropped.
	 */
	public void postOnUiThread(Runnable runnable)
	{
		if(handler != null)
			handler.post(runnable);
	}

	/**
	 * The change is posted, and a null view is ignored when the runnable runs.
	 */
	protected void setViewVisibility(final View v, final int visibility) 
	{
		postOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
				if(v != null)
					v.setVisibility(visibility);
			}
		});
	}
	

	/// Override Analytics strings ///

	public String getAnalyticsMajorString()
	{
		if(getAnalyticsMajorResource() == 0)
			return null;
		else
			return getResources().getString(getAnalyticsMajorResource());
	}

	public String getAnalyticsMinorString()
	{
		int id = getAnalyticsMinorResource();

		if(id == 0)
			return null;
		else
			return getResources().getString(id);
	}

    public String getAnalyticsTeamId()
    {
        if(BaseConfig.MULTIPLE_URLS)
        	return BaseConfig.CURRENT_URL_ID;
        else
        	return null;
    }

	/**
	 * Joins major and minor and ends the result with a slash; for example major "news" and minor
	 * "list" give "newslist/", and a major alone of "news" gives "news/".
	 */
	protected String getAnalyticsGanString()
	{
		String maj = getAnalyticsMajorString();
		String min = getAnalyticsMinorString();

		if((min != null) && (min.length()>0))
			maj += min;

		if(maj == null)
			return null;

		if((maj.length() > 0) && (maj.charAt(maj.length()-1) != '/'))
			maj += '/';

		return maj;
	}
	
	protected boolean isLandscapeOrientation()
	{
		return rotation == Configuration.ORIENTATION_LANDSCAPE;
	}

	protected boolean isPortraitOrientation()
	{
		// An undefined orientation is treated as portrait.
		return (rotation == Configuration.ORIENTATION_PORTRAIT) || (rotation == Configuration.ORIENTATION_UNDEFINED);
	}


	@Override
	public int getAnalyticsMajorResource() 
	{
		return 0;
	}

	@Override
	public int getAnalyticsMinorResource() 
	{
		return 0;
	}

	protected void refreshAd()
	{
		if(!updatePending())
		{
			DLog.v("ADS", "update not pending, calling updateAd()");
			updateAd();
		}
	}

	private void updateAd(){
		updateAd(false);
	}
	
	private void updateAd(boolean force_update) 
	{	
		// A new page id is drawn on each update, even when the update returns early below.
		PAGE_ID = getRandomPageId();

		DLog.v("ADS", "Calling updateAd() in Fragment: fragment object id: " + this.hashCode());
			
		// Gives up only when there is neither a complete ad slot (frame and image view) nor a
		// sponsor image.
		if(((adFrame == null) || (adView == null)) && (sponsorImage == null))
		{
			DLog.v("ADS", "Found null views in fragment updateAd(): fragment object id: " + this.hashCode());
			return;
		}
		
		DLog.v("ADS", "Ad source: " + adSource);
		
		// With the DoubleClick source no AdService request is made here.
		if(adSource == AdSource.DOUBLECLICK)
		{
			// Ads handled by web view or doubleclick ad
		}
		else if (adSource == AdSource.BELRAVEL)
		{
			YinzAnalyticsInterface ani = null;

            // Use this fragment's ids if enabled, otherwise the activity's
			if(useFragmentIdsForAds())
				ani = (YinzAnalyticsInterface)this;
            else
            {
                DLog.v("Requesting yc ad");
                if (mContext == null)
                    return;
                else if (mAnalyticsInterface != null)
                    ani = mAnalyticsInterface;
            }
			
			if(ani == null)
			{
				DLog.v("ADS", "interface is null");
				return;
			}		
			
			DLog.v("ADS", "Requesting next ad for major: " + ani.getAnalyticsMajorString() + " minor: " + ani.getAnalyticsMinorString());
			// AdService reports back through this fragment's callbacks; refreshAd always passes
			// false for force_update.
			AdService.getNextAd(ani.getAnalyticsMajorString(), ani.getAnalyticsMinorString(), this, force_update);
			
			update_pending = true;
		}
	}
	
	public boolean updatePending()
	{
		return update_pending;
	}

	public boolean adShowing()
	{
		return ad_showing;
	}

	/**
	 * Sizes and loads the web ad; it touches views, so onAdReceived calls it through a posted
	 * runnable.
	 */
	protected void setWebAdView(final Ad ad)
	{
        if (mContext == null)
            return;

		int web_ad_height = (int) (BANNER_AD_WIDTH / WEB_ADVIEW_ASPECT_RATIO);

		if(BaseConfig.isTABLET)
		{
			// On tablets the web view uses FrameLayout params, 40dp wider than the banner width;
			// ads that are not persistent get an 18dp top margin.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(BANNER_AD_WIDTH + UiUtils.pixelsFromDips(40, mContext), web_ad_height);

			if(!ad.persistent)
				params.topMargin = UiUtils.pixelsFromDips(18, mContext);

			webAdView.setLayoutParams(params);
		}
		else
		{
			// On phones the params are RelativeLayout params centred in the parent, so the params
			// type follows the parent layout used on each device class.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(BANNER_AD_WIDTH, web_ad_height);

			if(!ad.persistent)
				params.topMargin = UiUtils.pixelsFromDips(18, mContext);

			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			webAdView.setLayoutParams(params);

			// Move events are consumed so dragging does not scroll the ad; all other touch events
			// still reach the WebView.
			webAdView.setOnTouchListener(
					new View.OnTouchListener()
					{
						@Override
						public boolean onTouch(View v, MotionEvent event)
						{
							return event.getAction() == MotionEvent.ACTION_MOVE;
						}
					}
			);
		}

		WebSettings settings = webAdView.getSettings();

		settings.setSupportZoom(true);
	    settings.setBuiltInZoomControls(false);
	    
	    webAdView.setWebViewClient(new WebViewClient() 
	    {
	    	@Override
	    	public boolean shouldOverrideUrlLoading(WebView view, String url) 
	    	{
	    		DLog.v("ADS", "WebViewActivity callback shouldOverride for url: " + url);
				
	    		// If not big ad, send to url, else interact with ad
	    		if(!url.equals(ad.web_ad_url))
	    		{
	                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	                startActivity(intent);
	    			
	    			// Log analytics event!
	    			AnalyticsManager.registerEvent(RESOURCE_STRING_RESOURCE_MAJOR_AD, ad.id, RESOURCE_STRING_EVENT_MINOR_AD, getAnalyticsTeamId());
	    			
	    			return true;
	    		}
	    		else
	    			return false;	    		
	    	}
	    	
	    	public void onPageFinished(WebView view, String url)
	    	{	
	    		DLog.v("ADS", "WebViewActivity callback onPageFinished for url: " + url);
	    		
	    		super.onPageFinished(view, url);

				// Any finished page clears the pending flag, but an ad page view starts only when
				// the ad's own URL finishes.
				update_pending = false;
	    		
	    		if(url.equals(ad.web_ad_url))
	    			analyticsKeyAdView = AnalyticsManager.startPageView(AD_ANALYTICS_BAN_VIEW_RES_MAJOR_STRING, ad.id, null, getAnalyticsTeamId());
	    	}	    	   		
	    });
	    
	    // Placeholders are replaced only when AD_NRL_SITE is set; the replaced URL is written back
	    // into the ad object, so later loads of the same ad reuse it.
	    if(AD_NRL_SITE != null)
	    {
		    ad.web_ad_url = ad.web_ad_url.replace("?SITE?", AD_NRL_SITE);
		    // The random value is drawn separately from the page id.
		    ad.web_ad_url = ad.web_ad_url.replace("?RANDOM?", getRandomIdNotMatching(PAGE_ID));
		    ad.web_ad_url = ad.web_ad_url.replace("?PAGEID?", PAGE_ID);
		    ad.web_ad_url = ad.web_ad_url.replace("?CUSTOMER?", "ANDROID.APP");
		    ad.web_ad_url = ad.web_ad_url.replace("?PAGETYPE?", BaseConfig.isTABLET ? "/pagetype=RETINA" : "");
		    
	        try 
	        {
	        	// UTF-8 is always supported, so the catch only logs.
	        	ad.web_ad_url = ad.web_ad_url.replace("?USERAGENT?", URLEncoder.encode("Mozilla/5.0 (Linux; U; Android 4.0.4; en-gb; GT-I9300 Build/IMM76D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30", "UTF-8"));
			} catch (UnsupportedEncodingException e) 
			{
				DLog.e("Couldn't encode URL: " + ad.web_ad_url, e);
			}
	    }
	    	    
	    DLog.v("ADS", "Attempting to load : " + ad.web_ad_url);
		webAdView.loadUrl(ad.web_ad_url);
		adFrame.setVisibility(View.VISIBLE);
	}
	
	private String getRandomPageId()
	{
		// Gives an eight digit id from 10000000 up to 99999999, since floor(random * 90000000)
		// lies from 0 to 89999999.
		long new_id = 10000000 + (long)Math.floor(Math.random()*90000000);
		return Long.toString(new_id);
	}

	private String getRandomIdNotMatching(String id)
	{
		// Starts from the given id and draws fresh ids from getRandomPageId until the check
		// passes.
		String new_id = id;

		while(new_id == id)
			new_id = getRandomPageId();

		return new_id;
	}
	
	/**
	 * Shows a DoubleClick banner in the ad frame and hides the image and web ad views; an empty
	 * unit id or a detached fragment hides the frame instead.
	 */
	private void requestDoubleClickAd(String unit_id)
	{
		if(adView != null)
			adView.setVisibility(View.GONE);
		if(webAdView != null)
			webAdView.setVisibility(View.GONE);
		if(adFrame == null)
			return;
		
		if((unit_id == null) || (unit_id.length() == 0) || (mContext == null))
		{
			adFrame.setVisibility(View.GONE);
			return;
		}
		
	    // A new banner-size view is built for each request.
	    PublisherAdView gAdView = new PublisherAdView(mContext);
	    gAdView.setAdSizes(AdSize.BANNER);
	    gAdView.setAdUnitId(unit_id);
	    gAdView.setAdListener(new AdListener() 
	    {
	    	@Override
	        public void onAdLoaded() 
	        {
	        	
	        }
	        
	    	@Override
	    	public void onAdFailedToLoad(int errorCode) 
	        {
	            DLog.v("ADS", "Ad error: " + errorCode);
	        }
	    });
	    
	    PublisherAdRequest adReq = new PublisherAdRequest.Builder().build();
	    
	    // Removes any earlier banner before adding the new one, keeping the image and web ad
	    // views found in onCreateView.
	    removeDoubleClickViews();
	    adFrame.addView(gAdView);
	    adFrame.setVisibility(View.VISIBLE);
	    
	    gAdView.loadAd(adReq);
	}

	private void removeDoubleClickViews()
	{
		if(adFrame == null)
			return;
		// Counts down so that removing a child does not shift the indexes still to be visited.
		for(int i = adFrame.getChildCount() - 1; i >= 0; i--)
			if(adFrame.getChildAt(i) instanceof PublisherAdView)
				adFrame.removeViewAt(i);
	}

	/**
	 * Stores the page view key so onAdGone can end the same page view.
	 */
	public void onAdShown(Ad ad)
	{
		// Start disp image event
		analyticsKeyAdView = AnalyticsManager.startPageView(AD_ANALYTICS_BAN_VIEW_RES_MAJOR_STRING, ad.id, null, "");	
	}

	public void onAdGone(Ad ad)
	{
		// End disp image event
		AnalyticsManager.endPageView(analyticsKeyAdView);
	}

    @Override
	public void onClick(View v) 
	{
	}

    /**
     * Stores the ad in dynamic_ad, which the posted runnables read when they run, so a newer ad
     * received before they run replaces the older one.
     */
    @Override
    public void onAdReceived(Ad ad)
    {
    	update_pending = false;
    	
    	if(ad != null)
    		DLog.v("ADS", "Received ad in YinzFragment: " + ad.image_url + " type: " + ad.type + " click url: " + ad.clickthrough_url + " click url doublick id: " + ad.doubleclick_id);
    	else
    		DLog.v("ADS", "Received NULL ad in YinzFragment" );

		dynamic_ad = ad;

		// DoubleClick ads take their own path and skip the image and web ad handling below.
		if((ad != null) && (AdData.Type.fromString(ad.type) == AdData.Type.DOUBLECLICK))
		{
			postOnUiThread(new Runnable()
			{
				public void run()
				{
					if(dynamic_ad != null)
						requestDoubleClickAd(dynamic_ad.doubleclick_id);
				}
			});
			
			return;
		}

		// A null or blank ad hides the whole ad frame.
		if((dynamic_ad != null) && !(dynamic_ad.isBlank()))
		{
			// An earlier doubleclick banner would cover the image or web ad, so it is removed.
			postOnUiThread(new Runnable()
			{
				public void run()
				{
					removeDoubleClickViews();
				}
			});

			// Set img view and make visible
			if(AdData.Type.fromString(dynamic_ad.type) == AdData.Type.WEB_ADVIEW)
			{
				postOnUiThread(new Runnable()
				{
					public void run()
					{
						setViewVisibility(adView, View.GONE);
					}
				});
			
				// Checked at receive time; with no web view the ad is dropped and the pending flag
				// stays cleared.
				if(webAdView == null)
				{
					DLog.v("ADS", "Web ad view is null");
					return;
				}

				postOnUiThread(new Runnable() 
				{
	                public void run() 
	                {
	            		webAdView.setVisibility(View.VISIBLE);
	            	    
	                	setWebAdView(dynamic_ad);
	                }
	            });
			}
			else
			{
				// Image ads route clicks to onClick, which does nothing here, so subclasses handle
				// them.
				if(adView != null)
					adView.setOnClickListener(this);

				// A cached bitmap is shown at once and the view event starts right away; the frame
				// is hidden if the cache entry turns out null.
				if(ImageCache.containsImageForUrl(dynamic_ad.image_url))
				{
					final Bitmap b = ImageCache.cachedImageForUrl(dynamic_ad.image_url);

					if((b != null) && (mContext != null))
						postOnUiThread(new Runnable()
			            {
			                public void run()
			                {			                	
			                	ImageFormatter.setImageWithWidth(b, adView, YinzFragment.BANNER_AD_WIDTH, mContext);
			                }
			            });

					setViewVisibility(adFrame, (b != null) ? View.VISIBLE : View.GONE);
					
					if(b!=null && dynamic_ad != null)
		        		onAdShown(dynamic_ad);
					
					return;
				}

				// Otherwise the image is fetched; the ad is passed as data and comes back as
				// curr_ad, so the event names the ad that was asked for even if dynamic_ad changed
				// in the meantime.
				ImageCache.retreiveImage(handler, dynamic_ad.image_url, new ImageCache.ImageCacheListener()
				{
					public void onImageRetreived(String url, final Bitmap b, Object data)
					{
						final Ad curr_ad = (Ad) data;
						
						if(b != null)
						{
							postOnUiThread(new Runnable()
							{
								public void run()
								{
									if(mContext != null)
										ImageFormatter.setImageWithWidth(b, adView, YinzFragment.BANNER_AD_WIDTH, mContext);
								}
							});
						}

						setViewVisibility(adFrame, (b != null) ? View.VISIBLE : View.GONE);
						
						if(b!=null && curr_ad != null)
			        		onAdShown(curr_ad);
					}
				}, dynamic_ad);
			}
		}
		else
			setViewVisibility(adFrame, View.GONE);	   
	}
	
    /**
     * Last ad passed to onAdReceived; it may be null.
     */
    private Ad dynamic_ad;
    
    @Override
    public void onAdError()
    {
		// Clearing the flag lets the next resume ask again; the frame is hidden after an error.
		update_pending = false;

		postOnUiThread(new Runnable() 
		{
            public void run() 
            {
    			setViewVisibility(adFrame, View.GONE);
            }
        });
    }
    
    protected boolean useFragmentIdsForAds()
    {
        return false;
    }

	/**
	 * Follows the ad logic: a null or blank sponsor hides the image, a cached bitmap is shown at
	 * once, otherwise the image is fetched and shown when it arrives.
	 */
	@Override
	public void onSponsorReceived(final Ad sponsData)
	{

		if(sponsData != null)
			DLog.v("ADS", "Calling onSponsorReceived(): sposnor iamge url: " + sponsData.image_url);
		else
			DLog.v("ADS", "Calling onSponsorReceived(): sponsor is null");

		if((sponsData == null) || (sponsData.isBlank()))
		{
			DLog.v("ADS", "Sponsor 3");

			if(sponsorImage != null)
			{
				postOnUiThread(new Runnable()
				{
					public void run() 
					{
						sponsorImage.setVisibility(View.GONE);			
					}
				});	
			}
		}
		else if(ImageCache.containsImageForUrl(sponsData.image_url))
		{
			final Bitmap b = ImageCache.cachedImageForUrl(sponsData.image_url);

			if(sponsorImage != null)
			{
				postOnUiThread(new Runnable() 
				{                
	                public void run() 
	                {
	                	// Skips showing the image if the fragment has been detached by the time
	                	// the runnable runs.
	                	if (mContext != null)
	                	{
	                		sponsorImage.setImageBitmap(b);
	                		sponsorImage.setVisibility(View.VISIBLE);	            	
	                	}
	                }
	            });		
			}
		}
		else
		{			
			DLog.v("ADS", "Sponsor 1");

			ImageCache.retreiveImage(handler, sponsData.image_url, new ImageCache.ImageCacheListener()
	        {
	        	@Override
	            public void onImageRetreived(String url, final Bitmap bitmap, Object data)
	            {
					DLog.v("ADS", "Sponsor onImageRetrieved");

	            	if(sponsorImage != null)
	            	{
	            		DLog.v("ADS", "Sponsor onImageRetrieved image not null");

		            	postOnUiThread(new Runnable() 
		                {                
		                    @Override
		                    public void run() 
		                    {
		                    	if (mContext != null)
		                    	{
									DLog.v("ADS", "Setting sponsor image");
		            				sponsorImage.setImageBitmap(bitmap);
		            				sponsorImage.setVisibility(View.VISIBLE);
		                    	}
		                    	else
									DLog.v("ADS", "Sponsor 2");
		                    }
		                });	            		
	            	}
	            }
	        }, sponsData);
		}
	}
	
	@Override
	public void startActivity(Intent intent) 
	{
		// The fragment's own league param always overwrites the extra; otherwise the activity's
		// override string is added only when the intent does not already carry one.
		if(leagueParam != null)
			intent.putExtra("YinzMenuActiivty override league param", leagueParam);
		else if(getActivity() instanceof YinzActivity && ((YinzActivity)getActivity()).getOverrideLeagueString() != null && !intent.hasExtra("YinzMenuActiivty override league param"))
			intent.putExtra("YinzMenuActiivty override league param", ((YinzActivity)getActivity()).getOverrideLeagueString());
		
		super.startActivity(intent);
	}

	/**
	 * Applies the same league param rule as the single-argument startActivity before starting with
	 * options.
	 */
	@Override
	public void startActivity(Intent intent, Bundle options) 
	{
		if(leagueParam != null)
			intent.putExtra("YinzMenuActiivty override league param", leagueParam);		
		else if(getActivity() instanceof YinzActivity && ((YinzActivity)getActivity()).getOverrideLeagueString() != null && !intent.hasExtra("YinzMenuActiivty override league param"))
			intent.putExtra("YinzMenuActiivty override league param", ((YinzActivity)getActivity()).getOverrideLeagueString());
		
		super.startActivity(intent, options);
	}

}
