/*
 * Builds a list screen of camera, rewind, drive and highlight rows from a loaded feed. For a few
 * app ids, it hides that list behind an unavailable overlay while the user is outside the venue.
 * onCreate reads the launch extras into fields before the base onCreate runs, so they are already
 * set for any overridden hook it invokes. loadWithNode stores the parsed HighlightData, and
 * populate turns it into HighlightRow items for the adapter. A venue check, started from onCreate
 * or the refresh button, reruns handleOverlay and refresh on the UI thread once its location
 * result arrives.
 */
package com.belravel.nba.mobile.live.highlights;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ads.AdService;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.location.LocationCache;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.live.cameras.CustomFencedCameraSelectionActivity;
import com.belravel.nba.mobile.live.cameras.FencedCameraSelectionActivity;
import com.belravel.nba.mobile.live.cameras.HighlightPlayerActivity;
import com.belravel.nba.mobile.live.cameras.drive.VideoDriveActivity;
import com.belravel.nba.mobile.live.highlights.data.Highlight;
import com.belravel.nba.mobile.live.highlights.data.HighlightData;
import com.belravel.nba.mobile.live.highlights.data.HighlightSection;
import com.belravel.nba.mobile.live.highlights.list.HighlightAdapter;
import com.belravel.nba.mobile.live.highlights.list.HighlightRow;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;

/**
 * Displays the different video options including cameras and highlights
 *
 */
public class HighlightActivity extends GeoFencedVenueActivity implements AdapterView.OnItemClickListener, ImageCache.ImageCacheListener
{
	/**
	 * Extra keys written by getIntent and read back in onCreate; senders should use these
	 * constants, since several values are free-form strings that must match exactly.
	 */
	public static final String EXTRA_HIDE_TABS = "EXTRA_HIDE_TABS";
	public static final String EXTRA_SHOW_OVERLAY = "EXTRA_SHOW_OVERLAY";
	public final static String EXTRA_GAME_ID = "Highlight activity extra game id";
    public final static String EXTRA_REPLAY_PATH = "Camera selection extra replay path";
    public static final String EXTRA_TITLE = "EXTRA TITLE";

    /**
     * Static switches shared by every instance: LIVE_MEDIA_COMBO and SEGMENTED_FEATURE pick the
     * title bar layout, LIVE_CAMERAS_DISABLED and SEGMENTED_FEATURE suppress the camera row, and
     * USE_NEW_PLAYER picks the player in openHighlight.
     */
    public static boolean LIVE_MEDIA_COMBO = false;
    public static boolean LIVE_CAMERAS_DISABLED = false;
    public static boolean SEGMENTED_FEATURE = false;
    public static boolean USE_NEW_PLAYER = false;
    /**
     * Static and only overwritten when EXTRA_TITLE is present, so a title from one launch stays in
     * effect for later launches without that extra.
     */
    public static String ycurlTitle = "";

    public static String LIVE_TITLE = "";
    public static ArrayList<Integer> canned_resources;

    /**
     * Request code matched in onActivityResult, where a RESULT_OK for it finishes this screen.
     */
    private final static int REQUEST_LOC_SETTINGS = 1;

	/**
	 * Empty string when no game id extra was given; serves as both the loading id and the
	 * analytics minor string.
	 */
	private String gameId;
	/**
	 * Relative feed path appended to the base URL in getLoadingUrl; stays null when the extra is
	 * absent.
	 */
	private String path;

	private boolean hideTabs;

	private HighlightData data;
	private HighlightAdapter listAdapter;

	private ListView list;

	private TextView titlebarButtonLeft, titlebarButtonRight, titlebarButtonCenter;
    private ImageView instruction_overlay_image_view;

	/**
	 * Only the exact value "yes" shows the instruction overlay in populateViews.
	 */
	private String showOverlay;

	private boolean alreadyPromptedGPS = false;
	private boolean alreadyPromptedLBS = false;

    @Override
    protected boolean reportLocationParameters() {
        return true;
    }
    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Extras are read before super.onCreate so the fields are already set for the title bar
		// and loading hooks.
		Intent i = super.getIntent();
        if (i.hasExtra(EXTRA_REPLAY_PATH))
        {
            path = i.getStringExtra(EXTRA_REPLAY_PATH);
        }

		if (i.hasExtra(EXTRA_GAME_ID)) 
			gameId = i.getStringExtra(EXTRA_GAME_ID);
		else 
			gameId = "";
		
