/*
 * Shows a team's lines, parsed from an XML node into LinesData, as three switchable lists:
 * forwards, defensemen and goalies. populate reads the data set by loadWithNode and uses the views
 * created by populateViews, so both must run before it. It groups players into per-tab lists in
 * listMap and selects forwards the first time. selectList marks the tab and builds that tab's rows
 * on a worker thread, and the UI thread swaps them into rosterFrame only if that tab is still
 * selected. Tapping a player cell or goalie row opens PlayerActivity for that player's id.
 */
package com.belravel.nba.mobile.lines;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.lines.data.LinesData;
import com.belravel.nba.mobile.lines.data.LinesPlayer;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.belravel.nba.mobile.util.ImageCacheSetter;

import java.util.ArrayList;
import java.util.HashMap;

public class LinesActivity extends LoadingActivity {

	public static final String SAVE_DATA_LINES = "lines save lines data";
	
    /**
     * Parsed lines data; it is null until loadWithNode runs, and populate dereferences it without
     * a check.
     */
    private LinesData dataLines;
    
	private View rootView;
    private LinearLayout rosterFrame;

    private View buttonForwards;
    private View buttonGoalies;
    private View buttonDefensemen;
    /**
     * Current tab. It is null until the first populate, is compared in the UI-thread runnable to
     * discard rows built for a tab the user has left, and stops onClick from rebuilding the tab
     * already shown.
     */
    private SortSelection selectedList;
    
    /**
     * Each value matches one segmented button and one listMap entry.
     */
    public static enum SortSelection { FORWARDS, DEFENSEMEN, GOALIES };
    
