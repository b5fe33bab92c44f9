/*
 * Wraps a MapWebView with a level selector and previous/next buttons, keeping the map's current
 * level (mapId, a 1-based string) in step with the selector's 0-based dot. initMap must run first:
 * it assigns map and venueId, and setMapId does nothing while venueId is null. When the page
 * finishes loading, onMapWebViewLoaded selects level "1". After that, the buttons, selector flings
 * and snapTo all go through setMapId, which pushes the level to the map, moves the dot and resends
 * the icons for the held amenities on that level.
 */
package com.belravel.nba.mobile.locator.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belravel.common.android.ui.flinger.FlingerListener;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.locator.WebLocatorActivity;
import com.belravel.nba.mobile.locator.data.Amenity;
import com.belravel.nba.mobile.locator.data.Levels;
import com.belravel.nba.mobile.locator.data.Location;
import com.belravel.nba.mobile.locator.data.SeatingLocation;

import java.util.ArrayList;

public class LocatorMapWebView extends FrameLayout implements FlingerListener, View.OnClickListener, WebLocatorActivity.MapWebViewLoadedListener  {

	private Context context;
	private String mapId;
	private String venueId;

	private View rootView;
	private MapWebView map;

	private WebLocatorActivity parent_activity;
	private VenueLevelSelecterView level_selecter;
	private ImageView prevLevelButton, nextLevelButton;

	/**
	 * Number of levels from setLevelData; while it is zero the buttons do nothing.
	 */
	private int map_count;
	private boolean changingMaps;
	
	private ArrayList<Amenity> amenities; //Locations of these on the current level are passed to the map
	
	public LocatorMapWebView(Context context) {
		super(context);
		init(context);
	}
	public LocatorMapWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public LocatorMapWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context c)
	{
		context = c;
		changingMaps = false;

		amenities = new ArrayList<Amenity>();
		
		LayoutInflater inflate = LayoutInflater.from(context);
		rootView = inflate.inflate(R.layout.fanzone_locator_map_web_view, null);
		super.addView(rootView);
		
		level_selecter = (VenueLevelSelecterView)rootView.findViewById(R.id.locator_map_view_level_selecter);
		level_selecter.setFlingerListener(this);
		prevLevelButton = (ImageView)level_selecter.findViewById(R.id.locator_level_selecter_prev);
		nextLevelButton = (ImageView)level_selecter.findViewById(R.id.locator_level_selecter_next);
		prevLevelButton.setOnClickListener(this);
		nextLevelButton.setOnClickListener(this);
	}

	public void initMap(String venue_id)
	{
		this.venueId = venue_id;
		initMapWebView(venue_id);
	}
	
	// Loads the map
	public void initMapWebView(String venue_id)
	{
		// map is assigned only here, so setVisibility, pauseSurfaceView, snapTo and
		// setParentActivity need initMap to have run.
		map = (MapWebView)rootView.findViewById(R.id.locator_map_web_view);
		map.setMapWebViewLoadedListener(this);
		map.setup();
		map.setVenueId(venue_id);
	}
	
	public void setLevelData(Levels levels)
	{
		map_count = levels.count;
		level_selecter.setData(levels.getNamesArray());
	}

	public void snapTo(Amenity amenity, Location location)
	{
		String locMapId = String.valueOf(location.level);
		// Switches level first so the map shows the location's level before snapping; mapId is set
		// once onMapWebViewLoaded has run.
		if(!mapId.equals(locMapId))
		{
			setMapId(locMapId);
		}

		map.snapToLocation(location);
	}

	
	private void setMapId(String id)
	{
		if(id.equals(this.mapId) || venueId == null) { return; }
		
		this.mapId = id;
		map.setMapId(id);
		// Map ids are 1-based and dots 0-based, so level "2" lights dot 1; the id must parse as an
		// integer.
		level_selecter.setSelectedDot(Integer.valueOf(id)-1);
		setupIcons();
	}
	

	@Override
	public void onClick(View v) {
		// Without level data there is nothing to cycle through, and nextMapId would take a modulo
		// by zero.
		if(map_count == 0) { return; }
		
		if(v.equals(nextLevelButton))
		{
			if(!changingMaps) { setMapId(nextMapId()); }
		}
		else if(v.equals(prevLevelButton))
		{
			if(!changingMaps) { setMapId(previousMapId()); }
		}
	}
	
	private String nextMapId()
	{
		//Get current id and map length
		int currentId = Integer.parseInt(mapId);
		int length = map_count;
		
		//Get next id and wrap, then add 1 because arrays are 0-indexed and map IDs are 1-indexed
		int nextId = (((currentId - 1) + 1) % length) + 1;
		DLog.v("Next Map Id: "+nextId);
		
		//Return
		return String.valueOf(nextId);
	}
	
	private String previousMapId()
	{
		//Get current id and map length
		int currentId = Integer.parseInt(mapId);
		
		int prevId = currentId - 1;
		// Stepping back from level 1 wraps to the last level, map_count.
		if(prevId == 0)
		{
			return String.valueOf(map_count);
		}
		else
		{
			return String.valueOf(prevId);
		}
	}
	
	/**
	 * Sets the {@link Amenity} objects whose locations on the current level are shown on the map.
	 */
	public void setAmenities(ArrayList<Amenity> amenities)
	{
		this.amenities = amenities;
		setupIcons();
	}
	
	//Called from setMapId(), setAmenities() and onMapWebViewLoaded()
	private void setupIcons()
	{
		ArrayList<Location> locations = new ArrayList<Location>();
		for(Amenity amen : amenities)
		{
			for(Location loc : amen)
			{
				// Level ids are compared as strings against mapId, so only locations on the shown
				// level are kept; an empty list is still sent.
				String lid = String.valueOf(loc.level);
				if(lid.equals(mapId))
				{
					locations.add(loc);
				}
			}
		}
		
		if(map != null)
		{
			map.setMapLocations(locations);
		}
	}
	
	//Note called from YinzMapWebViewClient.onPageFinished
	@Override
	public void onMapWebViewLoaded() {
		// Every page load starts on level 1. setMapId already refreshes icons, and the call below
		// also covers the case where it returned early because mapId was already "1" or venueId is
		// null.
		setMapId("1");
		
		if(amenities != null)
		{
			DLog.v("Calling setup icons from callback");
			setupIcons();
		}
	}
	
	public void setParentActivity(WebLocatorActivity activity)
	{
		parent_activity = activity;
		map.setAmenityDetailListener(activity);
	}
	
	
	//When the flinger changes, change the map ID accordingly
	@Override
	public void onSelectedChildChanged(int which) {
		if(changingMaps) { return; }
		
		level_selecter.setSelectedDot(which);
		// -1 only updates the dot. Any other index becomes the 1-based id, so index 0 selects
		// level "1".
		if(which != -1)
		{
			int newId = which+1;
			String id = String.valueOf(newId);
			if(!id.equals(mapId))
				setMapId(String.valueOf(id));
		}
	}

	@Override
	public void onChildCountChanged(int from, int to) {	}
	@Override
	public void onFlingerClicked() { }

	@Override
	public void setVisibility(int visible)
	{
		// The web view is paused whenever this view is hidden or gone, and resumed when it is
		// shown.
		if(visible != View.VISIBLE)
			map.onPause();
		else {
			map.onResume();
		}
		
		super.setVisibility(visible);
	}
	
	
	/**
	 * Pauses the map web view
	 */
	public void pauseSurfaceView()
	{
		map.onPause();
	}
	
	public void setSeatingLocation(SeatingLocation loc)
	{
		
	}
	
}
