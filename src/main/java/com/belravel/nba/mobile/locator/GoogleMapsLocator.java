/*
 * Shows a map centred on one location. The coordinates come from the google_maps_locator_config
 * node, and intent extras can override them along with the zoom, title and browser API key.
 * onCreate fills these fields before calling the superclass. populateViews then inflates the
 * layout and asks the map fragment for its map asynchronously, and the ready callback stores the
 * map and moves the camera through setupMap. A background task can query a places URL built from
 * the same coordinates and key, and it collects the names of the results.
 */
package com.belravel.nba.mobile.locator;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleMapsLocator extends YinzMenuActivity
{
	public final static String EXTRA_LATITUDE = "Google Maps Locator activity extra latitude";
	public final static String EXTRA_LONGITUDE = "Google Maps Locator activity extra longitude";
	public final static String EXTRA_ZOOM = "Google Maps Locator activity extra zoom";
	public final static String EXTRA_TITLE = "Google Maps Locator activity extra title";
	public final static String EXTRA_API_KEY = "Google Maps Locator activity extra api key";

	/**
	 * Request code that onActivityResult compares against.
	 */
	private final int PLAY_SERVICES_REQUEST = 0;
	
	private float lat;
	private float lng;
	/**
	 * Default zoom, which is kept when no EXTRA_ZOOM is passed.
	 */
	private float zoom = 18.0f;
	private String title;
	private String browserApiKey;
	
	private GoogleMap map;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		title = intent.getStringExtra(EXTRA_TITLE);
		
    	Node config = ConfigLoader.retrieveConfig("google_maps_locator_config");
    	
    	// An empty config leaves lat and lng at 0 unless the intent supplies them.
    	if (config.hasChildren())
    	{
    		lat = config.getFloatChildWithName("StadiumLat", 0);
    		lng = config.getFloatChildWithName("StadiumLng", 0);
    	}
    	
    	//get the android google maps browser api key
    	int resId = ResourceCache.retrieveStringResourceId(this, "google_maps_browser_app_api_key");
    	// The resource value is the default key. EXTRA_API_KEY below replaces it when present.
    	browserApiKey = getString(resId);
		
		// Each extra is read only when present, so a missing extra keeps the config or default
		// value rather than taking the 0 fallback.
		if (intent.hasExtra(EXTRA_LATITUDE))
			lat = intent.getFloatExtra(EXTRA_LATITUDE, 0);
		
		if (intent.hasExtra(EXTRA_LONGITUDE))
			lng = intent.getFloatExtra(EXTRA_LONGITUDE, 0);

		if (intent.hasExtra(EXTRA_ZOOM))
			zoom = intent.getFloatExtra(EXTRA_ZOOM, 18.0f);
		
		if (intent.hasExtra(EXTRA_API_KEY))
		{
			browserApiKey = intent.getStringExtra(EXTRA_API_KEY);
		}
		
		super.onCreate(savedInstanceState);
		
		// The title is set only when non-empty, so a missing extra leaves the activity's existing
		// title.
		if (!TextUtils.isEmpty(title))
		{
			this.setTitle(title);
		}
	}
	
	@Override
	protected void populateViews()
	{
		super.populateViews();

		this.setContentView(R.layout.google_maps_locator_activity);

		// Fetch the map fragment in the view.
		MapFragment theFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.google_maps_locator_map);

		// Call to load the map async.
		theFragment.getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(GoogleMap googleMap) {
				map = googleMap;
				setupMap();
			}

		});
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/**
	 * Setup the map: center the camera on the configured location at the configured zoom.
	 */
	private void setupMap()
	{
		// When the callback hands over no map, this only logs and leaves the camera alone.
		if (map != null)
		{
	        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
		}
		else
		{
			DLog.v("UNABLE TO LOAD MAP");
		}
	}
	
	private class GetPlacesDataThread extends AsyncTask<Void, Void, List<String>>
	{
		@Override
		protected List<String> doInBackground(Void... arg0)
		{
			List<String> results = new ArrayList<String>();
			
			try
			{
				Connection conn = ConnectionFactory.getConnection(getPlacesUrl(), ConnectionFactory.RequestMethod.GET, null, null, null, false, true, false);
				
				// A non-successful response leaves the list empty.
				if (conn.successfulResponse())
				{
					JSONObject responseJSON = new JSONObject(new String(conn.data));
					
					JSONArray resultsArray = responseJSON.getJSONArray("results");
					
					for (int index = 0; index < resultsArray.length(); ++index)
					{
						JSONObject obj = resultsArray.getJSONObject(index);
						results.add(obj.getString("name"));
					}
				}
			}
			catch (Exception e)
			{
				// Any failure, such as a missing results or name key, is logged, and the names
				// collected before it are still returned.
				DLog.e("Error retrieving places data", e);
			}
			
			DLog.v(results.toString());
			
			return results;
		}
	}
	
	private String getPlacesUrl()
	{
		StringBuilder sb = null;
		// Example: lat 40.5 and lng -74.25 give the base URL followed by
		// ?location=40.5,-74.25&rankby=distance, then &key= and the key. Floats are appended in
		// Float.toString form. Two app IDs also get a fixed keyword parameter before the key.
		sb = new StringBuilder().append(getString(R.string.google_places_url)).append("?location=").append(lat).append(",").append(lng).append("&rankby=distance")
				.append(Config.APP_ID.equals("NBA_NYK") || Config.APP_ID.equals("NHL_NYR") ? "&keyword=MSG" : "").append("&key=").append(browserApiKey);
		
		return sb.toString();
	}

	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		
		if (!TextUtils.isEmpty(title))
		{
			// The title bar shows the upper-cased title, while onCreate set it unchanged.
			this.setTitle(title.toUpperCase());
		}
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent intent)
	{
		// Only results for PLAY_SERVICES_REQUEST are handled here.
		if (requestCode == PLAY_SERVICES_REQUEST)
		{
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS)
			{
				// Requests the map again through the same ready callback that populateViews uses.
				MapFragment theFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.google_maps_locator_map);
				theFragment.getMapAsync(new OnMapReadyCallback() {

					@Override
					public void onMapReady(GoogleMap googleMap) {
						map = googleMap;
						setupMap();
					}

				});
			}
		}
	}
}
