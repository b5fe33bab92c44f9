/*
 * Reads a title, analytics names and a config URL from the launching intent, fetches that config
 * on a background thread, and turns its Item nodes into menu rows stacked in a vertical frame.
 * loadConfig starts the worker thread. loadConfigSync parses the XML, filters entries by device
 * class and platform, and flattens one level of nested items into the shared rows list. It then
 * posts populate to the UI thread, which inflates a header, image or item view for each row. Item
 * and image views carry their MenuRow as a tag so that onClick can resolve the entry's URL.
 */
package com.belravel.nba.mobile.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.NavigationMenuEntry.EntryType;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.side.SideNavigationMenu;
import com.belravel.common.android.ui.menu.side.SideNavigationMenu.MenuRow;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver.LaunchType;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;

public class SubMenuActivity extends YinzMenuActivity implements View.OnClickListener
{
	
	public static final String EXTRA_TITLE = "submenu activity extra title", EXTRA_ANALYTICS_MAJOR_RES = "submenu activity extra analytics major res", EXTRA_ANALYTICS_MINOR_RES = "submenu activity extra analytics minor res", EXTRA_CONFIG = "submenu activity extra config file";
		
	protected String page_title;
	protected String analyticsMajorRes;
	protected String analyticsMinorRes;
	protected String config_filename;
		
	private LinearLayout listFrame;
	
	protected ArrayList<MenuRow> rows;
	
    @Override
    protected void onCreate(Bundle _savedInstanceState)
	{
        // The fields are filled before super.onCreate, so they are already set for any overridden
        // hook, such as populateTitlebar, that the base class may call while it is being created.
        Intent i = getIntent();
        page_title = i.getStringExtra(EXTRA_TITLE);
        analyticsMajorRes = i.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
        analyticsMinorRes = i.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
        config_filename = i.getStringExtra(EXTRA_CONFIG);
        		
		super.onCreate(_savedInstanceState);

		setTitle(page_title);
		// A null or empty config name starts no load and shows no spinner, so the frame stays
		// invisible.
		loadConfig(config_filename);
    }
    
    @Override
    protected void populateTitlebar() {
    	super.populateTitlebar();
		// Setting the title again after the base titlebar setup makes the intent's title the one
		// that shows.
		setTitle(page_title);
    }
    
    @Override
    protected void populateViews()
    {
    	setContentView(R.layout.table_list);
    	listFrame = (LinearLayout)findViewById(R.id.table_list_frame);
        // The frame stays hidden until populate adds at least one view, so an empty or failed load
        // shows nothing.
        listFrame.setVisibility(View.INVISIBLE);
    }
    
    private void loadConfig(final String uri)
	{
		
		if(uri!=null && uri.length()!=0)
		{
			// The spinner is shown here on the calling thread, and loadConfigSync hides it through
			// postHideSpinner whether or not the request succeeds.
			showSpinner();
			new Thread()
			{
				public void run()
				{
					loadConfigSync(uri);
				}
			}.start();
		}
	}
	
	/* Load the entries for this submenu from the config URL */
	private void loadConfigSync(String uri)
	{
		// This is a blocking GET, which is why the method only runs on the thread started in
		// loadConfig.
		Connection hc = ConnectionFactory.getConnection(uri, ConnectionFactory.RequestMethod.GET, null, null, null, true);
		if (hc.successfulResponse()){
			DLog.v("Data is valid");
			Node root = NodeFactory.nodeFromBytes(hc.data);
			
			ArrayList<Node> items;
			
			// This counter is passed to each entry as a string and grows by one for every entry
			// that passes the platform filter, even when no row is added for it. For example, a
			// parent gets 0, its two children get 1 and 2, and the next parent gets 3.
			int currentDepth = 0;
			
			/* Get config items according to structure */
			if(root.hasChildWithName("Items")){
				items = root.getChildWithName("Items").getChildrenWithName("Item");
			}
			else{
				items = root.getChildrenWithName("Item");
			}
			
			rows = new ArrayList<SideNavigationMenu.MenuRow>(items.size());
			
			/* Add all items to table */
			for (int i=0;i<items.size();i++){
				Node c = items.get(i);
				NavigationMenuEntry entry = new NavigationMenuEntry(c, String.valueOf(currentDepth));
				
				// An entry that is not meant for this device class or is not flagged for Android
				// is skipped whole, so its sub-items are never read and currentDepth does not
				// advance.
				if ((BaseConfig.isTABLET && !entry.isTabletEntry()) || (!BaseConfig.isTABLET && !entry.isMobileEntry()) || !entry.isAndroidEntry()) continue;
	    		
				// Keepsake rows appear only when BaseConfig reports a memory-rich device, and
				// sections or dividers become header rows only when they have a title.
				if(entry.type==EntryType.KEEPSAKE){
	    			if(BaseConfig.memoryRichDevice()) rows.add(new MenuRow(entry, MenuRow.RowType.ITEM));
	    		}else if(entry.type==EntryType.SECTION || entry.type==EntryType.DIVIDER){
	    			if (!"".equals(entry.title)) {
	    				rows.add(new MenuRow(entry, MenuRow.RowType.HEADER));
	    			}
	    		}
				else if(entry.type==EntryType.BACKGROUNDIMAGE){
					rows.add(new MenuRow(entry, MenuRow.RowType.IMAGE));
				}
	    		else{
	    			rows.add(new MenuRow(entry, MenuRow.RowType.ITEM));
	    		}
	    		currentDepth++;
				
				// Only one level of nesting is read, from either Items/Item or Item children.
				// Every kept sub-entry becomes an ITEM row whatever its type.
				ArrayList<Node> subItems = new ArrayList<Node>();
				if(c.hasChildWithName("Items")){
					subItems = c.getChildWithName("Items").getChildrenWithName("Item");
				}
				else if(c.hasChildWithName("Item")){
					subItems = c.getChildrenWithName("Item");
				}
				
				if(!subItems.isEmpty()){
					for(Node sc: subItems){
						NavigationMenuEntry subEntry = new NavigationMenuEntry(sc, String.valueOf(currentDepth));

						if ((BaseConfig.isTABLET && !subEntry.isTabletEntry()) || (!BaseConfig.isTABLET && !subEntry.isMobileEntry()) || !subEntry.isAndroidEntry()) continue;
			    		if(subEntry.type==EntryType.KEEPSAKE){
			    			if(BaseConfig.memoryRichDevice()) rows.add(new MenuRow(subEntry, MenuRow.RowType.ITEM));
			    		}else{
			    			rows.add(new MenuRow(subEntry, MenuRow.RowType.ITEM));
			    		}
			    		currentDepth++;
					}

				}
			}
			
			// populate changes views, so it is posted to the UI thread, and only after rows is
			// fully built.
			runOnUiThread(new Runnable(){

				public void run()
				{
					populate();
				}});
			
		} else {
			// On failure rows is not replaced and populate is not posted.
			DLog.v("Data NOT valid: response code: "+hc.code);
		}
		postHideSpinner();
	}
	
	
	private void populate(){
				
		// Views are added in list order, so each header sits above the items that followed it in
		// the config.
		for (MenuRow row : rows) {
			if (row.row_type == MenuRow.RowType.HEADER) {
				View view = inflate.inflate(R.layout.table_header_row, null);
				listFrame.addView(getHeaderView(view, row));
			} else if (row.row_type == MenuRow.RowType.IMAGE) {
				View view = inflate.inflate(R.layout.submenu_image_item_view, null);
				listFrame.addView(getImageItemView(view, row));
			} else {
				View tempItemView = inflate.inflate(R.layout.table_item_row, null);
				listFrame.addView(getItemView(tempItemView, row));
			}
		}

		
		if (listFrame.getChildCount() > 0){
			listFrame.setVisibility(View.VISIBLE);
		}
	}
	
