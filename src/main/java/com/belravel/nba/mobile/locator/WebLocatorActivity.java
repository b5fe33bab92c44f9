/*
 * Shows a venue's amenities in three modes: a category drill-down list, a keyword search list and
 * a web-based map, switched from titlebar buttons. onCreate resolves the venue id into a static
 * field, getLoadingUrl builds the request URL from it, and loadWithNode turns the parsed response
 * node into the Venue and Categories that populate then uses to wire the adapters, the map and the
 * listeners. activityMode decides which view is visible, while searchMode remembers which list to
 * return to from the map; setModeState applies both and pushes the matching amenities to the map.
 * Picking an amenity in a list or on the map opens a menu fragment on the back stack, and
 * onBackButtonPressed unwinds the fragment, then category levels, then the map.
 */
package com.belravel.nba.mobile.locator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.locator.data.Amenity;
import com.belravel.nba.mobile.locator.data.Categories;
import com.belravel.nba.mobile.locator.data.Keywords;
import com.belravel.nba.mobile.locator.data.Location;
import com.belravel.nba.mobile.locator.data.SeatingLocation;
import com.belravel.nba.mobile.locator.data.Venue;
import com.belravel.nba.mobile.locator.list.CategoryListAdapter;
import com.belravel.nba.mobile.locator.list.SearchListAdapter;
import com.belravel.nba.mobile.locator.map.LocatorMapWebView;
import com.belravel.nba.mobile.locator.map.MapWebView;
import com.belravel.nba.mobile.locator.menu.MenuFragment;

import java.util.ArrayList;

/**
 * Entry point for locator
 */
