/*
 * Feeds a list view from one of three sources chosen by mode: the category names held in
 * categories, the subcategory names of one category, or the amenities that have at least one
 * location visible from the user's seating section, sorted by Amenities.sortAmenities. The
 * set...Mode methods switch mode, and all of them except setSubcategoryMode(String) rebuild
 * visibleAmenities through setAmenities; setUserLocation rebuilds it as well. getCount, getItem,
 * getItemViewType and getView all branch on the same mode, so for any position they must agree on
 * which list they read.
 */
package com.belravel.nba.mobile.locator.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.ui.GenericListAdapter;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.locator.data.Amenities;
import com.belravel.nba.mobile.locator.data.Amenity;
import com.belravel.nba.mobile.locator.data.Categories;
import com.belravel.nba.mobile.locator.data.Location;
import com.belravel.nba.mobile.locator.data.SeatingLocation;

import java.util.ArrayList;

public class CategoryListAdapter extends GenericListAdapter
{
	
	private Categories categories;
	/**
	 * allAmenities keeps the constructor's list so setCategoryMode and setSubcategoryMode() can
	 * restore it; visibleAmenities is rebuilt wholesale by getVisibleAmenities and is what
	 * AMENITIES mode shows.
	 */
	private ArrayList<Amenity> allAmenities, visibleAmenities;
	private SeatingLocation user_location;
	
	private Mode mode;
	
	/**
	 * Current source list that is filtered into visibleAmenities; it is never null after
	 * setAmenities, which swaps null for an empty list.
	 */
	private ArrayList<Amenity> amenities;
	/**
	 * Only assigned by setSubcategoryMode(String), so SUBCATEGORY counts and items come from the
	 * last category passed there.
	 */
	private ArrayList<String> subcategories;
	
	public static enum Mode { CATEGORY, SUBCATEGORY, AMENITIES };
	
	public CategoryListAdapter(Context ctx, Categories cats, ArrayList<Amenity> amenities)
	{
		super(ctx);
		allAmenities = amenities;
		categories = cats;
		
		// Starts on category names, although visibleAmenities is still computed below so it is
		// ready for AMENITIES mode.
		mode = Mode.CATEGORY;
		
		//Create a default SeatingLocation to filter by (should be overridden by setUserLocation())
		user_location = new SeatingLocation();
		
		setAmenities(amenities);
	}
	
	public View getView(int position, View v, ViewGroup vg)
	{
		// Both name modes share one layout. getItemViewType returns 0 for them and 1 for
		// AMENITIES, so a recycled v always comes from the matching layout.
		switch(mode)
		{
		case CATEGORY:
		case SUBCATEGORY:
			if(v == null)
			{
				v = inflate.inflate(R.layout.fanzone_locator_list_pick_list_item, null);
			}
			
			String item_str = (String)getItem(position);
			format.formatTextView(v, R.id.list_pick_list_item_label, item_str);
			break;
		case AMENITIES:
			if(v == null)
			{
				v = inflate.inflate(R.layout.fanzone_locator_activity_list_item_location, null);
			}
			
			Amenity amen = (Amenity)getItem(position);
			format.formatTextView(v, R.id.locator_activity_list_item_location_name, amen.name);
			
			//Visible sections for that item
			ArrayList<Location> visibleLocations = new ArrayList<Location>();
			for(Location loc : amen)
			{
				if(loc.isVisibleFromSection(user_location.int_name))
				{
					visibleLocations.add(loc);
				}
			}
			
			//Get the locations that are visible from the user's section
			int nVisible = visibleLocations.size();
			// Items in this mode come from visibleAmenities, which holds only amenities with a
			// location visible from the same section, so this is normally true.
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
				
				// Every section but the last gets a trailing separator. For example, visible
				// sections 101 and 105 give "Sections: 101, 105", and a single 101 gives "Section:
				// 101".
				for(int a  = 0; a < nVisible-1; a++) {
					buf.append(String.valueOf(visibleLocations.get(a).section)).append(", ");
				}
				buf.append(String.valueOf(visibleLocations.get(nVisible-1).section));
				
				format.formatTextView(v, R.id.locator_activity_list_item_location_sections, buf.toString());
			}
			break;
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
	public void setUserLocation(SeatingLocation coords)
	{
		user_location = coords;
		getVisibleAmenities();
	}
	
	public void setAmenitiesMode(ArrayList<Amenity> amens)
	{
		mode = Mode.AMENITIES;
		setAmenities(amens);
	}
	
	private void setAmenities(ArrayList<Amenity> amens)
	{
		amenities = (amens == null) ? new ArrayList<Amenity>() : amens;
		getVisibleAmenities();
	}
	
	/**
	 * An ArrayList of all visible amenities sorted by distance
	 */
	public ArrayList<Amenity> visibleAmenities() { return visibleAmenities; }
	
	/**
	 * Each amenity is added at most once, because the inner loop stops at its first visible
	 * location. An empty source gives an empty list.
	 */
	private void getVisibleAmenities()
	{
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
	
	public void setSubcategoryMode(String category)
	{
		// Only swaps the name list; visibleAmenities is left as it was.
		subcategories = categories.get(category);
		mode = Mode.SUBCATEGORY;
	}

	public void setSubcategoryMode()
	{
		mode = Mode.SUBCATEGORY;
		setAmenities(allAmenities);
	}
	
	public void setCategoryMode()
	{
		mode = Mode.CATEGORY;
		setAmenities(allAmenities);
	}
	
	public Mode getMode() { return mode; }
	
	@Override
	public int getCount() 
	{
		int count;
		
		switch (mode) {
		case SUBCATEGORY:
			count = subcategories.size();
			break;
		case AMENITIES:
			count = visibleAmenities.size();
			break;
		default:
			count = categories.getCategories().size();
		}
		
		return count;
	}
	
	@Override
	public Object getItem(int position) 
	{
		Object item;
		
		switch (mode) {
		case SUBCATEGORY:
			item = subcategories.get(position);
			break;
		case AMENITIES:
			item = visibleAmenities.get(position);
			break;
		default:
			item = categories.getCategories().get(position);
		}
		
		return item;
	}
	
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

		
	@Override
	public int getItemViewType(int position) {
		int type;
		
		switch (mode) {
		case AMENITIES:
			type = 1;
			break;
		default:
			type = 0;
		}
		
		return type;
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
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		// Two layouts are in use, matching the 0 and 1 returned by getItemViewType.
		return 2;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	@Override
	public void registerDataSetObserver(DataSetObserver arg0) {}

	@Override
	public void unregisterDataSetObserver(DataSetObserver arg0) {}

}