	private View getItemView(View v, MenuRow row){
		format.formatTextView(v, R.id.table_item_title, row.entry.title);
		View desc = format.formatTextView(v, R.id.table_item_description, row.entry.description);
		// An empty description hides its view, so the row shows only the title.
		if (row.entry.description.length() == 0) desc.setVisibility(View.GONE);
		ImageView icon = (ImageView) v.findViewById(com.pelrero.ads.R.id.table_item_icon);
		if(row.entry.icon_uri.length()>0)
		{
			// A cached icon is set at once. Otherwise ThumbnailCache fetches the image and
			// ImageCacheSetter fills the view later.
			if(ThumbnailCache.containsImageForUrl(row.entry.icon_uri)){
				format.formatImageView(icon, ThumbnailCache.cachedImageForUrl(row.entry.icon_uri), true);
			}
			else
			{
				ThumbnailCache.retreiveImage(null, row.entry.icon_uri, new ImageCacheSetter(icon), row.entry);
			}
		}
		else
		{
			icon.setVisibility(View.GONE);
		}
		
		// The tag lets onClick recover the row. Header views get neither a tag nor a listener, so
		// they do not respond to taps.
		v.setTag(row);
		v.setOnClickListener(this);
		
		return v;
	}

	private View getImageItemView(View v, MenuRow row) {
		format.formatTextView(v, R.id.submenu_item_title, row.entry.title);
		format.formatTextView(v, R.id.submenu_item_description, row.entry.description, true);

		ImageView bgImage = (ImageView) v.findViewById(R.id.submenu_item_image);

		if (!TextUtils.isEmpty(row.entry.background_img_url)) {
			// Picasso loads the image asynchronously into the view, so the row appears before its
			// background does.
			Picasso.get()
					.load(row.entry.background_img_url)
					.into(bgImage);
		} else {
			bgImage.setVisibility(View.GONE);
		}

		v.setTag(row);
		v.setOnClickListener(this);

		return v;
	}
		
	private View getHeaderView(View v,  MenuRow row){
		format.formatTextView(v, R.id.table_header_row_text, row.entry.title);		
		return v;
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// A view without a MenuRow tag gets only the base class's click handling.
		MenuRow row = (MenuRow) v.getTag();
		if(row==null) return;
		
		 DLog.v("YCUrl", "On click");
		 
		 YCUrl url = new YCUrl(row.entry.url);
		 
		 // The entry's URL is resolved with the PUSH_TOP launch type.
		 Intent intent = YCUrlResolver.get().resolveUrl(url, this, LaunchType.PUSH_TOP);
		 DLog.v("YCUrl", "INtent is null: "+(intent==null));
	}

	
	@Override
	public String getAnalyticsMajorString() {
		// The name falls back to "SUBMENU" when the extra is missing or empty, while the minor
		// string is returned as given and can be null.
		return TextUtils.isEmpty(analyticsMajorRes) ? "SUBMENU" : analyticsMajorRes;
	}

	@Override
	public String getAnalyticsMinorString() {
		return analyticsMinorRes;
	}

}
