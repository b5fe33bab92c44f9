package com.belravel.nba.mobile.locator.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.ui.GenericListAdapter;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.locator.data.Amenities;
import com.belravel.nba.mobile.locator.data.Amenity;
import com.belravel.nba.mobile.locator.data.Location;
import com.belravel.nba.mobile.locator.data.SeatingLocation;

import java.util.ArrayList;

/**
 * This is the list adapter for the list display of the search locator feature.
 * <p>
 * It takes an ArrayList of {@link Amenity}, filters out all Amenities that are not possible to view from the user's seating section (see {@link #setUserLocation(SeatingLocation)}),
 * and then uses {@link com.belravel.nba.mobile.locator.data.Amenities} to sort by distance from the user.
 */
public class SearchListAdapter extends GenericListAdapter
{
	/**
	 * Starts as a default SeatingLocation so filtering works before setUserLocation() is called.
	 */
	private SeatingLocation user_location;

	// The full list of amenities to display
	private ArrayList<Amenity> amenities;
	// List of visible locations for the current user's seating location
	private ArrayList<Amenity> visibleAmenities;
	
	
	public SearchListAdapter(Context ctx, ArrayList<Amenity> amenities)
	{
		super(ctx);
		
		//Create a default SeatingLocation to filter by (should be overridden by setUserLocation())
		user_location = new SeatingLocation();
		
		setAmenities(amenities);
	}
	
	public View getView(int position, View v, ViewGroup vg)
	{
		// Only one row layout exists, so any recycled view can be reused as it stands.
		if(v == null)
		{
			v = inflate.inflate(R.layout.fanzone_locator_activity_list_item_location, null);
		}

		
		Amenity amen = (Amenity)getItem(position);
		format.formatTextView(v, R.id.locator_activity_list_item_location_name, amen.name);

		//Visible sections for that item
		ArrayList<Location> visibleLocations = new ArrayList<Location>();
		// Repeats the visibility test of getVisibleAmenities() so that only sections seen from the
		// user's seat are listed.
		for(Location loc : amen)
		{
			if(loc.isVisibleFromSection(user_location.int_name))
			{
				visibleLocations.add(loc);
			}
		}
		
		//Get the locations that are visible from the user's section
		int nVisible = visibleLocations.size();
		// With no visible location the sections text is not set, so a recycled row may keep its
		// old text; getVisibleAmenities() ensures every listed amenity has at least one.
		if(nVisible > 0)
		{
			StringBuffer buf = new StringBuffer();

			//If there is only one location then we print singular label
			if(nVisible == 1)
			{
				buf.append("Section: ");
			}
			else
			{
				buf.append("Sections: ");
			}

			// Writes a comma after every section but the last, e.g. 3 sections give "Sections:
			// 101, 102, 103".
			for(int a  = 0; a < nVisible-1; a++) {
				buf.append(String.valueOf(visibleLocations.get(a).section)).append(", ");
			}
			buf.append(String.valueOf(visibleLocations.get(nVisible-1).section));

			format.formatTextView(v, R.id.locator_activity_list_item_location_sections, buf.toString());
		}
		
		return v;
	}
	
	
	/**
	 * Returns the user's location
	 * <p>
	 * Note: To set the user's location see {@link #setUserLocation(SeatingLocation)}.
	 */
	public SeatingLocation getUserLocation() { return user_location; }
	
	/**
	 * Sets the user's seating location
	 * <p>
	 * This recomputes the visible amenities
	 */
	public void setUserLocation(SeatingLocation loc)
	{
		user_location = loc;
		getVisibleAmenities();
	}
	
	/**
	 * An ArrayList of all visible amenities sorted by distance
	 */
	public ArrayList<Amenity> visibleAmenities() { return visibleAmenities; }
	
	/**
	 * Sets the amenities to display
	 * <p>
	 * Note: This uses {@link #getVisibleAmenities()} to find user-visible amenities
	 * @param amens An ArrayList of {@link Amenity} to be searched and sorted
	 */
	public void setAmenities(ArrayList<Amenity> amens)
	{
		// A null list is replaced by an empty one so the loops in getVisibleAmenities() and
		// getCount() never see null.
		amenities = (amens == null) ? new ArrayList<Amenity>() : amens;
		getVisibleAmenities();
	}
	
	/**
	 * Finds user-visible amenities and stores in visibleAmenities ArrayList
	 * <p>
	 * Note: Internal use only.<br/>
	 * For each amenity this iterates over its locations until it finds a {@link Location} that is visible.
	 * If there are no user-visible Locations in an Amenity, then that Amenity is not added to visibleAmenities.
	 */
	private void getVisibleAmenities()
	{
		// A fresh list each time, so a caller holding the old result from visibleAmenities() keeps
		// a stale copy.
		visibleAmenities = new ArrayList<Amenity>();
		
		for(Amenity a : amenities)
		{
			for(Location l : a)
			{
				if(l.isVisibleFromSection(user_location.int_name))
				{
					visibleAmenities.add(a);
					break;
				}
			}
		}
		
		Amenities.sortAmenities(visibleAmenities, user_location);
	}
	
	
	@Override
	public int getCount() 
	{
		return visibleAmenities.size();
	}
	
	@Override
	public Object getItem(int position) 
	{
		return visibleAmenities.get(position);
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}
	
	@Override
	public long getItemId(int position) 
	{
		// All ids are 0; this relies on hasStableIds() returning false.
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	/**
	 * Observers are ignored, so a ListView is never notified after setAmenities() or
	 * setUserLocation(); the adapter has to be reset to show new data.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver arg0) {}

	@Override
	public void unregisterDataSetObserver(DataSetObserver arg0) {}

}
