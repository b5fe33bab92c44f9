/*
 * Fetches ads for an Android app from an ad server as JSON, or, when STATIC_ADS is on, picks them
 * from an XML resource. loadService must run first: it builds the single instance, the Gson parser
 * and the shared preferences that the static ad path, the full-page interval check and every JSON
 * parse rely on. The listener path keeps one AdRecord per major+minor key and fills it from a
 * background thread. The RxJava path caches parsed AdsData per (major, minor) pair and emits it to
 * subscribers. Both build their query from the public static settings, device info and optional
 * geo values.
 */
package com.belravel.common.android.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class AdService
{
	/**
	 * Set once by loadService; AdRecord reaches through it for the shared Random and the full-page
	 * timestamp in preferences, so those calls throw if loadService has not run.
	 */
	private static AdService instance;
	
	/**
	 * Rebuilt on every loadService call and used by every response parse; requests made before
	 * loadService have no parser.
	 */
	private static Gson gson;

	/**
	 * Answered by getNextAd. A cached record answers on the caller's thread, but a fresh server
	 * request answers from AdServerRequestThread, so callbacks may arrive off the main thread.
	 */
	public interface AdListener
	{
		void onAdReceived(AdsData.Ad ad);
		void onSponsorReceived(AdsData.Ad sponsor);
		void onAdError();
	}

	public interface AdMediaListener
	{
		void onMediaAdClicked(AdsData.Ad ad);
	}

	/**
	 * The preferences file holds two values that outlive the process: the static-ad frequency
	 * counter and the time of the last full-page ad.
	 */
	public static final String PREF_NAME = "ad service preferences";
	public static final String PREF_AD_FREQ =  "ad service pref ad frequency";
	public static final String PREF_FULL_PAGE_TIMESTAMP = "ad service full page ad timestamp";
	
	//If you enable this, the ads are loaded from the ad XML resource
	//passed to loadService instead of the ad server
	public static boolean STATIC_ADS=false;
	
	/**
	 * Geo parameters are sent only when all three of these flags are true; otherwise empty
	 * placeholder keys are sent instead.
	 */
	public static boolean LOCATION_ADS_ENABLED = false;
	public static boolean LOCATION_RESOLVED = false;
	public static boolean SEND_LOCATION_PARAMS = false;
	
	public static String AD_SERVER_BASE_URL = "http://ads.example/";
	public static String AD_SERVER_VERSION = "2.0.0";
	/**
	 * If either of these is still empty when the instance is built, the constructor fills it with
	 * the package versionName.
	 */
	public static String PARAM_VALUE_APP_VERSION = "";
	public static String PARAM_VALUE_APP_ID = "";
	public static String PARAM_VALUE_CARRIER = "";
	
	//screen IDs read from the "Screen" nodes of the static ad resource
	public static ArrayList<String> adScreens = new ArrayList<String>();
	
	//if applicable, this indicates how frequent static ads should be
	//returned. For example, if this is 3, a static ad will be returned for
	//every third request
	public static int FREQUENCY_FACTOR = 1;

	/**
	 * Records for the listener path, keyed by res_major and res_minor joined with no separator, so
	 * major "HOME" with minor "" uses the key "HOME".
	 */
	private static HashMap<String, AdRecord> ad_records = new HashMap<String, AdRecord>();


	/**
	 * Cache for the Observable and inline-ad paths, keyed by a (major, minor) pair or a (path,
	 * "ad_cards") pair; entries are added only after a response has been received.
	 */
	private static HashMap<Pair<String, String>, AdsData> adsDataMap = new HashMap<>();

	/**
	 * Swaps in a new empty map, unlike clearAdsData, which empties the current one; either way
	 * every cached AdsData is dropped and the next request goes to the server.
	 */
	public static void resetAdsMap()
	{
		adsDataMap = new HashMap<>();
	}
	
	//********************** AD SERVER CODE*********************
	public static class AdRecord
	{
		/**
		 * One server response for one key, plus the rotation cursors and the absolute expiry time
		 * derived from it.
		 */
		public AdsData ads;
		/**
		 * -1 means no banner has been picked yet; the first nextAd call replaces it with a random
		 * start.
		 */
		public int index = -1;
		/**
		 * Epoch milliseconds. It stays 0 until setData runs or when the response's expiration
		 * cannot be parsed, and expired() treats 0 as already expired.
		 */
		public long expiration;
		/**
		 * Answered once by the request thread, which then sets it to null; later answers from the
		 * cache go to the listener passed to getNextAd.
		 */
		public AdListener listener;
		/**
		 * Starts at 0, not -1, so the random start in getNextFullPageAd applies only if something
		 * sets it to -1; otherwise rotation begins at the first full-page ad.
		 */
		public int fullPageIndex;

		public AdRecord(AdListener listener)
		{
			this.listener=listener;
		}

		public void setData(AdsData ads)
		{
			this.ads = ads;
			try {
				// The response's expiration is a relative millisecond count in a string: "60000"
				// received at time T gives T + 60000. A null or non-numeric value throws
				// NumberFormatException and leaves 0, which expires at once.
				this.expiration = System.currentTimeMillis() + Long.parseLong(ads.expiration);
			} catch (NumberFormatException e) {
				this.expiration = 0;
				e.printStackTrace();
			}
		}

		public AdsData.Ad getSponsor()
		{
			if(ads == null)
				return null;

			//if we have a sponsor return it:
			final AdsData.Ad sponsor = ads.sponsor;
			// A sponsor that is present but blank counts as none, so callers only need to test for
			// null.
			if(sponsor != null && !sponsor.isBlank())
				return sponsor;

			//else return null
			return null;
		}


		public AdsData.InlineAds getInlines()
		{
			if(ads == null)
				return null;

			final AdsData.InlineAds ads = this.ads.inline_ads;
			// An empty inline set is reported as null, matching the filter in
			// getInlineAdsObservable.
			if(ads != null && !ads.isEmpty())
				return ads;

			return null;
		}

		public AdsData.InlineAds getSlideshowAds()
		{
			if(ads == null)
				return null;

			final AdsData.InlineAds ads = this.ads.slideshowAds;
			if(ads != null && !ads.isEmpty())
				return ads;

			return null;
		}

		public AdsData.Ad getGalleryTileAd()
		{
			if(ads == null)
				return null;

			// Only the first gallery tile ad is ever returned.
			if(ads.galleryTileAds != null && !ads.galleryTileAds.isEmpty())
				return ads.galleryTileAds.ads[0];

			return null;
		}

		public PrerollConfig getPrerollConfig()
		{
			if(ads == null)
				return null;

			if(ads.config == null)
				return null;

			return ads.config.preroll;
		}

		public AdsData.GameWatermark getGameWatermark()
		{
			if(ads == null)
				return null;

			return ads.gameWatermarks;
		}

		public AdsData.Ad nextAd()
		{
			// With no data or no banners the listener receives null rather than an error.
			if(ads == null || ads.ads.length == 0)
			{
				if(ads == null)
				{
					DLog.v("ADS", "nextAd() returning NULL because ads is NULL");
				} else {
					DLog.v("ADS", "nextAd() returning NULL because ads.size() is 0");
				}

				return null;
			}
			
			DLog.v("ADS", "Ads size: " + ads.ads.length);

			// The first call picks a random start so different sessions open on different ads;
			// later calls rotate from there. With 3 ads and a random start of 1, calls return ads
			// 1, 2, 0, 1 and so on.
			if(index == -1)
			{
				index = instance.random.nextInt(ads.ads.length); //get random ad
				DLog.v("ADS", "Ad index was found to be -1.  Now set to: " + index);
			}

			DLog.v("ADS", "Current ad index: " + index);
			AdsData.Ad ad = ads.ads[index];
			
			DLog.v("ADS", "Ad info: blank: " + ad.isBlank() + " id: " + ad.id + " title: " + ad.title);
			
			// The cursor moves on before the blank check, so a blank slot is passed over on the
			// next call instead of being returned again. With 3 ads, index 2 wraps to 0.
			index = ++index % ads.ads.length;
			
			// A blank ad yields null for this call only.
			if(ad == null || ad.isBlank())
				return null;
	
			return ad;
		}

		public AdsData.Ad getNextFullPageAd()
		{
			if(ads == null || ads.fullPageAds == null)
			{
				if(ads == null) {
					DLog.v("ADS", "nextFullPageAd() returning NULL because ads is NULL");
				}
				else
				{
					DLog.v("ADS", "nextFullPageAd() returning NULL because ads.fullPageAds is NULL");
				}

				return null;
			}

			if(ads.fullPageAds.size() < 1)
			{
				DLog.v("ADS", "nextFullPageAd() returning NULL because fullPageAds size < 1");
				return null;
			}

			// The timestamp lives in shared preferences, so the interval applies across all
			// records and survives restarts. Interval is in milliseconds: with interval 300000 and
			// the last ad 120000 ms ago, diff < interval and null is returned.
			final long diff = System.currentTimeMillis() - instance.getLastFullPageAddTimestamp();
			if(diff < ads.fullPageAds.interval)
			{
				DLog.v("ADS", "nextFullPageAd() returning NULL because fullPageAd interval is: " + ads.fullPageAds.interval + " and time since last ad is: " + diff);
				return null;
			} else {
				// The timestamp is written before an ad is chosen, so the interval restarts even
				// if the chosen slot turns out blank and null is returned.
				instance.setLastFullPageAdTimestamp(System.currentTimeMillis());
			}

			DLog.v("ADS", "fullPageAds size: " + ads.fullPageAds.size());

			if(fullPageIndex == -1)
			{
				fullPageIndex = instance.random.nextInt(ads.fullPageAds.size()); //get random ad
				DLog.v("ADS", "fullPageAd index was found to be -1.  Now set to: " + fullPageIndex);
			}

			DLog.v("ADS", "Current fullPageAd index: " + fullPageIndex);
			AdsData.Ad ad = ads.fullPageAds.get(fullPageIndex);

			DLog.v("ADS", "fullPageAd info: blank: " + ad.isBlank() + " id: " + ad.id + " title: " + ad.title);

			// Same wrap as nextAd: with 2 full-page ads, index 1 goes back to 0.
			fullPageIndex = ++fullPageIndex % ads.fullPageAds.size();

			if(ad == null || ad.isBlank())
				return null;

			return ad;
		}

		public boolean expired()
		{
			// Strictly after expiration; a record with expiration 0 is always expired.
			return System.currentTimeMillis() > this.expiration;
		}
	}
	

	

	
	/**
	 * Parses the first three characters of AD_SERVER_VERSION: "2.0.0" gives "2.0", which is 2.0f.
	 * A string shorter than three characters, or one whose prefix is not numeric, is caught and
	 * returns 0.
	 */
	public static float majorVersionFloat()
	{
		float ver = 0;
		try{
			ver = Float.parseFloat(AD_SERVER_VERSION.substring(0, 3));
		} catch(Exception e){
			e.printStackTrace();
		}
		return ver;
	}
	

	//************************* ROLL OUT AD CODE *****************************
	
	public static Context context;
	//used for selecting ad contents randomly
	private Random random, show_random;
	/**
	 * Cycles 0 to FREQUENCY_FACTOR - 1; a static ad is served only on the call that sees 0.
	 */
	private int freq_counter; //<-- used to determine which times to load a static ad
	private ArrayList<AdData> static_ads; //<-- only used for static ads
	private SharedPreferences preferences; //used to store the freq_counter
	//******************************************************************
	
	
	public void setLastFullPageAdTimestamp(final long time)
	{
		// commit writes synchronously, so the timestamp is on disk before the full-page ad is
		// handed out.
		this.preferences.edit().putLong(PREF_FULL_PAGE_TIMESTAMP, time).commit();
	}

	public long getLastFullPageAddTimestamp()
	{
		// Defaults to 0, so the first full-page ad is never held back by the interval.
		return this.preferences.getLong(PREF_FULL_PAGE_TIMESTAMP, 0);
	}
	
	/**
	 * Only the first call creates the instance; later calls replace gson but ignore their context
	 * and adXml, so the static ad resource and preferences stay bound to the first context.
	 */
	public static void loadService(Context context, int adXml)
	{
		gson = new Gson();
		
		if(instance == null)
			instance = new AdService(context, adXml); 
	}
	
	/**
	 * When static ads are enabled, always check the STATIC_ADS global value
	 * to determine if the ad will exist or if it will be null. The ad will
	 * be null if it's not a good time for an ad to show based on the
	 * frequency of ads to appear
	 */
	public static AdData getNextAd()
	{	
		// Throws if loadService has not run. Returns null when static ads are off or when the
		// frequency counter says this call gets no ad.
		return instance.nextStaticAd();
	}
	
	
	
	//request ad from ad server
	//This will return an ad asynchronously
	public static void getNextAd(String res_major, String res_minor, AdListener listener, boolean force_update)
	{
		//attempting to get a dynamic ad while static ads are enabled
		//is invalid and will never return a response
		if(STATIC_ADS)
			return;

		//ads server code

		//check to see if we have an existing record
		AdRecord record = ad_records.get(res_major + res_minor); //get record based on res major-minor strings
		// A record is reused only if it exists, has not expired and no refresh was forced. A
		// record whose request is still in flight has expiration 0, so it counts as expired and
		// each call in that window starts another request and replaces the map entry.
		DLog.v("ADS", "Found record for res major: " + res_major + " found: " + (record != null));
		
		//if not, make a new one
		if( record == null || record.expired() || force_update)
		{
			DLog.v("ADS", "Adding new record for res major: " + res_major);
			// The new record carries this call's listener, and the thread below answers exactly
			// that record even if a later call replaces the map entry.
			record = new AdRecord(listener);
			ad_records.put(res_major + res_minor, record);

			//and request from server
			new AdServerRequestThread(res_major, res_minor, record).start();
		}
		else //if it's existing .. then return an ad from the cached record
		{
			// Cached answer on the caller's thread: the sponsor (possibly null) comes first, then
			// the next banner in rotation.
			listener.onSponsorReceived(record.getSponsor());
			DLog.v("ADS", "FOund record and record not expired and calling next ad ");
			listener.onAdReceived(record.nextAd());
		}
	}
	
	private static class AdServerRequestThread extends Thread
	{
		/**
		 * Null values are turned into "" in run before they are sent.
		 */
		String resource_major, resource_minor;
		// The record made by the call that started this thread, so that call's listener is the
		// one answered.
		final AdRecord record;

		public AdServerRequestThread(String res_major_id, String res_minor_id, AdRecord record)
		{
			this.resource_major = res_major_id;
			this.resource_minor = res_minor_id;
			this.record = record;
		}
		
		@Override
		public void run()
		{
			// Same ".com" slash rule as the Observable path; a base that already ends in "/" is
			// unchanged.
			String base_url = AD_SERVER_BASE_URL;
			if(base_url.endsWith(".com"))
			{
				base_url += "/";
			}

			this.resource_major = resource_major == null ? "" : resource_major;
			this.resource_minor = resource_minor == null ? "" : resource_minor;
			
			//create our params.
			HashMap<String, String> params = new HashMap<String, String>();
			//all these need to be preset somewhere
			params.put("application", PARAM_VALUE_APP_ID);
			params.put("app_version", PARAM_VALUE_APP_VERSION);
			// Reading RELEASE is guarded; on failure "os_version" is left out of the query.
			String osVersion = "";
			try {
				osVersion = android.os.Build.VERSION.RELEASE;
				params.put("os_version", osVersion);
			} catch(Exception e){}
			params.put("carrier", CarrierData.getCarrierString());
			params.put("platform", "Android");
			params.put("os", "Android");
			params.put("ff", BaseConfig.isTABLET ? "tablet" : "mobile");
			// Uses the static context stored by the constructor, so loadService must have run.
			params.put("width", String.valueOf(BaseConfig.getCurrentDisplayWidth(context)));
			params.put("major", this.resource_major);
			params.put("minor", this.resource_minor);
			params.put("in_venue", String.valueOf(GeoFencedVenueActivity.userIsInVenue()));
			params.put("ad_server_version", AD_SERVER_VERSION);
			params.put("format", "json");
			
			//inject geo params if we are supposed to
			if(LOCATION_ADS_ENABLED && SEND_LOCATION_PARAMS && LOCATION_RESOLVED)
			{
				// Geo values are merged last and replace any default key with the same name.
				Map<String, String> geo_params = ConnectionFactory.getGeoParameters();
				params.putAll(geo_params);
			}
			else //if not supposed to, then send empty values
			{
				// Without geo data these keys are still sent, with empty values.
				params.put("a", "");
				params.put("b", "");
				params.put("error", "");
			}
			
			//create the connection
			DLog.v("ADS", "Sending request");
			// Blocking GET with params as the query; it runs on this worker thread, not the
			// caller's.
			final Connection connection = ConnectionFactory.getConnection(base_url, ConnectionFactory.RequestMethod.GET, null, null, params, false, true, false);
			AdsData parsed = null;
			// No body is handled like a parse failure: both reach the onAdError branch.
			if(connection.data != null)
			{
				try {
					// Malformed JSON is caught here. An empty body can parse to null, which also
					// leads to onAdError.
					parsed = gson.fromJson(new String(connection.data), AdsData.class);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
			if(parsed != null)
			{
				final AdsData ads = parsed;
				// Runs before setData so every ad later served from the record already carries the
				// DFP parameters.
				ads.injectDFPCustomParameters(); //inject DFP custom parameters into each ad
				DLog.v("ADS", "Ad data: " + gson.toJson(ads));

				//set the data to the ad record
				record.setData(ads);
				final AdsData.Ad sponsor = record.getSponsor();
				record.listener.onSponsorReceived(sponsor);

				//call listener w/ next ad
				record.listener.onAdReceived(record.nextAd());

				//after first time, we set the listener to null for future calls
				record.listener=null;
			}
			else
			{
				DLog.v("Connection response code for ad server: " + connection.code);
				// The failure path also answers only once; the record keeps no data and expiration
				// 0, so the next getNextAd for this key sends a new request.
				record.listener.onAdError();
				
				//after first time, we set the listener to null for future calls
				record.listener=null;
			}
		}
	}
	
	/**
	 * Each "Ad" child becomes an AdData, and the text of each "Screen" child is appended to the
	 * static adScreens list. That list is never cleared here.
	 */
	private void loadAds(Context context, int adXml)
	{
		static_ads = new ArrayList<AdData>();
		Node root = NodeFactory.nodeFromRawXmlResource(context, adXml);
		
		for(Node ad_node : root.getChildrenWithName("Ad"))
		{
			AdData ad = new AdData(ad_node);
			static_ads.add(ad);
		}
		
		for(Node screen_node : root.getChildrenWithName("Screen"))
		{
			adScreens.add(screen_node.text);
		}
	}

	/**
	 * Runs only from loadService. Both Random instances are seeded from the same clock reading.
	 */
	private AdService(Context context, int adXml)
	{
		AdService.context= context;
		random = new Random(System.currentTimeMillis());
		show_random = new Random(System.currentTimeMillis());
		preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// Restores the frequency counter so the static ad cadence carries on across process
		// restarts.
		freq_counter = preferences.getInt(PREF_AD_FREQ, 0);
		
		// STATIC_ADS is read only here: it must be set before loadService, or static_ads stays
		// null.
		if(STATIC_ADS)
			loadAds(context, adXml);
		
		//get the package information
		if(PARAM_VALUE_APP_ID.length() == 0)
		{
			PackageInfo pInfo;
			try {
				// Both version parameters are filled from the package versionName; a lookup
				// failure is logged.
				pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				PARAM_VALUE_APP_ID = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				DLog.e("Error getting package name", e);
				PARAM_VALUE_APP_ID = "";
			}
		}
		
		if(PARAM_VALUE_APP_VERSION.length() == 0)
		{
			PackageInfo pInfo;
			try {
				pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				PARAM_VALUE_APP_VERSION = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				DLog.e("Error getting package version", e);
			}
		}
	}
	
	/**
	 * With FREQUENCY_FACTOR 3 and a stored counter of 0, calls return ad, null, null, ad and so
	 * on. With 1, every call returns an ad. With 0 or less the counter never wraps, so only the
	 * call that sees 0 gets an ad.
	 */
	private AdData nextStaticAd()
	{
		if(!STATIC_ADS)
			return null;
		
		int current = freq_counter++;
		if(freq_counter == FREQUENCY_FACTOR)
			freq_counter = 0;
		
		//store it to persist freq counter across activity lifecycles
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(PREF_AD_FREQ, freq_counter);
		// The counter is saved on every call, whether or not an ad is returned.
		editor.commit();
		
		if(current == 0) //if ad should appear
		{
			// An empty static list makes nextInt(0) throw IllegalArgumentException.
			return static_ads.get(random.nextInt(static_ads.size())); //get random ad
		}
		
		return null;
	}

    //Inline ads related functions
    public static Observable<AdsData.InlineAds> getInlineAdsObservable(final String res_major, final String res_minor) {
        return getInlineAdsObservable(res_major, res_minor, null);
    }

    public static Observable<AdsData.InlineAds> getInlineAdsObservable(final String res_major, final String res_minor, Map<String, String> customParams) {
        // Data with no inline ads is filtered out, so the subscriber then sees onCompleted with no
        // item rather than an error.
        return getAdsDataObservable(res_major, res_minor, customParams)
                .filter(new Func1<AdsData, Boolean>() {
                    @Override
                    public Boolean call(AdsData adsData) {
                        if (adsData.inline_ads == null) {
                            return false;
                        }
                        if (adsData.inline_ads.isEmpty()) {
                            return false;
                        }
                        return true;
                    }
                })
                .map(new Func1<AdsData, AdsData.InlineAds>() {
                    @Override
                    public AdsData.InlineAds call(AdsData adsData) {
                        return adsData.inline_ads;
                    }
                });
    }

    public static Observable<AdsData.InlineAds> getSlideshowAdObservable(final String res_major, final String res_minor) {
        return getSlideshowAdObservable(res_major, res_minor, null);
    }

    public static Observable<AdsData.InlineAds> getSlideshowAdObservable(final String res_major, final String res_minor, Map<String, String> customParams) {
        // Same as the inline stream, but reads slideshowAds.
        return getAdsDataObservable(res_major, res_minor, customParams)
                .filter(new Func1<AdsData, Boolean>() {
                    @Override
                    public Boolean call(AdsData adsData) {
                        if (adsData.slideshowAds == null) {
                            return false;
                        }
                        if (adsData.slideshowAds.isEmpty()) {
                            return false;
                        }
                        return true;
                    }
                })
                .map(new Func1<AdsData, AdsData.InlineAds>() {
                    @Override
                    public AdsData.InlineAds call(AdsData adsData) {
                        return adsData.slideshowAds;
                    }
                });
    }

    public static Observable<AdsData.Ad> getGalleryTileAdObservable(final String res_major, final String res_minor) {
        return getGalleryTileAdObservable(res_major, res_minor, null);
    }

    public static Observable<AdsData.Ad> getGalleryTileAdObservable(final String res_major, final String res_minor, Map<String, String> customParams) {
        // Emits only the first gallery tile ad; a null or empty tile array emits nothing.
        return getAdsDataObservable(res_major, res_minor, customParams)
                .filter(new Func1<AdsData, Boolean>() {
                    @Override
                    public Boolean call(AdsData adsData) {
                        if (adsData.galleryTileAds == null) {
                            return false;
                        }
                        if (adsData.galleryTileAds.ads == null || adsData.galleryTileAds.isEmpty()) {
                            return false;
                        }
                        return true;
                    }
                })
                .map(new Func1<AdsData, AdsData.Ad>() {
                    @Override
                    public AdsData.Ad call(AdsData adsData) {
                        return adsData.galleryTileAds.ads[0];
                    }
                });
    }

    public static Observable<PrerollConfig> getPrerollConfigObservable() {
    	return getPrerollConfigObservable(null);
    }

    public static Observable<PrerollConfig> getPrerollConfigObservable(HashMap<String, String> customParams) {
        // Always asks for major "HOME" with an empty minor, so it shares a cache entry with any
        // other "HOME" request.
        return getAdsDataObservable("HOME", "", customParams)
                .filter(new Func1<AdsData, Boolean>() {
                    @Override
                    public Boolean call(AdsData adsData) {
                        if (adsData.config == null) {
                            return false;
                        }
                        if (adsData.config.preroll == null) {
                            return false;
                        }
                        return true;
                    }
                })
                .map(new Func1<AdsData, PrerollConfig>() {
                    @Override
                    public PrerollConfig call(AdsData adsData) {
                        return adsData.config.preroll;
                    }
                });
    }

    public static Observable<String> getGameWatermarkUrlObservable(final String res_major, final String res_minor) {
        return getGameWatermarkUrlObservable(res_major, res_minor, null);
    }

    /**
     * Emits the image URL of the first watermark ad only.
     */
    public static Observable<String> getGameWatermarkUrlObservable(final String res_major, final String res_minor, Map<String, String> customParams) {
        return getAdsDataObservable(res_major, res_minor, customParams)
                .filter(new Func1<AdsData, Boolean>() {
                    @Override
                    public Boolean call(AdsData adsData) {
                        if (adsData.gameWatermarks == null) {
                            return false;
                        }
                        if (adsData.gameWatermarks.ads == null) {
                            return false;
                        }
                        if (adsData.gameWatermarks.ads.length < 1) {
                            return false;
                        }

                        return true;
                    }
                })
                .map(new Func1<AdsData, String>() {
                    @Override
                    public String call(AdsData adsData) {
                        return adsData.gameWatermarks.ads[0].image_url;
                    }
                });
    }

    public static Observable<AdsData.Ad> getGameWatermarkAdObservable(final String res_major, final String res_minor) {
        // Like getGameWatermarkUrlObservable but emits the whole first ad and sends no custom
        // parameters.
        return getAdsDataObservable(res_major, res_minor, null)
                .filter(new Func1<AdsData, Boolean>() {
                    @Override
                    public Boolean call(AdsData adsData) {
                        if (adsData.gameWatermarks == null) {
                            return false;
                        }
                        if (adsData.gameWatermarks.ads == null) {
                            return false;
                        }
                        if (adsData.gameWatermarks.ads.length < 1) {
                            return false;
                        }

                        return true;
                    }
                })
                .map(new Func1<AdsData, AdsData.Ad>() {
                    @Override
                    public AdsData.Ad call(AdsData adsData) {
                        return adsData.gameWatermarks.ads[0];
                    }
                });
    }

    public static Observable<Map<String, AdsData.GameSponsor>> getGameSponsorMapObservable(final String res_major, final String res_minor) {
    	return getGameSponsorMapObservable(res_major, res_minor, null);
    }

    public static Observable<Map<String, AdsData.GameSponsor>> getGameSponsorMapObservable(final String res_major, final String res_minor, Map<String, String> customParams) {
        // The sponsor map is emitted as is, even when it is empty.
        return getAdsDataObservable(res_major, res_minor, customParams)
                .filter(new Func1<AdsData, Boolean>() {
                    @Override
                    public Boolean call(AdsData adsData) {
                        if (adsData.gameSponsors == null) {
                            return false;
                        }
                        return true;
                    }
                })
                .map(new Func1<AdsData, Map<String, AdsData.GameSponsor>>() {
                    @Override
                    public Map<String, AdsData.GameSponsor> call(AdsData adsData) {
                        return adsData.gameSponsors;
                    }
                });
    }

    public static void clearAdsData() {
    	// Empties the shared cache used by every Observable and by getInlineAdsData.
    	adsDataMap.clear();
    }

    /**
     * Returns an Observable<AdsData>
     *
     * Cached data for the resource is reused when present; call clearAdsData to drop it.
     * */
    public static Observable<AdsData> getAdsDataObservable(final String res_major, final String res_minor) {
        return getAdsDataObservable(res_major, res_minor, null);
    }

	/**
	 * Returns an Observable<AdsData>
	 *
	 * Cached data for the resource is reused when present; call clearAdsData to drop it.
	 * @param res_major sent as the "major" parameter of the ad server request
	 * @param res_minor sent as the "minor" parameter of the ad server request
	 * @param customParams Custom parameters to be sent to the ad server request
	 * */
    public static Observable<AdsData> getAdsDataObservable(final String res_major, final String res_minor, final Map<String, String> customParams) {
        // No work happens until subscription, and it repeats for each subscriber. No scheduler is
        // applied here, so the network call blocks whichever thread subscribes.
        return Observable
                .create(new Observable.OnSubscribe<AdsData>() {

                    private Pair pair;

                    @Override
                    public void call(Subscriber<? super AdsData> subscriber) {
                        // The cache key ignores customParams, so a cached entry is returned
                        // whatever custom parameters this call passes.
                        this.pair = new Pair<>(res_major, res_minor);

                        AdsData adsData = getLocalData();

                        if(adsData == null) {
                            adsData = getAdsData();
                        }

                        // A failed fetch emits null here; the filter below drops it.
                        subscriber.onNext(adsData);
                        subscriber.onCompleted();
                    }

                    private AdsData getLocalData() {
                        AdsData adsData = null;

                        // Every cache hit advances bannerIndex and fullPageIndex, even when the
                        // entry then turns out to be expired.
                        if(adsDataMap.containsKey(pair)) {
                            adsData = adsDataMap.get(pair);

                            // Increment things up
                            adsData.bannerIndex++;
                            adsData.fullPageIndex++;
                            adsDataMap.put(new Pair<>(res_major, res_minor), adsData);

                            long expiration = 0;
                            try {
                                // An expiration that cannot be parsed leaves 0, which counts as
                                // expired and forces a fresh fetch.
                                expiration = System.currentTimeMillis() + Long.parseLong(adsData.expiration);
                            } catch (NumberFormatException e) {
                            }

                            if (System.currentTimeMillis() > expiration) {
                                adsData = null;  // Expired
                            }
                        }

                        return adsData;
                    }

                    private AdsData getAdsData() {
                        String base_url = AD_SERVER_BASE_URL;
                        if(base_url.endsWith(".com")) {
                            base_url = base_url + "/";
                        }


                        final String major = res_major != null ? res_major : "";
                        final String minor = res_minor != null ? res_minor : "";

                        //create our params.
                        final HashMap<String, String> params = new HashMap<>();
                        //all these need to be preset somewhere
                        params.put("application", PARAM_VALUE_APP_ID);
                        params.put("app_version", PARAM_VALUE_APP_VERSION);
                        try {
                            params.put("os_version", Build.VERSION.RELEASE);
                        } catch (Exception e) {
                            // Do nothing
                        }
                        params.put("carrier", CarrierData.getCarrierString());
                        params.put("platform", "Android");
                        params.put("os", "Android");
                        params.put("ff", BaseConfig.isTABLET ? "tablet" : "mobile");
                        params.put("width", String.valueOf(BaseConfig.getCurrentDisplayWidth(context)));
                        params.put("major", major);
                        params.put("minor", minor);
                        params.put("in_venue", String.valueOf(GeoFencedVenueActivity.userIsInVenue()));
                        params.put("ad_server_version", AD_SERVER_VERSION);
                        params.put("format", "json");

                        //inject geo params if we are supposed to
                        if (LOCATION_ADS_ENABLED && SEND_LOCATION_PARAMS && LOCATION_RESOLVED) {
                            Map<String, String> geo_params = ConnectionFactory.getGeoParameters();
                            params.putAll(geo_params);
                        } else //if not supposed to, then send empty values
                        {
                            params.put("a", "");
                            params.put("b", "");
                            params.put("error", "");
                        }
                        // Custom parameters are merged last, so they replace defaults with the
                        // same key; passing "width" replaces the device width.
                        if (customParams != null) {
							params.putAll(customParams);
                        }

                        // Create the connection
                        DLog.v("ADS", "Sending request");
                        final Connection connection = ConnectionFactory.getConnection(base_url, ConnectionFactory.RequestMethod.GET, null, null, params, false, true, false);

                        if (connection.data != null) {
                            // A JSON error, or a null result from an empty body reaching the next
                            // line, throws into onErrorReturn, which turns it into a dropped null.
                            final AdsData adsData = gson.fromJson(new String(connection.data), AdsData.class);
                            adsData.injectDFPCustomParameters(); //inject DFP custom parameters into each ad
                            
                            // Only a successful parse is cached; failures leave any earlier entry
                            // in place.
                            adsDataMap.put(pair, adsData);
                            
                            return adsData;
                        } else {
                            DLog.v("Connection response code for ad server: " + connection.code);
                            return null;
                        }
                    }
                })
                .onErrorReturn(new Func1<Throwable, AdsData>() {
                    @Override
                    public AdsData call(Throwable throwable) {
                        throwable.printStackTrace();
                        DLog.v( "getAdsData failed with throwable " + throwable.getMessage());
                        return null;
                    }
                })
                .filter(new Func1<AdsData, Boolean>() {
                    @Override
                    public Boolean call(AdsData adsData) {
                        if (adsData == null) {
                            return false;
                        }
                        return true;
                    }
                });
    }

	/**
	 * Same hit logic as the Observable path, but the entry is written back under (path,
	 * "ad_cards").
	 */
	private static AdsData getLocalData(Pair<String, String> pair, String path) {
		AdsData adsData = null;

		if(adsDataMap.containsKey(pair)) {
			adsData = adsDataMap.get(pair);

			// Increment things up
			adsData.bannerIndex++;
			adsData.fullPageIndex++;
			adsDataMap.put(new Pair(path, "ad_cards"), adsData);

			long expiration = 0;
			try {
				expiration = System.currentTimeMillis() + Long.parseLong(adsData.expiration);
			} catch (NumberFormatException e) {
				// Do nothing
			}

			if (System.currentTimeMillis() > expiration) {
				adsData = null;  // Expired
			}
		}

		return adsData;
	}

	private static AdsData getAdsData(Pair<String, String> pair, String path) {
		String base_url = AD_SERVER_BASE_URL + path;
		if(base_url.endsWith(".com"))
		{
			base_url += "/";
		}

		//create our params.
		HashMap<String, String> params = new HashMap<String, String>();
		//all these need to be preset somewhere
		params.put("application", PARAM_VALUE_APP_ID);
		params.put("app_version", PARAM_VALUE_APP_VERSION);
		String osVersion = "";
		try {
			osVersion = android.os.Build.VERSION.RELEASE;
			params.put("os_version", osVersion);
		} catch(Exception e){}
		params.put("carrier", CarrierData.getCarrierString());
		params.put("platform", "Android");
		params.put("os", "Android");
		params.put("ff", BaseConfig.isTABLET ? "tablet" : "mobile");
		params.put("width", String.valueOf(BaseConfig.getCurrentDisplayWidth(context)));
		params.put("in_venue", String.valueOf(GeoFencedVenueActivity.userIsInVenue()));
		params.put("ad_server_version", AD_SERVER_VERSION);
		params.put("format", "json");

		//inject geo params if we are supposed to
		if(LOCATION_ADS_ENABLED && SEND_LOCATION_PARAMS && LOCATION_RESOLVED)
		{
			Map<String, String> geo_params = ConnectionFactory.getGeoParameters();
			params.putAll(geo_params);
		}
		else //if not supposed to, then send empty values
		{
			params.put("a", "");
			params.put("b", "");
			params.put("error", "");
		}

		// Create the connection
		DLog.v("ADS", "Sending request");
		final Connection connection = ConnectionFactory.getConnection(base_url, ConnectionFactory.RequestMethod.GET, null, null, params, false, true, false);

		if (connection.data != null) {
			final AdsData adsData = gson.fromJson(new String(connection.data), AdsData.class);
			adsData.injectDFPCustomParameters(); //inject DFP custom parameters into each ad

			adsDataMap.put(pair, adsData);

			return adsData;
		} else {
			DLog.v("Connection response code for ad server: " + connection.code);
			return null;
		}
	}

	/**
	 * Synchronous: on a cache miss it makes the network call on the calling thread. Any exception,
	 * including a null AdsData after a failed fetch, is logged and returns null.
	 */
	public static AdsData.InlineAds getInlineAdsData(final String path)
	{
		try {
			Pair<String, String> pair = new Pair(path,"ad_cards");

			AdsData adsData = getLocalData(pair, path);
			if (adsData == null) {
				adsData = getAdsData(pair, path);
			}

			// May still return null when the response has no inline ads.
			return adsData.inline_ads;
		} catch (Exception e){
			DLog.e("ADS", "Error fetching inline ads for path: " +path);
			e.printStackTrace();
			return null;
		}
	}
}