		if (i.hasExtra(EXTRA_SHOW_OVERLAY)) 
			showOverlay = i.getStringExtra(EXTRA_SHOW_OVERLAY);

        if (i.hasExtra(EXTRA_TITLE))
            ycurlTitle = i.getStringExtra(EXTRA_TITLE);

		hideTabs = i.getBooleanExtra(EXTRA_HIDE_TABS, false);
		
		super.onCreate(savedInstanceState);

		// Only apps that use the away-from-venue overlay start a venue check at creation.
		if (showOverlayOnHighlights(Config.APP_ID))
			initiateVenueCheck();
	}

	private void initiateVenueCheck() {
		// When the user is not in the venue, the cache is bypassed so a stale inside-venue fix
		// cannot keep the overlay hidden.
		boolean forceRefresh = false;
		boolean insideVenue = userIsInVenue();

		if (!insideVenue)
			forceRefresh = true;

		// The check is skipped only when the venue has 4G, the cached location is fresh and the
		// user is inside. For example, inside with 4G and a fresh cache means no check; outside
		// always checks with bypassCache true.
		if (!BaseConfig.VENUE_HAS_4G || LocationCache.isExpired(this, CACHE_EXPIRATION_MILLIS) || !insideVenue) {
			performVenueCheck(true, true, forceRefresh);
		}
	}

	private void performVenueCheck (boolean hideContent, final boolean showSpinner, boolean bypassCache)  {
		// The listener result is posted with runOnUiThread before touching views. The overlay is
		// updated first, then the location ad if enabled, then a non-forced refresh.
		super.venueCheck(hideContent, showSpinner, new GeoFencedVenueActivity.LocationUpdateListener() {
			@Override
			public void onLocationUpdated(boolean locationRequestMade, boolean requestSuccessful) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handleOverlay();
						if (AdService.LOCATION_ADS_ENABLED) {
							updateAd(true);
						}
						refresh(false, false);
					}
				});
			}

		}, bypassCache);
	}

    @Override
	protected void onResume() 
	{
		super.onResume();
	}

    @Override
    protected void onPause ()
    {
        super.onPause();
    }
	
	@Override
	protected String getLoadingUrl() 
	{
		// Returns null when no path was supplied. Otherwise the path is concatenated directly to
		// the base URL, so any separator must already be in one of them.
		String url = null;
        if (!TextUtils.isEmpty(path))
        {
            url = Config.getBaseUrl() +  path;
        }
		return url;
	}

    @Override
	protected String getLoadingId() 
	{
		return gameId;
	}

    @Override
	protected void loadWithNode(Node node) 
	{
		// Replaces the previous data wholesale; populate and handleOverlay read this field, and it
		// is null until the first load.
		this.data = new HighlightData(node);
	}

    @Override
	protected boolean usesRefreshButton() { return true; }
	
    @Override
	protected int getLoadingPath() { return R.string.LOADING_PATH_HIGHLIGHTS; }

	/**
	 * With refresh on resume, the HTTP cache and a position fix on load all turned off, data
	 * changes only through explicit refreshes and the venue check callback.
	 */
	@Override
	protected boolean shouldRefreshOnResume() { return false; }

    @Override
    protected boolean useHttpCachePolicy() { return false; }

	@Override
	protected boolean requestPositionFixWithLoad() { return false; }

	@Override
	protected void populateTitlebar()
	{
		// Three title bar layouts. In combo mode the left segment is preselected and only the
		// right one gets a click listener. In segmented mode, unless tabs are hidden, the right
		// HIGHLIGHTS segment is preselected and the left one navigates away in onClick. Otherwise
		// a plain title is shown.
		super.populateTitlebar();

        if (LIVE_MEDIA_COMBO)
        {
            View combo_view = inflate.inflate(R.layout.live_video_titlebar_segmented_combo, null);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            titlebar.setCenterView(combo_view);
            titlebarButtonLeft = (TextView)combo_view.findViewById(R.id.button_segmented_left);
            titlebarButtonLeft.setText(resources.getString(R.string.live_combo_seg_left_text));
            titlebarButtonRight = (TextView)combo_view.findViewById(R.id.button_segmented_right);
            titlebarButtonRight.setText(resources.getString(R.string.live_combo_seg_right_text));
            titlebarButtonRight.setOnClickListener(this);

            setSegButtons(Titlebar.Position.LEFT);
        }
		else if (SEGMENTED_FEATURE && !hideTabs)
		{
			View segmented_view = inflate.inflate(R.layout.live_video_titlebar_segmented_combo, null);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			titlebar.setCenterView(segmented_view);
			titlebarButtonLeft = (TextView)segmented_view.findViewById(R.id.button_segmented_left);
			titlebarButtonLeft.setText("LIVE VIDEO");
			titlebarButtonLeft.setOnClickListener(this);
			titlebarButtonRight = (TextView)segmented_view.findViewById(R.id.button_segmented_right);
			titlebarButtonRight.setText("HIGHLIGHTS");
			
			setSegButtons(Titlebar.Position.RIGHT);
		} 
		else 
		{
            // Title priority is the launch title, then the static LIVE_TITLE, then the default
            // text.
            String title = "LIVE VIDEO";

            if (!TextUtils.isEmpty(ycurlTitle))
                title = ycurlTitle;
            else if (!TextUtils.isEmpty(LIVE_TITLE))
                title = LIVE_TITLE;

			setTitle(title);
		}
	}

    /**
     * Leaves exactly one segment selected; the center button is null-checked because nothing in
     * this class assigns it.
     */
    private void setSegButtons (Titlebar.Position selectedButton)
    {
        switch (selectedButton)
        {
            case LEFT:
                titlebarButtonLeft.setSelected(true);
                if (titlebarButtonCenter != null) titlebarButtonCenter.setSelected(false);
                titlebarButtonRight.setSelected(false);
                break;
            case CENTER:
                titlebarButtonLeft.setSelected(false);
                if (titlebarButtonCenter != null) titlebarButtonCenter.setSelected(true);
                titlebarButtonRight.setSelected(false);
                break;
            case RIGHT:
                titlebarButtonLeft.setSelected(false);
                if (titlebarButtonCenter != null) titlebarButtonCenter.setSelected(false);
                titlebarButtonRight.setSelected(true);
                break;
        }
    }

    @Override
	protected void populateViews()
	{
		// The layout must supply both the list and the instruction overlay image looked up below.
		this.setContentView(R.layout.list_loading_activity);

        instruction_overlay_image_view = (ImageView) findViewById(R.id.instruction_overlay_image_view);
		list = (ListView) findViewById(R.id.list);

		listAdapter = new HighlightAdapter(this);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);

        if (showOverlay != null && showOverlay.equals("yes")) 
        {
            instruction_overlay_image_view.setVisibility(View.VISIBLE);
            instruction_overlay_image_view.setImageResource(R.drawable.replay_overlay_mob);
            instruction_overlay_image_view.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Tapping the instruction overlay hides it for the rest of this screen's life.
            instruction_overlay_image_view.setOnClickListener(new View.OnClickListener() 
            {
                @Override
                public void onClick(View v) 
                {
                    instruction_overlay_image_view.setVisibility(View.GONE);
                }
            });
        }
	} 

	/**
	 * These static predicates switch features per app id by exact string match against
	 * Config.APP_ID values.
	 */
	public static boolean alwaysShowDrivesItem(String app_id) {
		return (app_id.equals("NFL_NE"));
	}

	public static boolean showRewindListItem(String app_id)
	{
		return app_id.equals("NRL_VODWAR");
	}

	public static boolean showListItemDescriptions(String app_id) {
		return app_id.equals("NFL_NE");
	}

	public static boolean showOverlayOnHighlights(String app_id)
	{
		return (app_id.equals("NBA_NYK") ||
				app_id.equals("NHL_NYR") ||
				app_id.equals("WNBA_NYL"));
	}

	@Override
	protected void populate() 
	{
		// Row order is at most one lead row (rewind wins over cameras and also requires a non-NRL
		// app). Then, only when there are no sections, an optional drives row and the
		// no-highlights row. Then each section's header, its highlights and an optional all-drives
		// link.
		ArrayList<HighlightRow> items = new ArrayList<HighlightRow>();

		// Add Rewind Item
		if(showRewindListItem(Config.APP_ID) && !Config.isNRLApp())
		{
			items.add(new HighlightRow(HighlightRow.Type.REWIND));
		}
		// Add Camera Item
		else if (!LIVE_CAMERAS_DISABLED && !SEGMENTED_FEATURE)
		{
			items.add(new HighlightRow(HighlightRow.Type.CAMERAS, showListItemDescriptions(Config.APP_ID)));
		}

        // Add no highlights
		if (data.size() == 0)
        {
			// Add Drives Item if needed for this app
			if (alwaysShowDrivesItem(Config.APP_ID)) {
				items.add(new HighlightRow(HighlightRow.Type.DRIVES, showListItemDescriptions(Config.APP_ID)));
			}
            items.add(new HighlightRow(HighlightRow.Type.NO_HIGHLIGHTS, true, data.unavailable_text, data.unavailableImageUrl));
        }

		// Add the highlights sections
		for (HighlightSection section : data) 
		{
			items.add(new HighlightRow(section));
            
            // Add the highlights
			for(Highlight highlight : section)
            {
				items.add(new HighlightRow(highlight));
            }

			// Add the all drives link, if necessary
			if (section.show_all_plays_link)
				items.add(new HighlightRow(HighlightRow.Type.DRIVES));
		}
		listAdapter.setItems(items);
		// Forces visible rows to redraw after the adapter's items change.
		list.invalidateViews();

		// The overlay text is refreshed on every populate, even while the overlay is hidden, so it
		// is current when handleOverlay shows it.
		setOverlayText(data.unavailable_text);
	}

	private void setOverlayText(String overlay_text) 
	{
		// The first newline splits header from body. For example, "Closed\nVisit the arena" puts
		// "Closed" in the header and "Visit the arena" in the label. Without a newline the whole
		// text goes to the label and the header keeps its old text.
		int header_split = overlay_text.indexOf('\n');
		if (header_split == -1)
			overlayLabel.setText(overlay_text);
		else
		{
			overlayHeader.setText(overlay_text.substring(0, header_split));
			overlayLabel.setText(overlay_text.substring(header_split + 1));
		}
	}

    /**
     Shows the unavailable overlay when the user is away from the venue, otherwise shows the list
     */
	private void handleOverlay()
	{
		boolean showOverlay = false;

		// if away from venue
		if (showOverlayOnHighlights(Config.APP_ID) && !userIsInVenue())
			showOverlay = true;

		// Text falls back to a fixed message when this runs before any data has loaded.
		if (showOverlay) {

			overlayView.setVisibility(View.VISIBLE);

			// set the text
			if (data != null)
				setOverlayText(data.unavailable_text);
			else
				overlayLabel.setText("This feature is currently unavailable.");

			overlayView.setOnClickListener(this);

			// The background drawable is found by resource name. The list is made invisible only
			// when that drawable exists and the logo view is found; otherwise the overlay shows
			// over a still visible list.
			int bgResourceId = ResourceCache.retrieveDrawableResourceId(this, "unavailable_overlay_background");

			if (bgResourceId > 0) {
				ImageView outerImageView = (ImageView) overlayView.findViewById(RESOURCE_ID_OVERLAY_LOGO);
				if (outerImageView != null) {
					outerImageView.setImageResource(bgResourceId);
					outerImageView.setVisibility(View.VISIBLE);
					list.setVisibility(View.INVISIBLE);
				}
			}

		} else {
			overlayView.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v)
	{
        // In segmented mode the refresh button gets no handling here; in every case super.onClick
        // still runs afterwards.
        if (SEGMENTED_FEATURE)
        {
            if (v.equals(titlebarButtonLeft))
            {
                Intent intent = null;
                this.setSegButtons(Titlebar.Position.LEFT);
                if (BaseConfig.VENUE_CHECK_VERSION > 0)
                {
                    intent = new Intent(this, FencedCameraSelectionActivity.class); 
                    intent.putExtra("Camera selection activity extra game id", gameId);
                }
                else
                {
                    intent = new Intent(this, FencedCameraSelectionActivity.class); 
                    intent.putExtra("Camera selection activity extra game id", gameId);
                }
                // Swaps this screen for camera selection instead of stacking it, so back does not
                // return to the highlights tab.
                NavigationManager.replaceTopActivity(this, intent);
            }
            else if (v.equals(titlebarButtonRight))
                this.setSegButtons(Titlebar.Position.RIGHT);
        }
		else if (v.equals(refreshButton))
		{
			// Starts the venue check first, then forces a refresh whose results the check's
			// callback will refresh again.
			initiateVenueCheck();
			refresh(true, false);
		}

        super.onClick(v);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	{
		// Section headers and the no-highlights row fall through to the default case and do
		// nothing when tapped.
		HighlightRow row = listAdapter.itemAtIndex(position);

		Intent intent;

		switch (row.type) 
		{
		case HIGHLIGHT:
			Highlight highlight = row.highlight;
			openHighlight(this, highlight);
			break;

		case CAMERAS:
			if (BaseConfig.VENUE_CHECK_VERSION > 0)
			{
				intent = new Intent(this, FencedCameraSelectionActivity.class);
			}
			else
			{
				intent = new Intent(this, FencedCameraSelectionActivity.class);
			}
			// Only NCAA apps forward the loading group to camera selection.
			if(Config.isNCAAApp() && getLoadingGroup()!=null)
				intent.putExtra("Extra string group id parameter value", getLoadingGroup());
			this.startActivity(intent);
			
			break;
			
		case REWIND:
			// Rewind is opened through the URL resolver with a fixed feature link rather than a
			// direct intent.
			YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/CAMS_LIVE?path=/Live/Cameras/Rewind&title=REWIND"), this);
			break;

		case DRIVES:
			this.startActivity(new Intent(this, VideoDriveActivity.class));
			break;

		default:
			break;
		}
	}

	public static void openHighlight(Context context, Highlight h) 
	{
		openHighlight(context, h, null);
	}
	/**
	 * Picks one of three launch paths: the new player with only the id, camera selection with id
	 * and title, or a custom builder for the All Blacks app. A league override is added to
	 * whichever intent was built.
	 */
	public static void openHighlight(Context context, Highlight h, String league_override) 
	{
		Intent intent;

		if(USE_NEW_PLAYER)
		{
			intent = new Intent(context, HighlightPlayerActivity.class);
			intent.putExtra("Highlight Player extra replay id", h.id);
 		}
		else if (!Config.isAllBlacksApp()) {
			intent = new Intent(context, FencedCameraSelectionActivity.class);
			intent.putExtra("Camera selection extra replay id", h.id);
			intent.putExtra("Camera selection extra replay title", h.title);
		} else {
			intent = CustomFencedCameraSelectionActivity.buildIntent(context, h.id, h.title);
		}

		if(league_override!=null)
			intent.putExtra("YinzMenuActiivty override league param", league_override);
		
		context.startActivity(intent);
	}
	
	@Override
	public String getAnalyticsMinorString() {
		return gameId;
	}

	@Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_highlights;
	}

	@Override
	public void onImageRetreived(String url, Bitmap bitmap, Object externalData) 
	{
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Other request codes and results are ignored; this screen finishes only when the location
		// settings request returns RESULT_OK.
		if (requestCode == REQUEST_LOC_SETTINGS && resultCode == RESULT_OK) {
			DLog.v("Calling on ACtivty for result");
			finish();
		}
	}

	/**
	 * Convenience overloads pass null for the omitted values, and empty values are never written
	 * as extras. onCreate then defaults the game id to "" and keeps the static title.
	 */
	public static Intent getIntent(Context context, boolean hide_tabs, String replay_path) {
		return getIntent(context, hide_tabs, replay_path, null, null, null);
	}

    public static Intent getIntent(Context context, boolean hide_tabs, String replay_path, String show_overlay) {
        return getIntent(context, hide_tabs, replay_path, show_overlay, null, null);
    }

	public static Intent getIntent(Context context, boolean hide_tabs, String replay_path, String show_overlay, String game_id, String ycurlTitle) {
		Intent intent = new Intent(context, HighlightActivity.class);
		intent.putExtra(HighlightActivity.EXTRA_HIDE_TABS, hide_tabs);
        if (!TextUtils.isEmpty(replay_path)) {
            intent.putExtra(HighlightActivity.EXTRA_REPLAY_PATH, replay_path);
        }
        if (!TextUtils.isEmpty(show_overlay)) {
            intent.putExtra(HighlightActivity.EXTRA_SHOW_OVERLAY, show_overlay);
        }
        if (!TextUtils.isEmpty(game_id)) {
            intent.putExtra(HighlightActivity.EXTRA_GAME_ID, game_id);
        }
        if (!TextUtils.isEmpty(ycurlTitle)) {
            intent.putExtra(HighlightActivity.EXTRA_TITLE, ycurlTitle);
        }
		return intent;
	}
}