    /**
     * Rows per tab in display order, filled by populate and read from the worker thread in
     * populateList.
     */
    private HashMap<SortSelection, ArrayList<LinesPlayer>> listMap;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	getIntent();
		super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle("LINES");
    }
	
	@Override
	protected void populateViews() {
		setContentView(R.layout.lines_activity);
		rootView = findViewById(R.id.root);
		// Kept invisible until populate has data, so the empty layout is not shown while loading.
		rootView.setVisibility(View.INVISIBLE);
		rosterFrame = (LinearLayout) findViewById(R.id.lines_frame);

	    View segButtons = findViewById(R.id.lines_seg_buttons);
	    buttonForwards = segButtons.findViewById(R.id.button_segmented_left);
	    // All three segment buttons, like the player cells, report to this activity's onClick.
	    buttonForwards.setOnClickListener(this);
	    buttonDefensemen = segButtons.findViewById(R.id.button_segmented_center);
	    buttonDefensemen.setOnClickListener(this);
	    buttonGoalies = segButtons.findViewById(R.id.button_segmented_right);
	    buttonGoalies.setOnClickListener(this);
	    
	    // Only created here; the entries are added in populate, and populateList returns early
	    // while the map is still null.
	    listMap = new HashMap<SortSelection, ArrayList<LinesPlayer>>();
	}
	
    @Override
    protected void loadWithNode(Node node) {
        dataLines = new LinesData(node);
    }
    
    @Override
    protected void populate() {
    	
    	ArrayList<LinesPlayer> forwards = new ArrayList<LinesPlayer>();
    	ArrayList<LinesPlayer> defensemen = new ArrayList<LinesPlayer>();

    	// A forward line needs one LW, one C and one RW, so the count is the shortest of the three
    	// lists, capped at 4. For example, LW 5, C 4 and RW 3 give 3 lines and 9 players, added as
    	// LW, C, RW for each line because populateList assigns the cells by that position.
    	int numForwards = Math.min(4, Math.min(dataLines.C.size(), Math.min(dataLines.RW.size(), dataLines.LW.size())));
    	for (int i=0; i < numForwards; i++) {
    		forwards.add(dataLines.LW.get(i));
    		forwards.add(dataLines.C.get(i));
    		forwards.add(dataLines.RW.get(i));
    	}
    	
    	// Pairs need one LD and one RD, capped at 4. For example, LD 3 and RD 2 give 2 pairs and 4
    	// players in LD, RD order.
    	int numDefensemen = Math.min(4, Math.min(dataLines.LD.size(), dataLines.RD.size()));
    	for (int i=0; i < numDefensemen; i++) {
    		defensemen.add(dataLines.LD.get(i));
    		defensemen.add(dataLines.RD.get(i));
    	}
    	
    	listMap.put(SortSelection.FORWARDS, forwards);
    	listMap.put(SortSelection.DEFENSEMEN, defensemen);
    	// The goalie list is stored as it is; populateList treats its first entry as the starter
    	// and its second as the backup.
    	listMap.put(SortSelection.GOALIES, dataLines.G);
    	
        // Only the first populate picks a tab and builds rows; later calls keep the current
        // selection.
        if (selectedList == null) {
            selectList(SortSelection.FORWARDS);
        }
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * selectedList is set before the thread starts, so the runnable's check compares against the
     * newest choice even if an older build is still running.
     */
    private void selectList(final SortSelection type) {
    	
    	selectedList = type;
    	setButtons(type);
    	
        // The rows are built off the UI thread and handed back through runOnUiThread in
        // populateList. The thread builds the list for the type argument, and the result is only
        // shown if that type is still the selected one.
        Thread t = new Thread () {
            public void run() {
                populateList(type);
            }
        };
        t.start();
    	
    }
    
    /**
     * Highlights exactly one segment button, the one matching sort.
     */
    private void setButtons(SortSelection sort) {
		buttonForwards.setSelected(sort == SortSelection.FORWARDS);
		buttonDefensemen.setSelected(sort == SortSelection.DEFENSEMEN);
		buttonGoalies.setSelected(sort == SortSelection.GOALIES);
    }
    
    /**
     * Runs on the worker thread started by selectList. It inflates a header and the row views for
     * sort, and only the final step that attaches them to rosterFrame is posted to the UI thread.
     */
    private void populateList(final SortSelection sort) {
    	
    	if (listMap == null) {
    		return;
    	}
    	
    	final ArrayList<View> views = new ArrayList<View>();
    	ArrayList<LinesPlayer> players = listMap.get(sort);
    	if (sort == SortSelection.FORWARDS) {
    		View headerView = inflate.inflate(R.layout.header_in_page_lcr, null);
    		format.formatTextView(headerView, R.id.header_in_page_text_left, "LW");
    		format.formatTextView(headerView, R.id.header_in_page_text_center, "C");
    		format.formatTextView(headerView, R.id.header_in_page_text_right, "RW");
    		views.add(headerView);
    		// i is the slot in the current row: 0 inflates a new row, and 0, 1 and 2 fill left,
    		// center and right. The row is added after its third player. populate adds whole
    		// lines, so the list length is a multiple of 3 and every row is filled.
    		int i=0;
    		View view = null;
    		for (LinesPlayer player : players) {
    			if (i == 0) {
    				view = inflate.inflate(R.layout.lines_row_lcr, null);
    			}
    			populateForwardsView(view, player, i);
    			
    			i++;
    			if (i >= 3) {
    				views.add(view);
    				i = 0;
    			}
    		}
    	}
    	else if (sort == SortSelection.DEFENSEMEN) {
    		View headerView = inflate.inflate(R.layout.header_in_page_lr_centered, null);
    		format.formatTextView(headerView, R.id.header_in_page_text_left, "LD");
    		format.formatTextView(headerView, R.id.header_in_page_text_right, "RD");
    		views.add(headerView);
    		// Same scheme with two slots, left then right, matching the LD, RD pairs that populate
    		// adds.
    		int i=0;
    		View view = null;
    		for (LinesPlayer player : players) {
    			if (i == 0) {
    				view = inflate.inflate(R.layout.lines_row_lr, null);
    			}
    			populateDefensemanView(view, player, i);
    			
    			i++;
    			if (i >= 2) {
    				views.add(view);
    				i = 0;
    			}
    		}
    	}
    	else { // SortSelection.GOALIES
    		View headerView = inflate.inflate(R.layout.header_in_page_lr, null);
    		format.formatTextView(headerView, R.id.header_in_page_text_left, "STARTER");
    		views.add(headerView);
    		// An empty goalie list shows only the STARTER header. A second goalie gets its own
    		// BACKUP header, and goalies after the second are not shown.
    		if (!players.isEmpty()) {
        		LinesPlayer player = players.get(0);
        		View view = inflate.inflate(R.layout.lines_row_list, null);
        		populateGoalieView(view, player);
        		// For goalies the whole row carries the player tag, while skater rows tag each
        		// cell; onClick uses the tag to open the player.
        		view.setTag(player);
        		view.setOnClickListener(this);
        		views.add(view);
        		if (players.size() > 1) {
            		player = players.get(1);
            		headerView = inflate.inflate(R.layout.header_in_page_lr, null);
            		format.formatTextView(headerView, R.id.header_in_page_text_left, "BACKUP");
            		views.add(headerView);
            		view = inflate.inflate(R.layout.lines_row_list, null);
            		populateGoalieView(view, player);
            		view.setTag(player);
            		view.setOnClickListener(this);
            		views.add(view);
        		}
    		}
    	}
    	

    	
    	
    	
		runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    	        // Discards stale work. For example, if Defensemen and then Goalies are tapped
    	        // quickly, the defensemen runnable finds selectedList set to GOALIES and returns,
    	        // leaving the goalie rows in place.
    	        if (sort != selectedList) {
    	            return;
    	        }
    	        // The frame is cleared first, so switching tabs replaces the rows instead of
    	        // appending to them.
    	        rosterFrame.removeAllViews();
    	        for (View rosterView : views) {
    	            rosterFrame.addView(rosterView);
    	        }
    		}
		});
    	
    }
    

    
    private void populatePlayerView(View v, LinesPlayer player) {
    	
        TextView nameView = (TextView)v.findViewById(R.id.roster_player_name);
		nameView.setText(player.name);
		
        ImageView view = (ImageView)v.findViewById(R.id.roster_player_thumb);
        
        // Set the thumbnail
        if (ImageCache.containsImageForUrl(player.imageUrl)) {
            view.setImageBitmap(ImageCache.cachedImageForUrl(player.imageUrl));
        }
        else {
            ImageCache.retreiveImage(
                mainHandler, player.imageUrl, new ImageCacheSetter(view), view);
        }
    }
    
    
    /**
     * index picks the cell in a three-wide row: 0 is left, 1 is center, and any other value is
     * right. A cached thumbnail is set at once; otherwise ThumbnailCache fetches it and posts it
     * through mainHandler to an ImageCacheSetter for this ImageView.
     */
    private void populateForwardsView(View v, LinesPlayer player, int index) {
    	
    	View playerView;
        ImageView view;
        TextView nameView;
        TextView stat1View;
        TextView stat2View;
        if (index == 0) {
        	playerView = v.findViewById(R.id.lines_player_left);
            view = (ImageView)v.findViewById(R.id.lines_player_thumb_left);
            nameView = (TextView)v.findViewById(R.id.lines_player_name_left);
            stat1View = (TextView)v.findViewById(R.id.lines_player_stat1_left);
            stat2View = (TextView)v.findViewById(R.id.lines_player_stat2_left);
        }
        else if (index == 1) {
        	playerView = v.findViewById(R.id.lines_player_center);
            view = (ImageView)v.findViewById(R.id.lines_player_thumb_center);
            nameView = (TextView)v.findViewById(R.id.lines_player_name_center);
            stat1View = (TextView)v.findViewById(R.id.lines_player_stat1_center);
            stat2View = (TextView)v.findViewById(R.id.lines_player_stat2_center);
        }
        else {
        	playerView = v.findViewById(R.id.lines_player_right);
            view = (ImageView)v.findViewById(R.id.lines_player_thumb_right);
            nameView = (TextView)v.findViewById(R.id.lines_player_name_right);
            stat1View = (TextView)v.findViewById(R.id.lines_player_stat1_right);
            stat2View = (TextView)v.findViewById(R.id.lines_player_stat2_right);
        }
        
        // Set the thumbnail
        if (ThumbnailCache.containsImageForUrl(player.imageUrl)) {
            view.setImageBitmap(ThumbnailCache.cachedImageForUrl(player.imageUrl));
        }
        else {
            ThumbnailCache.retreiveImage(
                mainHandler, player.imageUrl, new ImageCacheSetter(view), view);
        }
        
		format.formatTextView(nameView, player.name);
		format.formatTextView(stat1View, player.statLine1);
		format.formatTextView(stat2View, player.statLine2);
    	playerView.setTag(player);
    	playerView.setOnClickListener(this);
    }
    
    
    /**
     * Two-wide version of the forward cell filler: index 0 fills the left cell and any other index
     * fills the right one.
     */
    private void populateDefensemanView(View v, LinesPlayer player, int index) {
    	
    	View playerView;
        ImageView view;
        TextView nameView;
        TextView stat1View;
        TextView stat2View;
        if (index == 0) {
        	playerView = v.findViewById(R.id.lines_player_left);
            view = (ImageView)v.findViewById(R.id.lines_player_thumb_left);
            nameView = (TextView)v.findViewById(R.id.lines_player_name_left);
            stat1View = (TextView)v.findViewById(R.id.lines_player_stat1_left);
            stat2View = (TextView)v.findViewById(R.id.lines_player_stat2_left);
        }
        else {
        	playerView = v.findViewById(R.id.lines_player_right);
            view = (ImageView)v.findViewById(R.id.lines_player_thumb_right);
            nameView = (TextView)v.findViewById(R.id.lines_player_name_right);
            stat1View = (TextView)v.findViewById(R.id.lines_player_stat1_right);
            stat2View = (TextView)v.findViewById(R.id.lines_player_stat2_right);
        }
        
        // Set the thumbnail
        if (ThumbnailCache.containsImageForUrl(player.imageUrl)) {
            view.setImageBitmap(ThumbnailCache.cachedImageForUrl(player.imageUrl));
        }
        else {
            ThumbnailCache.retreiveImage(
                mainHandler, player.imageUrl, new ImageCacheSetter(view), view);
        }
        
		format.formatTextView(nameView, player.name);
		format.formatTextView(stat1View, player.statLine1);
		format.formatTextView(stat2View, player.statLine2);
    	playerView.setTag(player);
    	playerView.setOnClickListener(this);
    }
    
    
    /**
     * A goalie row has a single set of ids. Its tag and click listener are set by the caller, not
     * here.
     */
    private void populateGoalieView(View v, LinesPlayer player) {
    	
        ImageView view = (ImageView)v.findViewById(R.id.lines_player_thumb);
        
        // Set the thumbnail
        if (ThumbnailCache.containsImageForUrl(player.imageUrl)) {
            view.setImageBitmap(ThumbnailCache.cachedImageForUrl(player.imageUrl));
        }
        else {
            ThumbnailCache.retreiveImage(
                mainHandler, player.imageUrl, new ImageCacheSetter(view), view);
        }
        
		format.formatTextView(v, R.id.lines_player_name, player.name);
		format.formatTextView(v, R.id.lines_player_stat1, player.statLine1);
		format.formatTextView(v, R.id.lines_player_stat2, player.statLine2);
    }
    
    
    /**
     * A segment button rebuilds only when it names a different tab from selectedList, so repeated
     * taps do nothing. Any other view carrying a LinesPlayer tag opens that player, and
     * super.onClick runs for every view either way.
     */
    @Override
    public void onClick(View v) {
    	if (v.equals(buttonForwards)) {
    		if (selectedList != SortSelection.FORWARDS) {
    			setButtons(SortSelection.FORWARDS);
    			selectList(SortSelection.FORWARDS);
    		}
    	}
    	else if (v.equals(buttonDefensemen)) {
    		if (selectedList != SortSelection.DEFENSEMEN) {
    			setButtons(SortSelection.DEFENSEMEN);
    			selectList(SortSelection.DEFENSEMEN);
    		}
    	}
    	else if (v.equals(buttonGoalies)) {
    		if (selectedList != SortSelection.GOALIES) {
    			setButtons(SortSelection.GOALIES);
    			selectList(SortSelection.GOALIES);
    		}
    	}
    	else if ((v.getTag() != null) && (v.getTag() instanceof LinesPlayer)) {
    		startActivity(PlayerActivity.getIntent(this, ((LinesPlayer)v.getTag()).id));
    	}
    	super.onClick(v);
    }

	/**
	 * These overrides give LoadingActivity fixed settings: string resource ids for analytics and
	 * the loading path, no refresh button, and a load that is always required.
	 */
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_lines;
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_LINES;
	}
	
	@Override
	protected boolean usesRefreshButton() {
		return false;
	}
	
	@Override
	protected boolean loadRequired() {
		return true;
	}

}
