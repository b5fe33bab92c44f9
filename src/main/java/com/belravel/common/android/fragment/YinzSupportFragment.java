/*
 * Base fragment that wraps a subclass layout with an ad area, fetches and shows banner ads and
 * sponsor images, tracks analytics page views, and adds a league parameter to the intents it
 * starts. Subclasses supply their layout id and analytics resources, and onCreateView finds the ad
 * frame, image, web and sponsor views by app-wide static resource ids. onResume calls refreshAd,
 * which asks AdService for the next ad keyed by analytics strings. The callback shows the result
 * as a cached or downloaded image, a page in a WebView, or a PublisherAdView, with view changes
 * posted through the Handler made in onCreate. Page views start when the fragment becomes visible
 * or resumes and end when it is hidden or paused.
 */
package com.belravel.common.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdData;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.ads.AdVisibilityListener;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.ads.DFPCustomParametersProvider;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.analytics.YinzAnalyticsInterface;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ImageFormatter;
import com.belravel.common.android.util.config.BaseConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public abstract class YinzSupportFragment extends Fragment implements AdVisibilityListener, View.OnClickListener, YinzAnalyticsInterface, FacebookCallback<Sharer.Result> {

	/**
	 * Static and shared by every instance; each updateAd call overwrites it with a fresh 8-digit
	 * id, which setWebAdView later puts into the web ad URL.
	 */
	public static String PAGE_ID;
	public static AdService.AdMediaListener adMediaListener;
	public static String AD_NRL_SITE;
	public static String RESOURCE_STRING_RESOURCE_MAJOR_AD;
	public static String RESOURCE_STRING_EVENT_MINOR_AD;

	public static String AD_WEB_ANALYTICS_RES_MAJOR_STRING = "", AD_ANALYTICS_BAN_VIEW_RES_MAJOR_STRING = "";

	/**
	 * Resource ids set by the app before any fragment is created; 0 means unset, and a 0
	 * LAYOUT_FRAGMENT_BASE makes onCreateView skip the wrapping base layout.
	 */
	public static int LAYOUT_FRAGMENT_BASE=0, FRAGMENT_CHILD_FRAME=0, 
		RESOURCE_ID_AD_FRAME=0, RESOURCE_ID_WEB_AD_VIEW=0, RESOURCE_ID_AD_IMAGE_VIEW=0,RESOURCE_ID_SPONSOR_IMAGE=0, BANNER_AD_WIDTH = 0;

	/**
	 * Keys returned by AnalyticsManager.startPageView and handed back to endPageView to close the
	 * matching page view.
	 */
	protected String analyticsKeyRequest, analyticsKeyAdView, analyticsKeyFragView, analyticsKeyFragRequest, analyticsKeyFragLoad;
	private AdView gAdView;   
	
	/**
	 * Set true in onAttach; nothing in this class sets it back to false.
	 */
	protected boolean attached;
	
	/**
	 * Orientation read once in onCreate, so it reflects the configuration at creation, not later
	 * rotations.
	 */
	protected int rotation;
	
	private WebView webAdView;
	protected FrameLayout adFrame;
	protected ImageView adView, sponsorImage;

	protected YinzMenuActivity.AdSource adSource;
	
	protected ViewFormatter format;
	protected LayoutInflater inflate;	
	
	protected Handler handler;	
	
	protected String leagueParam;
    
    protected ThirdPartyAnalyticsInterface thirdPartyAnalyticsInterface;

	/**
	 * Argument key read in onCreate; its value is copied into leagueParam and added to every
	 * intent this fragment starts.
	 */
	public static final String LEAGUE_PARAM = "loading fragment league param";

    public ShareDialog shareDialog;
    public CallbackManager callbackManager;
	
	@Override
	public void onAttach(Context context) {         
		super.onAttach(context);
		
		inflate = LayoutInflater.from(context);	
		
		attached = true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// new Handler() binds to the Looper of the thread running onCreate, so posted runnables
		// run on that thread.
		handler = new Handler();
		format = new ViewFormatter();


		rotation = getResources().getConfiguration().orientation;

		// Goes through the overridable getDefaultAdSource so subclasses can pick another source;
		// updateAd only requests ads for BELRAVEL.
		this.adSource = getDefaultAdSource();		

        callbackManager = CallbackManager.Factory.create();
        // The share dialog reports its result to this fragment's onSuccess, onCancel and onError,
        // which are empty here.
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, this);

		if(getArguments() != null && getArguments().containsKey(LEAGUE_PARAM)) {
			leagueParam = getArguments().getString(LEAGUE_PARAM);
		} else {
			leagueParam = null;
		}
	}

	protected YinzMenuActivity.AdSource getDefaultAdSource() {
		return YinzMenuActivity.AdSource.BELRAVEL;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		populateViews();
	}		
	
	@Override
	public void setUserVisibleHint(boolean isVisibileToUser) {
		super.setUserVisibleHint(isVisibileToUser);
		
		// Only acts once the fragment is added; hints delivered before that start or end no page
		// view.
		if (isAdded())
		{
			if (isVisibileToUser)
			{
				DLog.v("Analytics", "Start page view in YinzSupportFragment for "+getAnalyticsMajorString());
				analyticsKeyFragView = AnalyticsManager.startPageView(getAnalyticsMajorString(), getAnalyticsMinorString(), getAnalyticsGanString(), getAnalyticsTeamId());
			}
			else if (analyticsKeyFragView != null)
			{
				DLog.v("Analytics", "End page view in YinzSupportFragment for "+analyticsKeyFragView);
				AnalyticsManager.endPageView(analyticsKeyFragView);
			}
		}
		
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		DLog.v("ADS", "calling onCreateVIew in yinz frag");
		View v;
		// With a base layout, the subclass layout from getLayoutId is inflated into
		// FRAGMENT_CHILD_FRAME; otherwise the subclass layout is the whole view.
		if (LAYOUT_FRAGMENT_BASE != 0)
		{
		  DLog.v("ADS", "Fragment base != 0");
			v = inflate.inflate(LAYOUT_FRAGMENT_BASE, container, false);	
			FrameLayout frame = v.findViewById(FRAGMENT_CHILD_FRAME);
			
			View actualContent = inflate.inflate(getLayoutId(), container, false);
			
			// Looked up in the base view before actualContent is added at the end of this branch,
			// so the ad frame and sponsor image must be part of the base layout here.
			adFrame = v.findViewById(RESOURCE_ID_AD_FRAME);
			if (adFrame != null)
			{
				// The image and web ad views are searched for only inside adFrame; if the frame is
				// missing both stay at their earlier values.
				adView = adFrame.findViewById(RESOURCE_ID_AD_IMAGE_VIEW);
				webAdView = adFrame.findViewById(RESOURCE_ID_WEB_AD_VIEW);
			}
			
			sponsorImage = v.findViewById(RESOURCE_ID_SPONSOR_IMAGE);
			
			DLog.v("ADS", "Initialiaizng Ad views: frame null: "+(adFrame==null)+" view null: "+(adView==null));
			
			frame.addView(actualContent);		
			
		}
		else
		{
			v = inflate.inflate(getLayoutId(), container, false);
			adFrame = v.findViewById(RESOURCE_ID_AD_FRAME);
			if (adFrame != null)
			{
				adView = adFrame.findViewById(RESOURCE_ID_AD_IMAGE_VIEW);
				webAdView = adFrame.findViewById(RESOURCE_ID_WEB_AD_VIEW);
			}
			
			sponsorImage = v.findViewById(RESOURCE_ID_SPONSOR_IMAGE);
			
			DLog.v("ADS", "Initialiaizng Ad views: frame null: "+(adFrame==null)+" view null: "+(adView==null));
		}

		return v;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Skipped inside refreshAd when a request is still pending.
		refreshAd();
		// Restarts a page view only when one was started before, so the first start still comes
		// from setUserVisibleHint.
		if (getUserVisibleHint() && analyticsKeyFragView != null)
		{
			analyticsKeyFragView = AnalyticsManager.startPageView(getAnalyticsMajorString(), getAnalyticsMinorString(), getAnalyticsGanString(), getAnalyticsTeamId());
		}

	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Called even if no page view was started, in which case the key passed is null.
		AnalyticsManager.endPageView(analyticsKeyFragView);
	}	
	
	protected int getLayoutId()
	{
		// Default returns the base layout id; a subclass using LAYOUT_FRAGMENT_BASE must override
		// it or the base layout is inflated twice.
		return LAYOUT_FRAGMENT_BASE;
	}
	
	protected void populateViews()
	{
		
	}

	public void postOnUiThread(Runnable r)
	{
		// Before onCreate the handler is null and the runnable is dropped without running.
		if (handler != null)handler.post(r);
	}

	protected void setViewVisibility(final View v, final int visibility)
	{
		postOnUiThread(new Runnable()
		{
			public void run()
			{
				if (v != null)v.setVisibility(visibility);
			}
		});
	}

	@Override
	public String getAnalyticsMajorString() {
		if(getAnalyticsMajorResource()==0){
			return null;
		}
		// Reads through the application instance, so it works even when the fragment is not
		// attached; the minor string below needs getResources and thus an attached fragment.
		return BaseApplication.getInstance().getString(getAnalyticsMajorResource());
	}

	@Override
	public int getAnalyticsMajorResource() {
		return 0;
	}

	@Override
	public String getAnalyticsMinorString() {
		if(getAnalyticsMinorResource()==0){
			return null;
		}
		return getResources().getString(getAnalyticsMinorResource());
	}

	@Override
	public int getAnalyticsMinorResource() {
		return 0;
	}

	public String getAnalyticsTeamId() {
		// A team id is reported only when the app is set up for multiple URLs; otherwise analytics
		// get null.
		if (BaseConfig.MULTIPLE_URLS == true) {
			return BaseConfig.CURRENT_URL_ID;
		} else {
			return null;
		}
	}

	protected String getAnalyticsGanString()
	{
		// Major and minor strings are joined with no separator and a trailing slash is ensured:
		// major "news" and minor "live" give "newslive/", and major "news/" with no minor stays
		// "news/".
		String gan = getAnalyticsMajorString();
		String minor = getAnalyticsMinorString();
		if( minor != null && minor.length() > 0  ){
			gan += minor;
		}
		// Both strings null or the result empty gives null rather than "/".
		if( TextUtils.isEmpty(gan)){
			return null;
		}
		if( gan.charAt(gan.length() - 1) != '/' ){
			gan += "/";
		}
		return gan;
	}

	@Override
	public boolean usesSimpleAnalytics() {
		return true;
	}	
	
	protected boolean isLandscapeOrientation()
	{
		return rotation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	protected boolean isPortraitOrientation()
	{
		// An undefined orientation counts as portrait, so exactly one of these two checks is true
		// unless the value is square or another constant.
		return rotation == Configuration.ORIENTATION_PORTRAIT || rotation == Configuration.ORIENTATION_UNDEFINED;
	}
	
	protected void refreshAd()
	{
		// update_pending is set after a request is sent and cleared by its callbacks, which keeps
		// repeated resumes from stacking requests.
		if (!updatePending())
		{
			DLog.v("ADS", "update not pending, calling updateAd()");
			updateAd();
		}
	}

	private void updateAd() {updateAd(false);}
	
	private void updateAd(boolean force_update)
	{
		// A new page id is drawn on every update, even when the required views are missing and no
		// ad is requested.
		PAGE_ID = getRandomPageId();

		DLog.v("ADS", "Calling updateAd() in Fragment: fragment object id: "+this.hashCode());
		// Needs either the ad frame with its image view, or a sponsor view; with none of them
		// nothing is requested.
		if ((adFrame != null && adView != null) || sponsorImage != null)
		{
			DLog.v("ADS", "Ad source: "+adSource);

			// Only the BELRAVEL source is served here. DOUBLECLICK and any other source request
			// nothing from this method.
			if (adSource != YinzMenuActivity.AdSource.DOUBLECLICK)
			{
				if (adSource == YinzMenuActivity.AdSource.BELRAVEL)
				{
					YinzAnalyticsInterface yai = null;

					// Ads are keyed by this fragment's analytics strings, or by the activity's
					// when it implements YinzAnalyticsInterface; any other activity leaves yai
					// null and no request is made.
					if (useFragmentIdsForAds())
					{
						yai = this;
					}
					else
					{
						DLog.v("ADS", "Requesting yc ad");
						
						FragmentActivity a = getActivity();
						if (a == null)return;
						
						if (a instanceof YinzAnalyticsInterface)
						{
							yai = (YinzAnalyticsInterface)a;
						}
					}



					if (yai != null)
					{
						DLog.v("ADS", "Requesting next ad for major: "+yai.getAnalyticsMajorString()+" minor: "+yai.getAnalyticsMinorString());

						AdService.getNextAd(yai.getAnalyticsMajorString(), yai.getAnalyticsMinorString(), new AdService.AdListener()
						{
							public void onAdReceived(final AdsData.Ad ad)
							{
								// Cleared first so a new refresh can start even while this ad is
								// still being drawn.
								update_pending = false;
								if (ad != null)
								{
									DLog.v("ADS", "Received ad in YinzSupportFragment: "+ad.image_url+" type: "+ad.type+ " click url: "+ad.clickthrough_url+" click url doubleclick id: "+ad.doubleclick_id);
								}
								else
								{
									DLog.v("ADS", "Received NULL ad in YinzSupportFragment");
								}

								// Stored in a field so the posted runnables read the latest
								// received ad when they run.
								dynamic_ad = ad;

								// DoubleClick ads get the context's override parameters applied
								// before the PublisherAdView request is built on the UI thread.
								if (dynamic_ad != null && AdData.Type.fromString(dynamic_ad.type) == AdData.Type.DOUBLECLICK)
								{
									if (getContext() != null && getContext() instanceof DFPCustomParametersProvider)
									{
										if (((DFPCustomParametersProvider)getContext()).getDFPOverrideParameters() != null)
										{
											dynamic_ad.overrideDFPCustomParameters(((DFPCustomParametersProvider)getContext()).getDFPOverrideParameters());
										}
									}
									
									postOnUiThread(new Runnable(){
										@Override
										public void run() {
											if (dynamic_ad != null)
											{
												requestDoubleClickAd(dynamic_ad);
											}
										}
									});
								}
								else if (dynamic_ad != null && !dynamic_ad.isBlank())
								{
									postOnUiThread(new Runnable(){
										@Override
										public void run() {
											removeDoubleClickViews();
										}
									});

									if (AdData.Type.fromString(dynamic_ad.type) == AdData.Type.WEB_ADVIEW)
									{
										postOnUiThread(new Runnable(){
											@Override
											public void run() {
												setViewVisibility(adView, View.GONE);
											}
										});

										if (webAdView != null)
										{

											postOnUiThread(new Runnable()
											{
												public void run()
												{
													webAdView.setVisibility(View.VISIBLE);
													setWebAdView(dynamic_ad);
												}
											});

										}
										else{
											DLog.v("ADS", "Web ad view is null");
										}
									}
									else
									{
										if (adView != null)
										{
											// Clicks go to onClick, which is empty here and is for
											// subclasses to override.
											adView.setOnClickListener(YinzSupportFragment.this);
										}

										// A cached bitmap is shown at once; otherwise it is
										// fetched and the frame is shown or hidden once the
										// download reports back.
										if (ImageCache.containsImageForUrl(dynamic_ad.image_url))
										{
											final Bitmap b = ImageCache.cachedImageForUrl(dynamic_ad.image_url);
											
											if (b != null)
											{
												postOnUiThread(new Runnable()
												{
													public void run()
													{
														ImageFormatter.setImageWithWidth(b, adView, BANNER_AD_WIDTH, getActivity());
													}
												});
											}

											// A cache hit with a null bitmap hides the frame and
											// reports no ad view.
											setViewVisibility(adFrame, b == null ? View.GONE : View.VISIBLE);
											
											if (b != null && dynamic_ad != null)onAdShown(dynamic_ad);
										}
										else
										{
											ImageCache.retreiveImage(
													handler,
													dynamic_ad.image_url,
													new ImageCache.ImageCacheListener()
													{
														public void onImageRetreived(String url, final Bitmap b, Object object)
														{
															// The ad passed as the cache request's object is
															// used here, so the view is reported for the ad that
															// started the download even if dynamic_ad has since
															// changed.
															final AdsData.Ad ad = (AdsData.Ad)object;
															
															if (b != null)
															{
																postOnUiThread(new Runnable()
																{
																	public void run()
																	{
																		ImageFormatter.setImageWithWidth(b, adView, BANNER_AD_WIDTH, getActivity());
																	}
																});
															}
															
															setViewVisibility(adFrame, b == null ? View.GONE : View.VISIBLE);
															
															if (b != null && ad != null)onAdShown(ad);
														}
													},
													dynamic_ad
											);	
										}
									}
								}
								else
								{
									setViewVisibility(adFrame, View.GONE);
								}
							}

							public void onAdError()
							{
								// On error the frame is hidden and another refresh is allowed.
								update_pending = false;
								postOnUiThread(new Runnable()
								{
									public void run()
									{
										setViewVisibility(adFrame, View.GONE);
									}
								});
							}

							@Override
							public void onSponsorReceived(final AdsData.Ad sponsor)
							{
								if (sponsor != null)
								{
									DLog.v("ADS", "Calling onSponsorReceived(): sposnor iamge url: "+sponsor.image_url);
								}
								else{
									DLog.v("ADS", "Calling onSponsorReceived(): sponsor is null");
								}


								// Sponsor images follow the same cache-or-download path as image
								// ads, but the view is only touched while an activity is attached.
								if (sponsor != null && !sponsor.isBlank())
								{
									if (ImageCache.containsImageForUrl(sponsor.image_url))
									{
										final Bitmap b = ImageCache.cachedImageForUrl(sponsor.image_url);
										
										if (sponsorImage != null)
										{
											postOnUiThread(new Runnable()
											{
												public void run()
												{
													if (getActivity() != null)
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
										ImageCache.retreiveImage(
												handler,
												sponsor.image_url,
												new ImageCache.ImageCacheListener()
												{
													public void onImageRetreived(String url, final Bitmap b, Object object)
													{
                              DLog.v("ADS", "Sponsor onImageRetrieved");
														if (sponsorImage != null)
														{
                                DLog.v("ADS", "Sponsor onImageRetrieved image not null");
															postOnUiThread(new Runnable()
															{
																public void run()
																{
																	if (getActivity() != null)
																	{
                                      DLog.v("ADS", "Setting sponsor image");
																		sponsorImage.setImageBitmap(b);

																		sponsorImage.setVisibility(View.VISIBLE);
																	}
                                    else{
                                      DLog.v("ADS", "Sponsor 2");
                                    }
																}
															});
														}	
													}
												},
												sponsor
										);	
									}
								}
								else
								{
                    DLog.v("ADS", "Sponsor 3");
									if (sponsorImage != null)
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
							}
						}, force_update);

						// Marked pending after the request is issued; a reply arrives through the
						// listener above.
						update_pending = true;
					}
					else
					{
						DLog.v("ADS", "interface is null");
					}
				}
			}
		}
		else
		{
		  DLog.v("ADS", "Found null views in fragment updateAd(): fragment object id: "+this.hashCode());
		}
	}

	public boolean updatePending()
	{
		// True from an issued request until onAdReceived, onAdError or a finished web ad page
		// clears it.
		return update_pending;
	}

	public boolean adShowing()
	{
		return ad_showing;
	}
	
	private boolean update_pending;
	private boolean ad_showing;
	public static final float BANNER_AD_AR = 5.6875f;
	
	/**
	 * Latest ad from AdService, replaced on every reply including null ones.
	 */
	private AdsData.Ad dynamic_ad;
	
	// banner dimensions: 728x90 on tablets, 320x50 on phones
	private static final float WEB_ADVIEW_ASPECT_RATIO = (BaseConfig.isTABLET) ? (728.0f / 90.0f) : (320.0f / 50.0f);

	/**
	 * Sizes the web ad view to the banner width and the height that keeps the aspect ratio, sets
	 * up link handling, fills the URL placeholders and loads the page. Needs an attached activity;
	 * with none, nothing changes.
	 */
	protected void setWebAdView(final AdsData.Ad ad)
	{
		FragmentActivity a = getActivity();
		if (a == null)return;

		// Height follows the banner aspect ratio: on a phone with BANNER_AD_WIDTH 640, 640 / 6.4
		// gives 100 pixels; on a tablet with width 728, 728 / (728/90) gives 90.
		int adHeight = (int)(BANNER_AD_WIDTH / WEB_ADVIEW_ASPECT_RATIO);

		if (BaseConfig.isTABLET)
		{
			// The tablet branch builds FrameLayout params 40dp wider than the banner, and the
			// phone branch RelativeLayout params, so the parent of webAdView is expected to be of
			// the matching layout type.
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(BANNER_AD_WIDTH + UiUtils.pixelsFromDips(40, a), adHeight);

			// Non-persistent ads are pushed down by 18dp; persistent ones sit at the top.
			if (!ad.persistent)frameParams.topMargin = UiUtils.pixelsFromDips(18, a);

			webAdView.setLayoutParams(frameParams);
		}
		else
		{          	
			RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(BANNER_AD_WIDTH, adHeight);

			if (!ad.persistent)relativeLayoutParams.topMargin = UiUtils.pixelsFromDips(18, a);		
			// -1 is RelativeLayout.TRUE, so the web view is centered in its parent.
			relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

			webAdView.setLayoutParams(relativeLayoutParams);

			// swallow drag gestures so the ad content does not scroll
			webAdView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return (event.getAction() == MotionEvent.ACTION_MOVE);
				}
			});
		}

		WebSettings webSettings = webAdView.getSettings();            
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);


		webAdView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				DLog.v("ADS", "WebViewActivity callback shouldOverride for url: "+url);

				// Any link other than the ad's own URL opens in an external viewer through this
				// fragment's startActivity and is logged as an ad click; returning true keeps the
				// WebView on the ad page.
				if (!url.equals(ad.web_ad_url))
				{
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

					startActivity(i);

					AnalyticsManager.registerEvent(RESOURCE_STRING_RESOURCE_MAJOR_AD, ad.id, RESOURCE_STRING_EVENT_MINOR_AD, getAnalyticsTeamId());

					return true;
				}

				return false;
			}        		

			@Override
			public void onPageFinished(WebView view, String url)
			{
				DLog.v("ADS", "WebViewActivity callback onPageFinished for url: "+url);

				super.onPageFinished(view, url);  

				// A finished page load also clears the pending flag, so another refresh can start.
				update_pending = false;

				// Only the ad's own URL counts as an ad view; redirected or other pages log none.
				if (url.equals(ad.web_ad_url))
				{
					analyticsKeyAdView = AnalyticsManager.startPageView(AD_ANALYTICS_BAN_VIEW_RES_MAJOR_STRING, ad.id, null, getAnalyticsTeamId());
				}
			}      		
		});

		// Placeholders are replaced only when AD_NRL_SITE is set, and the ad's URL is changed in
		// place, so a reused ad object no longer carries them.
		if (AD_NRL_SITE != null)    	
		{
			ad.web_ad_url = ad.web_ad_url.replace("?SITE?", AD_NRL_SITE);
			// The random value is drawn after PAGE_ID, which updateAd set just before this ad was
			// requested.
			ad.web_ad_url = ad.web_ad_url.replace("?RANDOM?", getRandomIdNotMatching(PAGE_ID));
			ad.web_ad_url = ad.web_ad_url.replace("?PAGEID?", PAGE_ID);
			ad.web_ad_url = ad.web_ad_url.replace("?CUSTOMER?", "ANDROID.APP");
			ad.web_ad_url = ad.web_ad_url.replace("?PAGETYPE?", (BaseConfig.isTABLET) ? "/pagetype=RETINA" : "");
			try {
				// A fixed user-agent string is URL-encoded as UTF-8; UTF-8 is always supported in
				// Java, so the catch only logs.
				ad.web_ad_url = ad.web_ad_url.replace("?USERAGENT?", URLEncoder.encode("Mozilla/5.0 (Linux; U; Android 4.0.4; en-gb; GT-I9300 Build/IMM76D) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30", "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				DLog.e("Couldn't encode URL: "+ad.web_ad_url, e);
			}
		}

		DLog.v("ADS", "Attempting to load : "+ad.web_ad_url);

		webAdView.loadUrl(ad.web_ad_url);
		adFrame.setVisibility(View.VISIBLE);
	}

	private String getRandomPageId() {
		// floor(random * 90000000) is 0 to 89999999, and adding 10000000 gives 10000000 to
		// 99999999, always 8 digits; a random value of 0.5 gives 55000000.
		return Long.toString((long) Math.floor(Math.random()*90000000)+10000000);
	}
	
	private String getRandomIdNotMatching(String pageId)
	{
		String id = pageId;

		// Compares String references; getRandomPageId returns a new String object, so the loop
		// runs once and returns that first id.
		while (id == pageId)
		{
			id = getRandomPageId();
		}

		return id;
	}

	private void removeDoubleClickViews()
	{
		if (adFrame == null) return;
		// Walks backwards so removing a child does not shift the indices of children still to be
		// checked.
		for (int i = adFrame.getChildCount() - 1; i >= 0; i--)
		{
			if (adFrame.getChildAt(i) instanceof PublisherAdView) adFrame.removeViewAt(i);
		}
	}
	
	/**
	 * Replaces the image and web ad views inside adFrame with a banner-sized PublisherAdView. Only
	 * earlier PublisherAdView children are removed; the adView and webAdView children stay in
	 * adFrame, hidden. Without an ad unit id or an attached activity, the frame is
	 * hidden.
	 */
	private void requestDoubleClickAd(AdsData.Ad ad)
	{
		if (adView != null) adView.setVisibility(View.GONE);
		if (webAdView != null) webAdView.setVisibility(View.GONE);
		if (adFrame == null) return;
		
		FragmentActivity a = getActivity();

		if (ad.doubleclick_id != null && ad.doubleclick_id.length() > 0 && a != null)
		{
			// This local adView hides the image view field of the same name, which was hidden
			// above.
			PublisherAdView adView = new PublisherAdView(a);  
			adView.setAdSizes(AdSize.BANNER);
			adView.setAdUnitId(ad.doubleclick_id);
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdFailedToLoad(int error) {
					DLog.v("ADS", "Ad error: "+error);
				}
			});

			// Earlier PublisherAdViews are removed first so only one is ever in the frame.
			removeDoubleClickViews();
			adFrame.addView(adView);
			adFrame.setVisibility(View.VISIBLE);

			PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

			if(ad.dfpCustomParametersMapping != null && ad.dfpCustomParametersMapping.custom_parameters != null){
				for( Map.Entry<String, List<String>> entry : ad.dfpCustomParametersMapping.custom_parameters.entrySet() )
				{
					for( int i = 0; i < entry.getValue().size(); i++  ) {
						String val = entry.getValue().get(i);
						// Placeholder values are replaced with "sticky" in the ad's own list, so
						// {"pos": ["%YCADSLOT%", "top"]} becomes ["sticky", "top"] before being
						// sent as targeting.
						if( val.equals("%YCADSLOT%")  ){
							entry.getValue().set(i,"sticky");
						}
					}
					builder.addCustomTargeting(entry.getKey(), entry.getValue());
				}
			}

			adView.loadAd(builder.build());
		}
		else
		{
			// Without a DoubleClick unit id or an activity the frame is hidden; a failed load
			// later keeps it visible and only logs the error code.
			adFrame.setVisibility(View.GONE);
		}


	}

	@Override
	public void onAdShown(AdsData.Ad ad)
	{
		// The new key replaces any earlier one, and onAdGone ends only the view started last.
		analyticsKeyAdView = AnalyticsManager.startPageView(AD_ANALYTICS_BAN_VIEW_RES_MAJOR_STRING, ad.id, null, "");
	}
	
	@Override
	public void onAdGone(AdsData.Ad ad)
	{
		AnalyticsManager.endPageView(analyticsKeyAdView);
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void startActivity(Intent intent) {
		// The fragment's own league argument always overwrites the extra; the activity's override
		// is added only when the intent has no such extra yet.
		if(leagueParam != null) {
			intent.putExtra("YinzMenuActiivty override league param", leagueParam);
		} else if(getActivity() instanceof YinzActivity
				&& ((YinzActivity) getActivity()).getOverrideLeagueString() != null
				&& !intent.hasExtra("YinzMenuActiivty override league param")){
			intent.putExtra("YinzMenuActiivty override league param", ((YinzActivity) getActivity()).getOverrideLeagueString());
		}
		super.startActivity(intent);
	}

	@Override
	public void startActivity(Intent intent, Bundle options) {
		// Same league rule as the single-argument overload, kept so both ways of starting an
		// activity carry the parameter.
		if(leagueParam != null) {
			intent.putExtra("YinzMenuActiivty override league param", leagueParam);
		} else if(getActivity() instanceof YinzActivity
				&& ((YinzActivity) getActivity()).getOverrideLeagueString() != null
				&& !intent.hasExtra("YinzMenuActiivty override league param")){
			intent.putExtra("YinzMenuActiivty override league param", ((YinzActivity) getActivity()).getOverrideLeagueString());
		}
		super.startActivity(intent, options);
	}

	protected boolean useFragmentIdsForAds()
	{
		// False keys ads to the host activity's analytics strings; subclasses return true to use
		// their own.
		return false;
	}

    @Override
    public void onSuccess(Sharer.Result result) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException error) {

    }
}