public class WebLocatorActivity extends LoadingActivity
        implements AdapterView.OnItemClickListener,
        MapWebView.AmenityDetailRequestListener
{
    /**
     * Interface for listening on the Map Webview loading event.
     */
    public interface MapWebViewLoadedListener {
        void onMapWebViewLoaded();
    }

    //Configures whether or not the locator is displaying the map or the search list by default
    public static boolean DEFAULT_TO_MAP = false;

    /**
     * Also used as the key for the venue in saved instance state.
     */
    public static final String EXTRA_DATA_VENUE = "extra data venue";
    public static final String EXTRA_VENUE_ID = "extra venue id";

    /**
     * Null until it arrives as an intent extra or is built in loadWithNode; onBackButtonPressed
     * and onAmenityDetailRequested check for null before using it.
     */
    private Venue data;

    @BindView(R.id.locator_activity_view_map) View viewMap;
    @BindView(R.id.locator_activity_view_categories) View viewCategories;
    @BindView(R.id.locator_activity_view_search) View viewSearch;

    @BindView(R.id.locator_activity_button_section_categories) View buttonCategories;
    private View buttonSearch;
    private View buttonMap;

    @BindView(R.id.locator_activity_list_categories) ListView listCategories;
    @BindView(R.id.locator_activity_input_categories_section) EditText buttonCategorySection;
    private View sectionOverlayCat;

    private ListView listSearch;
    @BindView(R.id.locator_activity_button_section_search) View sectionOverlaySearch;
    @BindView(R.id.locator_activity_input_search_section) EditText buttonSearchSection;
    @BindView(R.id.locator_activity_input_search_query) AutoCompleteTextView inputSearchQuery;

    @BindView(R.id.locator_activity_map) LocatorMapWebView map;

    private CategoryListAdapter adapterCategories;
    private SearchListAdapter adapterSearch;

    private Categories categories;

    private enum ActivityMode {MAP, CATEGORIES, SEARCH}
    private ActivityMode activityMode;
    /**
     * Only ever CATEGORIES or SEARCH, so leaving the map always lands on a list.
     */
    private ActivityMode searchMode; // tracks what is currently selected, even if map is visible

    private InputMethodManager inputMethodManager;

    /**
     * Static, so it is shared by every instance; each onCreate overwrites it, and the last
     * activity created decides the URL and map for all of them.
     */
    private static String venueId = null;

    @Override
    protected void onCreate(Bundle extras) {
        //Load Venue cache if available
        Intent intent = super.getIntent();
        //populate fields with cached Venue data object
        if(intent.hasExtra(WebLocatorActivity.EXTRA_DATA_VENUE)) {
            // Both extras are read before super.onCreate, so data and venueId are already set when
            // any base-class work triggered there runs.
            this.data = (Venue) intent.getSerializableExtra(WebLocatorActivity.EXTRA_DATA_VENUE);
        }
        //Load venueId
        if(intent.hasExtra(EXTRA_VENUE_ID)){
            WebLocatorActivity.venueId = intent.getStringExtra(EXTRA_VENUE_ID);
        }else {
            // Falls back to the resource id, so after onCreate venueId is set even without the
            // extra.
            WebLocatorActivity.venueId = getString(R.string.venue_id);
        }

        super.onCreate(extras);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved until a venue exists, so a state saved before loading carries no venue.
        if(this.data != null) {
            outState.putSerializable(EXTRA_DATA_VENUE, this.data);
        }
    }

    @Override
    protected String getLoadingUrl() {
        Resources resources = this.getResources();

        // URL is base URL + venue path + id; for example, with venueId null the id comes from
        // R.string.venue_id, otherwise from the static field.
        if(WebLocatorActivity.venueId == null) {
            return resources.getString(R.string.venue_base_url) + resources.getString(R.string.LOADING_PATH_VENUE) + resources.getString(R.string.venue_id);
        } else {
            return resources.getString(R.string.venue_base_url) + resources.getString(R.string.LOADING_PATH_VENUE) + WebLocatorActivity.venueId;
        }
    }

    @Override
    public void loadWithNode(Node node)
    {
        this.data = new Venue(node);
        // The configured category tree is combined with this venue's keywords; populate later
        // drops categories left with no subcategories.
        categories = new Categories(ConfigLoader.retrieveConfig("categories"), this.data.keywords);

        DLog.v("Parsing tiling data");
    }

    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();
        // Inflated with attachToRoot false because setCenterView attaches it to the titlebar
        // below.
        View segmented = inflate.inflate(R.layout.fanzone_locator_activity_titlebar_segmented, titlebar, false);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Adds Layout and Listener for Map / List / Search buttons in titlebar
        titlebar.setCenterView(segmented);
        // Replaces the bound field with the segmented control's categories button, which onClick
        // compares clicks against.
        buttonCategories = segmented.findViewById(R.id.fanzone_locator_activity_titlebar_segmented_categories);
        buttonSearch = segmented.findViewById(R.id.fanzone_locator_activity_titlebar_segmented_search);
        buttonMap = titlebar.setRightIconButton(R.drawable.icon_map, this, BaseConfig.RESOURCE_VERSION);
        // ACCESSIBILITY: add a label to the map button
        buttonMap.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_show_map));

        // Stays disabled until populate has a venue to show; populate re-enables it at the end.
        buttonMap.setEnabled(false);
    }

    @Override
    protected void populateViews() {
        // Cleared on each rebuild so a back press on the map does not reopen a stale menu.
        viewingMapFromMenu = false;
        setContentView(R.layout.fanzone_locator_web_activity);
        menuFragment = (MenuFragment)getSupportFragmentManager().findFragmentById(R.id.menu_fragment);

        // Binding must follow setContentView, since the bound views are looked up in that layout.
        ButterKnife.bind(this);

        // The menu fragment starts hidden and is shown only through showMenuFragment.
        hideMenuFragment();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // set application default mode
        if (DEFAULT_TO_MAP == true) {
            // With map as default the net result is activityMode MAP and searchMode SEARCH, so
            // toggling the map button leads to the search list.
            this.activityMode = this.searchMode = ActivityMode.MAP;
            this.searchMode = ActivityMode.SEARCH;
        } else { // default to search
            this.activityMode = this.searchMode = ActivityMode.SEARCH;
        }

        super.populateViews();
    }

    private void hideMenuFragment() {
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        // Hidden without a back-stack entry, so this step is not undone by Back.
        mTransaction.hide(menuFragment);
        mTransaction.commit();
    }

    private void showMenuFragment() {
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.show(menuFragment);
        // The back-stack entry lets onBackButtonPressed close the menu with popBackStackImmediate
        // before any other back handling.
        mTransaction.addToBackStack("Menu");
        mTransaction.commit();
    }

    @Override
    protected void populate() {
        // Hidden first; setModeState at the end decides which view is really shown.
        viewMap.setVisibility(View.GONE);
        // remove unutilized categories
        setUtilizedCategories(categories,data.keywords);


        // Init Categories
        adapterCategories = new CategoryListAdapter(this, this.categories, this.data.amenities.getAllAmenities());
        listCategories.setAdapter(adapterCategories);
        listCategories.setOnItemClickListener(this);

        // Tapping this overlay opens the section picker and feeds the result to the category list.
        sectionOverlayCat = findViewById(R.id.locator_activity_button_section_categories);
        sectionOverlayCat.setOnClickListener(this);

        // Init Search
        listSearch = (ListView) findViewById(R.id.locator_activity_list_search);
        adapterSearch = new SearchListAdapter(this, this.data.amenities.getAllAmenities());
        // The search list starts with all amenities, which matches an empty query in
        // updateSearchQuery.
        adapterSearch.setAmenities(this.data.amenities.getAllAmenities());
        listSearch.setAdapter(adapterSearch);
        listSearch.setOnItemClickListener(this);
        listSearch.setOnTouchListener(new View.OnTouchListener() {
            //hide keyboard when user interacts with the list
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(inputSearchQuery != null && inputSearchQuery.getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(inputSearchQuery.getWindowToken(), 0);
                }
                // Returning false leaves scrolling and item clicks to the list itself.
                return false;
            }
        });

        // create link the keywords to the search bar
        this.inputSearchQuery.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {/*not used*/}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {/*not used*/}

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit refilters the search list and map from the full current text.
                        WebLocatorActivity.this.updateSearchQuery();
                    }
                }
        );

        // load Autocomplete items
        ArrayAdapter<String> autocompleteAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, this.data.keywords.getAllKeywords());
        // Suggestions come from every keyword of the venue.
        autocompleteAdapter.setNotifyOnChange(true);
        this.inputSearchQuery.setAdapter(autocompleteAdapter);

        this.sectionOverlaySearch.setOnClickListener(this);

        // Starts with all amenities; setModeState below narrows this to the active list's visible
        // amenities.
        this.map.setAmenities(this.data.amenities.getAllAmenities());

        DLog.v("venueId = " + WebLocatorActivity.venueId);
        String currVenueId = WebLocatorActivity.venueId;
        // Normally already set by onCreate; this guards a null static value.
        if (currVenueId == null) {
            currVenueId = getResources().getString(R.string.venue_id);
        }
        this.map.initMap(currVenueId);
        this.map.setParentActivity(this);
        this.map.setLevelData(this.data.levels);
        // Must run after both adapters exist, since setModeState reads their visible amenities.
        setModeState();

        buttonCategories.setOnClickListener(this);
        buttonSearch.setOnClickListener(this);
        buttonMap.setOnClickListener(this);
        // Now that listeners are set, the map toggle may be used.
        buttonMap.setEnabled(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //hide keyboard
        if(inputSearchQuery != null && inputSearchQuery.getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(inputSearchQuery.getWindowToken(), 0);
        }

        // Category list drills down in three steps: a category shows its subcategories, a
        // subcategory shows matching amenities, and an amenity opens its menu.
        if (parent.equals(listCategories)) {
            switch (adapterCategories.getMode()) {
                case CATEGORY: {
                    adapterCategories.setSubcategoryMode((String)adapterCategories.getItem(position));
                    listCategories.invalidateViews();
                    break;
                }
                case SUBCATEGORY: {
                    // The subcategory label is lowercased and looked up in the venue keywords,
                    // then copied into a new list handed to the adapter; the map is narrowed to
                    // the same amenities.
                    String key = ((String)adapterCategories.getItem(position)).toLowerCase();
                    ArrayList<Amenity> list = new ArrayList(this.data.keywords.getList(key));
                    adapterCategories.setAmenitiesMode(list);
                    this.map.setAmenities(adapterCategories.visibleAmenities());
                    listCategories.invalidateViews();
                    break;
                }
                case AMENITIES: {
                    // The first location of the amenity is used; allSections is true when the user
                    // location's int_name is 0, so the menu lists every section of the amenity
                    // rather than that location's section.
                    this.menuAmenity = (Amenity)adapterCategories.getItem(position);
                    this.menuLocation = this.menuAmenity.get(0);
                    showMenu(this.menuAmenity, this.menuLocation,false,adapterCategories.getUserLocation().int_name == 0);
                }
            }
        } else if (parent.equals(listSearch)) {
            // Same as the amenity step of the category list, but for the search results.
            this.menuAmenity = (Amenity)adapterSearch.getItem(position);
            this.menuLocation = this.menuAmenity.get(0);
            showMenu(this.menuAmenity, this.menuLocation,false,adapterSearch.getUserLocation().int_name == 0);
        }
    }

    /**
     * Handles all the view click logic of the locator
     * @param v view that have been clicked
     */
    @Override
    public void onClick(View v) {
        //hide keyboard
        if(inputSearchQuery != null && inputSearchQuery.getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(inputSearchQuery.getWindowToken(), 0);
        }

        // Categories and search set both modes, so the map toggle later returns to that list; the
        // map button toggles, e.g. from SEARCH it goes to MAP, and a second tap returns to
        // searchMode SEARCH.
        if (v.equals(buttonCategories)) {
            this.searchMode = this.activityMode = ActivityMode.CATEGORIES;
            setModeState();
        } else if (v.equals(buttonSearch)) {
            this.searchMode = this.activityMode = ActivityMode.SEARCH;
            setModeState();
        } else if (v.equals(buttonMap)) {
            if (this.activityMode == ActivityMode.MAP) {
                this.activityMode = this.searchMode;
            } else {
                this.activityMode = ActivityMode.MAP;
            }
            setModeState();
        } else if (v.equals(this.sectionOverlaySearch)) {
            // true sends the picked section to the search list, false to the category list.
            selectSection(true);
        } else if (v.equals(this.sectionOverlayCat)) {
            selectSection(false);
        }
        else {
            super.onClick(v);
        }
    }

    /**
     * Lists are made INVISIBLE while the map is GONE or VISIBLE; the MAP case leaves the category
     * and search buttons' selected state alone, so they still show which list the map returns to.
     */
    public void setModeState() {
        switch (this.activityMode) {
            case CATEGORIES:
                this.viewCategories.setVisibility(View.VISIBLE);
                this.viewMap.setVisibility(View.GONE);
                this.map.setVisibility(View.GONE);
                this.viewSearch.setVisibility(View.INVISIBLE);
                this.buttonCategories.setSelected(true);
                this.buttonSearch.setSelected(false);
                this.buttonMap.setSelected(false);
                this.map.setAmenities(this.adapterCategories.visibleAmenities());
                break;
            case MAP:
                this.viewCategories.setVisibility(View.INVISIBLE);
                this.viewMap.setVisibility(View.VISIBLE);
                this.map.setVisibility(View.VISIBLE);
                this.viewSearch.setVisibility(View.INVISIBLE);
                this.buttonMap.setSelected(true);
                break;
            case SEARCH:
                this.viewCategories.setVisibility(View.INVISIBLE);
                this.viewMap.setVisibility(View.GONE);
                this.map.setVisibility(View.GONE);
                this.viewSearch.setVisibility(View.VISIBLE);
                this.buttonCategories.setSelected(false);
                this.buttonSearch.setSelected(true);
                this.buttonMap.setSelected(false);
                this.map.setAmenities(this.adapterSearch.visibleAmenities());
                break;
        }

    }

    /**
     * Both OK handlers resolve the picked seat the same way and differ only in which list receives
     * it; Cancel does nothing.
     */
    private void selectSection(boolean fromSearchSView) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final SectionPicker picker = new SectionPicker(this);
        builder.setView(picker);

        if (fromSearchSView) {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Any picker type other than "Section" is treated as a suite.
                    boolean isSection = "Section".equals(picker.getType());
                    SeatingLocation selection = seatingLocationFromSection(isSection, picker.getSection());
                    updateSearchSectionOrSuite(selection);
                }
            });
        } else {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    boolean isSection = "Section".equals(picker.getType());
                    SeatingLocation selection = seatingLocationFromSection(isSection, picker.getSection());
                    updateCategorySectionOrSuite(selection);
                }
            });
        }

        builder.setNegativeButton("Cancel", null);

        builder.create().show();
    }

    /**
     * Looks the name up in the sections or suites map; an unknown name yields a new empty
     * SeatingLocation, so callers never receive null.
     */
    private SeatingLocation seatingLocationFromSection(boolean isSection, String section) {
        SeatingLocation seatingLocation;
        if (isSection)
        {
            seatingLocation = this.data.seating.sections_map.get(section);
        }
        else
        {
            seatingLocation = this.data.seating.suites_map.get(section);
        }

        if(seatingLocation == null) {
            seatingLocation = new SeatingLocation();
        }
        DLog.v("Found location: " + seatingLocation.name + " is suite: " + seatingLocation.is_suite);
        return seatingLocation;
    }

    /**
     * Updates the label with the suite or section format, gives the location to the search
     * adapter, redraws the list and moves the map.
     */
    private void updateSearchSectionOrSuite(SeatingLocation user_location)
    {
        if (user_location.is_suite)
        {
            this.buttonSearchSection.setText(getString(R.string.map_suite,user_location.name));
        }
        else
        {
            this.buttonSearchSection.setText(getString(R.string.map_section,user_location.name));
        }

        this.adapterSearch.setUserLocation(user_location);
        this.listSearch.invalidateViews();
        setSection(user_location);
    }

    /**
     * Same as updateSearchSectionOrSuite, but for the category list and its label.
     */
    private void updateCategorySectionOrSuite(SeatingLocation user_location)
    {
        if (user_location.is_suite)
        {
            this.buttonCategorySection.setText(getString(R.string.map_suite,user_location.name));
        }
        else
        {
            this.buttonCategorySection.setText(getString(R.string.map_section,user_location.name));
        }

        this.adapterCategories.setUserLocation(user_location);
        this.listCategories.invalidateViews();
        setSection(user_location);
    }

    /**
     * Moves the map only when the name is found in the matching map, so the empty fallback
     * location from seatingLocationFromSection leaves the map where it was.
     */
    private void setSection(SeatingLocation user_location) {
        String user_id = user_location.name;
        if (user_location.is_suite) {
            if (this.data.seating.suites_map.containsKey(user_id)) {
                this.map.setSeatingLocation(this.data.seating.suites_map.get(user_id));
            }
        } else {
            if (this.data.seating.sections_map.containsKey(user_id)) {
                this.map.setSeatingLocation(this.data.seating.sections_map.get(user_id));
            }
        }
    }

    private void updateSearchQuery() {
        // Lowercased so the lookup matches keyword keys, e.g. typing "Pizza" looks up "pizza".
        String query = this.inputSearchQuery.getText().toString().toLowerCase();
        ArrayList<Amenity> amenities = new ArrayList();


        // An empty query shows every amenity; any other text must match a keyword exactly, as
        // getList is called with the whole query.
        if (query.length() == 0) {
            amenities.addAll(this.data.amenities.getAllAmenities());
        } else {
            amenities.addAll(this.data.keywords.getList(query));
        }

        this.adapterSearch.setAmenities(amenities);
        this.map.setAmenities(this.adapterSearch.visibleAmenities());
        listSearch.invalidateViews();
    }

    /**
     * Categories with no subcategories are removed so the list shows no empty entries; the
     * keywords argument is not read.
     */
    private void setUtilizedCategories(Categories categories, Keywords keywords)
    {
        for (String category : categories.getCategories()) {
            ArrayList<String> subcategories = categories.get(category);
            if (subcategories.isEmpty() == true) {
                categories.removeCategory(category);
            }
        }
    }

    /**
     * Pops the menu, then sets viewingMapFromMenu so Back on the map reopens the same menu instead
     * of the list.
     */
    public void viewMapFromMenu() {
        getSupportFragmentManager().popBackStackImmediate();
        viewingMapFromMenu = true;
        map.snapTo(menuAmenity, menuLocation);
        activityMode = ActivityMode.MAP;
        setModeState();
    }

    /**
     * Returns from the map to the list last chosen.
     */
    public void setListMode() {
        activityMode = searchMode;
        setModeState();
    }

    //Menu fragment requirements
    MenuFragment menuFragment;
    private boolean viewingMapFromMenu;
    private Amenity menuAmenity;
    private Location menuLocation;

    /**
     * Switches back to the list view before showing the menu; the title becomes the amenity name,
     * and sections is either all of the amenity's sections or the one location's section.
     */
    private void showMenu(Amenity amenity, Location location, boolean fromMap, boolean allSections) {
        this.menuAmenity = amenity;
        this.menuLocation = location;
        setListMode();

        titlebar.setCenterTitle(amenity.name);
        String sections = allSections ?
                amenity.getAllSections() :
                String.valueOf(location.section);

        menuFragment.setData(amenity, sections, fromMap);
        showMenuFragment();
    }


    @Override
    public void onBackPressed()
    {
        // Falls back to the default behaviour only when nothing inside the locator consumed the
        // press.
        if (!onBackButtonPressed())
        {
            super.onBackPressed();
        }
    }
    /**
     * Order matters: an open menu closes first; then, in categories, one drill-down level is
     * undone; on the map, it returns to the menu it came from or to the last list; search mode and
     * the top category level return false.
     */
    public boolean onBackButtonPressed() {
        if (getSupportFragmentManager().popBackStackImmediate()) {
            return true;
        }
        if (data == null) {
            return false;
        }

        switch (this.activityMode) {
            case CATEGORIES:
                switch (adapterCategories.getMode()) {
                    case SUBCATEGORY:
                        adapterCategories.setCategoryMode();
                        listCategories.invalidateViews();
                        return true;
                    case AMENITIES:
                        adapterCategories.setSubcategoryMode();
                        this.map.setAmenities(adapterCategories.visibleAmenities());
                        listCategories.invalidateViews();
                        return true;
                }
                return false;
            case MAP:
                if (viewingMapFromMenu) {
                    viewingMapFromMenu = false;
                    showMenu(menuAmenity, menuLocation, false, true);
                } else {
                    activityMode = searchMode;
                    setModeState();
                }
                return true;
            default:
        }
        return false;
    }

    /**
     * Called by the map for a tapped location; only amenities of type EAT open a menu, others and
     * unknown ids are ignored.
     */
    @Override
    public void onAmenityDetailRequested(final Location loc)
    {
        DLog.v("Amenity listener informed for location id: " + loc.id + " name: " + loc.name);

        if (this.data == null)
        {
            return;
        }

        final Amenity amenity = this.data.amenities.get(loc.id);

        if (amenity == null || amenity.type != Amenity.Type.EAT)
        {
            DLog.v("Could not find amenity for location");
            return;
        }

        // showMenu changes views and fragments, so it goes through runOnUiThread, which runs it
        // directly when already on the UI thread.
        this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showMenu(amenity,loc,true,false);
            }
        });
    }

    /**
     * Values the loading base class uses for analytics, a bundled fallback data file, the loading
     * path and whether to reload on resume.
     */
    @Override
    protected int getAnalyticsMajorResource()
    {
        return R.string.analytics_res_major_locator;
    }

    @Override
    protected int getCannedLoadingId()
    {
        return R.raw.amenity_index;
    }

    @Override
    protected int getLoadingPath()
    {
        return R.string.LOADING_PATH_VENUE;
    }

    @Override
    protected boolean shouldRefreshOnResume()
    {
        return false;
    }
}
