/*
 * Shows a side-drawer navigation menu: it reads a menu configuration XML, turns its Item nodes
 * into entries, and displays them as typed rows in a ListView. The constructor runs loadViews,
 * loadEntries and populateEntries in that order. The list and link map must exist before rows are
 * built, and the entries and logo flags must be loaded before populateEntries turns them into
 * rows. Layouts and view ids come from the public static RESOURCE_ID fields, which the app must
 * assign before constructing the view. Row clicks update the static selected position, redraw the
 * list and pass the entry to the listener. Images fetched through ImageCache or ThumbnailCache
 * come back to onImageRetreived, which finds the row by its view tag and posts the bitmap update
 * to the view's Handler.
 */
package com.belravel.common.android.ui.menu.side;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.ui.menu.NavigationMenu;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.NavigationSideMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A FrameLayout containing a ListView
 * 
 */
public class SideNavigationMenu extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener {
	//SharedPreferences file and key holding the menu XML, so the menu can be updated
	public static final String PREFS_FILE = "Navigation Menu Prefs File";
	public static final String PREFS_MENU_CONFIG = "Navigation Menu Prefs Menu Config";
	
	/**
	 * Only the value 0 is tested. At 0, populateEntries adds team-logo and sponsor rows from the
	 * config flags, and image rows show sponsorLogoUrl. Any other value skips those extra rows,
	 * and image rows take their URL from their own entry.
	 */
	public static int MENU_XML_VERSION = 0;
	
	/**
	 * When true, item backgrounds are plain colors rather than state drawables, both in
	 * setSelectedItemState and in getRadioView.
	 */
	public static boolean USE_LOW_MEMORY = false;
	// Used to check whether an image should be left untinted based on its server-provided URL.
	public static ImageTintCheck imageTintCheck = new ImageTintCheck(){
		public boolean imageIsNotTinted(final String imgUrl) {
			return false;
		}
	};

	public interface ImageTintCheck {
		boolean imageIsNotTinted(final String imgUrl);
	}
	
	/**
	 * loadEntries sets this to the id of the last accepted entry flagged as default launch.
	 * Because it is static, it keeps its earlier value if no entry is flagged, and all instances
	 * share it.
	 */
	private static String default_launch_id = "";
	
	/**
	 * Static and shared by every instance. getItemView compares it with each entry's position to
	 * decide which item row is highlighted.
	 */
	protected static int currentMenuItemPos = 0;
	
	/**
	 * Starts as "0" and is replaced by the id of the last accepted entry flagged as stack root.
	 */
	private static String ROOT_ID = "0";

	public static boolean showSponsorLogo = true;
	
	/**
	 * Raw XML resource that loadEntries parses when network config is off, or when no config
	 * string is stored in the preferences.
	 */
	public static int RESOURCE_ID_CONFIG_FILE = 0x00;
	
	/**
	 * All of these ids start at zero and must be set before the constructor runs, because it
	 * inflates RESOURCE_ID_LAYOUT_MENU and looks up RESOURCE_ID_LIST straight away.
	 */
	public static int RESOURCE_ID_LIST = 0x00;
	public static int RESOURCE_ID_LAYOUT_MENU = 0x00;
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_ITEM = 0x00;
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_HEADER = 0x00;
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_DIVIDER = 0x00;
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_IMAGE = 0x00;
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_TEAM_LOGO = 0x00;
	
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_ITEM_RADIO = 0x00;

	public static int RESOURCE_ID_MENU_LIST_ITEM_LABEL = 0x00;
	public static int RESOURCE_ID_MENU_LIST_ITEM_ICON = 0x00;
	public static int RESOURCE_ID_MENU_LIST_ITEM_INDICATOR = 0x00;

	public static int RESOURCE_ID_MENU_LIST_HEADER_IMAGE = 0x00;
	public static int RESOURCE_ID_MENU_LIST_HEADER_LABEL = 0x00;
	public static int RESOURCE_ID_MENU_LIST_HEADER_LINKS_IMAGE = 0x00;
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS = 0x00;
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_0 = 0x00; //header links frame layout
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_1 = 0x00; //left button for header
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_2 = 0x00; //right button for header
	
	public static int RESOURCE_ID_MENU_LIST_HEADER_BG = 0x00;
	
	/**
	 * A nonzero RESOURCE_ID_ITEM_SELECTED_COLOR switches setSelectedItemState to plain background
	 * colors. Text and icon tinting happens only when both RESOURCE_ID_TEXT_COLOR and
	 * RESOURCE_ID_TEXT_COLOR_SEL are nonzero.
	 */
	public static int RESOURCE_ID_ITEM_BG_STATE = 0x00;
	public static int RESOURCE_ID_ITEM_BG_SELECTED = 0x00;
	public static int RESOURCE_ID_ITEM_BG_COLOR = 0x00;
	public static int RESOURCE_ID_ITEM_SELECTED_COLOR = 0x00;
	public static int RESOURCE_ID_TEXT_COLOR_SEL = 0x00;
	public static int RESOURCE_ID_TEXT_COLOR = 0x00;
	
	/**
	 * Id of the ImageView in an image row. onImageRetreived also uses it to recognise a sponsor
	 * image update and to apply showSponsorLogo to it.
	 */
	public static int RESOURCE_ID_IMAGE_VIEW;
	public static int RESOURCE_ID_SPONSOR_LOGO_IMAGE;
	
	/**
	 * Root view inflated from RESOURCE_ID_LAYOUT_MENU; it holds the ListView.
	 */
	private View menu;
	private ListView list;
	private ArrayListAdapter<MenuRow> listAdapter;
	/**
	 * Entries that passed the form factor and platform check, in XML order. Indexes into this list
	 * are the values stored in link_map.
	 */
	private ArrayList<NavigationSideMenuEntry> entries;
	/**
	 * Runs parallel to entries: element n is the id of entries element n.
	 */
	private ArrayList<String> entryIds;
	private NavigationMenu.NavigationMenuListener listener;
	/**
	 * Every time a header-links row is bound, its two buttons are added here, recycled views
	 * included. onClick uses this list to tell link buttons apart from other views.
	 */
	private ArrayList<View> link_buttons;
	/**
	 * Maps an entry's link_id to that entry's index in entries, not to its row position in the
	 * adapter.
	 */
	private HashMap<String, Integer> link_map;
	/**
	 * Text of the Link1 and Link2 children of the Links node. They become tags on the two header
	 * buttons and serve as keys into link_map.
	 */
	private String link1, link2;
	
	private boolean sponsorLogoEnabled;
	private String sponsorLogoUrl;
	private boolean topAlignSponsorLogo;
	private boolean teamLogoEnabled;
	private ViewFormatter format = new ViewFormatter();

	public SideNavigationMenu(Context context) {
		this(context, null, 0);
	}
	
	public SideNavigationMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * The order matters. loadViews creates the list and link_map, loadEntries reads the config,
	 * and populateEntries needs both to build the rows and attach the adapter.
	 */
	public SideNavigationMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		DLog.v("Menu", "SideNavigationMenu constructor");
		loadViews();
		loadEntries();
		populateEntries();
	}
	
	public static String getDefaultLaunchId()
	{
		return default_launch_id;
	}
	
	/**
	 * Set the listener that will be notified for navigation onItemClick
	 *
	 */
	public void setListener(NavigationMenu.NavigationMenuListener listener){
		this.listener = listener;
	}

	/**
	 * Removes the menuListener from the filtered side menu
	 *
	 */
	public void removeListener(){
		this.listener = null;
	}
	
	public static String getNavigationRootId()
	{
		return ROOT_ID;
	}
	
	/**
	 * Load the menu entries from XML file
	 * 
	 */
	public void loadEntries() {
		
		// Source priority: when YinzMenuActivity.NETWORK_MENU_CONFIG is set, a config string
		// stored under PREFS_MENU_CONFIG in PREFS_FILE is used first. Otherwise, or if no string
		// is stored, the raw resource is parsed.
		Node config = null;

		if(YinzMenuActivity.NETWORK_MENU_CONFIG) {
			//Get string
			SharedPreferences prefs = this.getContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
			String menuConfigXml = prefs.getString(PREFS_MENU_CONFIG, null);
			
			//If string not found in prefs, scrape raw xml resource
			if(menuConfigXml == null)
			{
				config = NodeFactory.nodeFromRawXmlResource(this.getContext(), RESOURCE_ID_CONFIG_FILE);
			}
			
			else config = NodeFactory.nodeFromString(menuConfigXml);
		}
		
		//Alternatively, scrape raw xml resource for menu
		else {
			config = NodeFactory.nodeFromRawXmlResource(this.getContext(), RESOURCE_ID_CONFIG_FILE);
		}
		
		// The SponsorLogoEnabled node holds the enable flag and also carries the Url and AlignTop
		// attributes.
		sponsorLogoEnabled = config.getBooleanChildWithName("SponsorLogoEnabled");
		sponsorLogoUrl = config.getChildWithName("SponsorLogoEnabled").getAttributeWithName("Url");
		topAlignSponsorLogo = config.getChildWithName("SponsorLogoEnabled").getBooleanAttributeWithName("AlignTop");
		teamLogoEnabled = config.getBooleanChildWithName("TeamLogoEnabled");
		// Both lists are replaced rather than appended to, so a second call to loadEntries drops
		// the earlier entries.
		entries = new ArrayList<>();
		entryIds = new ArrayList<>();
		
		// idx counts only accepted entries, so skipped items use no number. For example, items A,
		// B (rejected) and C are built with the index arguments "0" and "1" for A and C.
		int idx = 0;
		List<Node> menuItemNodes;
		// Item nodes may be wrapped in an Items element or sit directly under the root.
		if (config.hasChildWithName("Items")) {
			menuItemNodes = config.getChildWithName("Items").getChildrenWithName("Item");
		} else {
			menuItemNodes = config.getChildrenWithName("Item");
		}

		for (Node menuItemNode: menuItemNodes)
		{
			NavigationSideMenuEntry entry = new NavigationSideMenuEntry(menuItemNode, String.valueOf(idx));
			
			// Validate that the entry should be displayed for the current form factor and platform
			if (!NavigationMenuEntry.validateFormFactorAndPlatform(entry))
			{
				continue;
			}

			// If several entries carry this flag, the last accepted one wins; the same applies to
			// is_stack_root below.
			if (entry.is_default_launch)
			{
				default_launch_id = entry.id;
			}
			
			if (entry.is_stack_root)
			{
				ROOT_ID = entry.id;
			}
			
			entries.add(entry);
			entryIds.add(entry.id);
			idx++;
		}

		Node link_node = config.getChildWithName("Links");
		link1 = link_node.getTextForChild("Link1");
		link2 = link_node.getTextForChild("Link2");
	}
	
	/**
	 * Finds and initializes the navigation views
	 * 
	 */
	protected void loadViews() {
		// The layout is inflated without a parent and then attached to this FrameLayout.
		menu = View.inflate(getContext(), RESOURCE_ID_LAYOUT_MENU, null);
		super.addView(menu);
		
		list = (ListView)menu.findViewById(RESOURCE_ID_LIST);
		list.setOnItemClickListener(this);
		
		
		// Created here because populateEntries fills link_map and the header binding fills
		// link_buttons.
		link_buttons = new ArrayList<View>();
		link_map = new HashMap<String, Integer>();
	}
	
	/**
	 * Handles layout and population for navigation views, should run on UI thread  
	 * 
	 */
	protected void populateEntries() {
		//Deal with logos and dividers first
		ArrayList<MenuRow> rowList = new ArrayList<MenuRow>();
		DLog.v("XML version: " + MENU_XML_VERSION);
		
		// With version 0, logo rows come from the config flags instead of from entries. Their
		// entry is null, so onItemClick ignores them. Row order is: team logo, top-aligned
		// sponsor, the entries, then a bottom sponsor when not top-aligned.
		if (teamLogoEnabled && (MENU_XML_VERSION == 0))
		{
			rowList.add(new MenuRow(MenuRow.RowType.TEAM_LOGO));
		}
		
		if (sponsorLogoEnabled && topAlignSponsorLogo && (MENU_XML_VERSION == 0))
		{
			rowList.add(new MenuRow(MenuRow.RowType.IMAGE));
		}
		
		for (int i = 0; i < entries.size(); i++)
		{
			NavigationSideMenuEntry entry = entries.get(i);
			
			// Validate that the entry should be displayed for the current form factor and platform
			if (!NavigationMenuEntry.validateFormFactorAndPlatform(entry))
			{
				continue;
			}
			
			DLog.v("Menu item: type: " + entry.name + " type: " + entry.type + " url: " + entry.url);
			
			// The stored value is i, the index in entries. The rows added above shift row
			// positions. For example, with both top logo rows present, entry index 3 sits at
			// adapter row 5.
			if (entry.link_id.length() != 0)
			{
				link_map.put(entry.link_id, Integer.valueOf(i));
			}
			
			// The header check comes before the type checks, so a header entry becomes a header
			// row whatever its type. BLANK and DIVIDER both map to DIVIDER. Any type not matched
			// below becomes an ITEM row.
			if (entry.is_header)
			{
				rowList.add(new MenuRow(entry, entry.has_links ? MenuRow.RowType.HEADER_LINKS : MenuRow.RowType.HEADER));
			}
			else if ((entry.type == NavigationMenuEntry.EntryType.BLANK) || (entry.type == NavigationMenuEntry.EntryType.DIVIDER))
			{
				rowList.add(new MenuRow(entry, MenuRow.RowType.DIVIDER));
			}
			else if (entry.type == NavigationMenuEntry.EntryType.TEAM_LOGO)
			{
				rowList.add(new MenuRow(entry, MenuRow.RowType.TEAM_LOGO));
			}
			else if (entry.type == NavigationMenuEntry.EntryType.IMAGE)
			{
				rowList.add(new MenuRow(entry, MenuRow.RowType.IMAGE));
			}
			else if (entry.type == NavigationMenuEntry.EntryType.RADIO)
			{
				rowList.add(new MenuRow(entry, MenuRow.RowType.RADIO));
			}
			else
			{
				rowList.add(new MenuRow(entry, MenuRow.RowType.ITEM));
			}
		}
		
		if (sponsorLogoEnabled && !topAlignSponsorLogo && (MENU_XML_VERSION == 0))
		{
			DLog.v("Adding MenuRow for sponsor");
			rowList.add(new MenuRow(MenuRow.RowType.IMAGE));
		}

		// getView dispatches on row_type. Because getItemViewType returns the type's ordinal, the
		// ListView only passes in a recycled convertView built for the same row type. That is why
		// each builder inflates only when convertView is null.
		listAdapter = new ArrayListAdapter<MenuRow>(this.getContext(), rowList){
			
			@Override
			protected View getView(View convertView, MenuRow in, int arg2) {
				if (in.row_type == MenuRow.RowType.HEADER_LINKS)
				{
					return getHeaderLinksView(convertView, in);
				}
				else if (in.row_type == MenuRow.RowType.HEADER)
				{
					return getHeaderView(convertView, in);
				}
				else if (in.row_type == MenuRow.RowType.DIVIDER)
				{
					return getDividerView(convertView, in);
				}
				else if (in.row_type == MenuRow.RowType.IMAGE)
				{
					return getImageView(convertView, in);
				}
				else if (in.row_type == MenuRow.RowType.TEAM_LOGO)
				{
					return getTeamLogoView(convertView, in);
				}
                else if (in.row_type == MenuRow.RowType.RADIO)
                {
                    return getRadioView(convertView, in);
                }
				else
				{
					return getItemView(convertView, in);
				}
			}
			
			// With version 0, every image row shows the sponsor URL from the config; otherwise the
			// row shows its entry's URL. A cached bitmap is shown at once. Otherwise a fetch is
			// started whose sender is the row type name, which matches the view tag set below.
			private View getImageView(View convertView, MenuRow in)
			{
				if (convertView == null)
				{
					convertView = inflate.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_IMAGE, null);
				}
					
					if (((MENU_XML_VERSION == 0) && (sponsorLogoUrl != null) && (sponsorLogoUrl.length() > 0))) //sponsor logo, old format
					{
						DLog.v("Menu", "xml version 0, Sponsor logo url = " + sponsorLogoUrl);
						ImageView iv = (ImageView)convertView.findViewById(RESOURCE_ID_IMAGE_VIEW);
						
						if (ImageCache.containsImageForUrl(sponsorLogoUrl))
						{
							format.formatImageView(iv, ImageCache.cachedImageForUrl(sponsorLogoUrl));
							iv.setVisibility(View.VISIBLE);
						}
						else
						{
							String sponsorTag = in.row_type.name();
							ImageCache.retreiveImage(null, sponsorLogoUrl, SideNavigationMenu.this, sponsorTag);
						}
					} //new format
					else if ((in.entry != null) && (in.entry.url != null) && (in.entry.url.length() > 0)) 
					{
						DLog.v("Menu", "Sponsor logo url = " + in.entry.url);
						ImageView iv = (ImageView)convertView.findViewById(RESOURCE_ID_IMAGE_VIEW);
						
						if (ImageCache.containsImageForUrl(in.entry.url))
						{
							format.formatImageView(iv, ImageCache.cachedImageForUrl(in.entry.url));
							iv.setVisibility(View.VISIBLE);
						}
						else
						{
							String sponsorTag = in.row_type.name();
							ImageCache.retreiveImage(null, in.entry.url, SideNavigationMenu.this, sponsorTag);
						}
					}

					convertView.setTag(in.row_type.name()); //set type so we can find it if image comes back async
					
					// This hides the whole image row, whatever URL it came from.
					convertView.setVisibility(showSponsorLogo ? View.VISIBLE : View.GONE);
				
				return convertView;
			}
			
			// Team logo rows are static layouts; no per-row data is bound.
			private View getTeamLogoView(View convertView, MenuRow in)
			{
				if (convertView == null)
				{
					convertView = inflate.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_TEAM_LOGO, null);
				}
				return convertView;
			}
			
			// The label comes from entry.name, and the highlight comes from comparing
			// entry.position with the static currentMenuItemPos. Picasso loads the icon. INVISIBLE
			// keeps the icon's layout space, unlike GONE.
			private View getItemView(View convertView, MenuRow in){
				
				if(convertView == null){
					convertView = inflate.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_ITEM, null);
				}
				
				TextView lbl = (TextView)convertView.findViewById(RESOURCE_ID_MENU_LIST_ITEM_LABEL);
				lbl.setText(in.entry.name);
				
				ImageView iv = (ImageView)convertView.findViewById(RESOURCE_ID_MENU_LIST_ITEM_ICON);
				
			    // Runs on every bind, because a recycled view may still carry another row's
			    // highlight.
			    setSelectedItemState(context, in.entry.position == currentMenuItemPos, lbl, iv, convertView);
				
				if(in.entry.icon_uri.length() > 0){
					iv.setVisibility(View.VISIBLE);
					Picasso.get().load(in.entry.icon_uri).into(iv);			
				}else{
					iv.setVisibility(View.INVISIBLE);
				}
				
				// The entry id tag is how findViewWithTag locates this row later.
				convertView.setTag(in.entry.id);
				
				return convertView;
			}

            // Radio rows never get the selected state: their background is reset to the default
            // color or state drawable on every bind. The icon is fetched through ThumbnailCache
            // with the entry as sender, so onImageRetreived finds the row by entry.id and fills
            // RESOURCE_ID_MENU_LIST_ITEM_ICON.
            private View getRadioView(View convertView, MenuRow in){
                DLog.v("RADIO", "In getRadioView");

                if(convertView == null){
                    convertView = inflate.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_ITEM_RADIO, null);
                }

                //Always turn off selection drawable edits
                if (USE_LOW_MEMORY)
                    convertView.setBackgroundColor(context.getResources().getColor(RESOURCE_ID_ITEM_BG_COLOR));
                else
                    convertView.setBackgroundResource(RESOURCE_ID_ITEM_BG_STATE);

                format.formatTextView(convertView, RESOURCE_ID_MENU_LIST_ITEM_LABEL, in.entry.name);


                ImageView iv = (ImageView)convertView.findViewById(RESOURCE_ID_MENU_LIST_ITEM_ICON);
                if(in.entry.icon_uri.length() > 0)
                {
                    if (ThumbnailCache.containsImageForUrl(in.entry.icon_uri))
                    {
                        format.formatImageView(iv, ThumbnailCache.cachedImageForUrl(in.entry.icon_uri));
                    }
                    else
                    {
                        ThumbnailCache.retreiveImage(null, in.entry.icon_uri, SideNavigationMenu.this, in.entry);
                    }
                }
                else{
                    iv.setVisibility(View.INVISIBLE);
                }

                convertView.setTag(in.entry.id);
                // Called on every bind, so the listener can receive the same entry many times as
                // the list scrolls and redraws.
                if (listener != null)
                    listener.navigationViewProvided(in.entry, convertView);

                return convertView;
            }

			// Both buttons use this menu as their click listener and carry link1 or link2 as their
			// tag. onClick uses that tag to look up the target entry in link_map. A non-empty
			// bg_uri is resolved through ResourceCache to a drawable id and set on the links
			// frame.
			private View getHeaderLinksView(View convertView, MenuRow in)
			{
				View.OnClickListener lnk_listener  = SideNavigationMenu.this;
				
				if (convertView == null)
				{
					convertView = inflate.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS, null);
				}
				
				NavigationSideMenuEntry headerEntry = (NavigationSideMenuEntry)in.entry;
				if (headerEntry.bg_uri.length() > 0)
				{
					convertView.findViewById(RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_0).setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context, headerEntry.bg_uri));
				}

				View btn = convertView.findViewById(RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_1);
				btn.setOnClickListener(lnk_listener);
				btn.setTag(link1);
				link_buttons.add(btn);
				
				btn = convertView.findViewById(RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_2);
				btn.setOnClickListener(lnk_listener);
				btn.setTag(link2);
				link_buttons.add(btn);
				
				convertView.setTag(in.entry.id);
				return convertView;
			}
			
			// The background is set only when bg_uri is non-empty. The header icon is a bitmap
			// from ResourceCache and is hidden with GONE when the URI is empty or resolves to
			// nothing.
			private View getHeaderView(View convertView, MenuRow in){
				
				if(convertView == null){
					convertView = inflate.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_HEADER, null);
				}
				
				NavigationSideMenuEntry headerEntry = (NavigationSideMenuEntry)in.entry;
				if (headerEntry.bg_uri.length() > 0)
				{
					convertView.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context, headerEntry.bg_uri));
				}
				
				format.formatTextView(convertView, RESOURCE_ID_MENU_LIST_HEADER_LABEL, in.entry.name);
				
				ImageView iv = (ImageView)convertView.findViewById(RESOURCE_ID_MENU_LIST_HEADER_IMAGE);
				if (in.entry.icon_uri.length() > 0)
				{
					Bitmap bm = ResourceCache.retrieveBitmapResource(context, in.entry.icon_uri);
					if (bm != null)
					{
						iv.setImageBitmap(bm);
						iv.setVisibility(View.VISIBLE);
					}
					else
					{
						iv.setVisibility(View.GONE);
					}
				}else{
					iv.setVisibility(View.GONE);
				}
				
 				
				convertView.setTag(in.entry.id);
				return convertView;
			}
			
			// bg_uri takes precedence over bg_color, and a bg_color of -1 means no color. Dividers
			// reuse the header label and image ids; the image is hidden only when the divider
			// layout contains one.
			private View getDividerView(View convertView, MenuRow in)
			{
				if (convertView == null)
				{
					convertView = inflate.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_DIVIDER, null);
				}
				
				NavigationSideMenuEntry headerEntry = (NavigationSideMenuEntry)in.entry;

				if (headerEntry.bg_uri.length() > 0)
				{
					convertView.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context, headerEntry.bg_uri));
				}
				else if (headerEntry.bg_color != -1)
				{
					convertView.setBackgroundColor(headerEntry.bg_color);
				}
				
				format.formatTextView(convertView, RESOURCE_ID_MENU_LIST_HEADER_LABEL, in.entry.name);
				
				ImageView iv = (ImageView)convertView.findViewById(RESOURCE_ID_MENU_LIST_HEADER_IMAGE);
				if (iv != null)
				{
					iv.setVisibility(View.GONE);
				}
				
				convertView.setTag(in.entry.id);
				return convertView;
			}
			
			// Divider and team-logo rows cannot be clicked. Headers and image rows can, but
			// synthetic image rows have no entry, so onItemClick returns early for them.
			@Override
			public boolean isEnabled(int position) {
				MenuRow row = this.itemAtIndex(position);
				return (row.row_type != MenuRow.RowType.DIVIDER) && (row.row_type != MenuRow.RowType.TEAM_LOGO);
			}
			
			// One view type per RowType value, eight in all, matching the ordinal returned by
			// getItemViewType.
			@Override 
			public int getViewTypeCount() {
				return MenuRow.RowType.values().length;
			}
			
			@Override
			public int getItemViewType(MenuRow item) {
				MenuRow in = item;
				MenuRow.RowType in_type = in.row_type;
				return in_type.ordinal();
			}
		};
		
		list.setAdapter(listAdapter);
		list.invalidateViews();
	}
	
	/**
	 * Background mode: colors are used when USE_LOW_MEMORY is set or
	 * RESOURCE_ID_ITEM_SELECTED_COLOR is nonzero; otherwise the selected or state drawable is
	 * used. For example, with b true and both text color ids set, the label text and icon tint
	 * both become the selected text color.
	 */
	protected void setSelectedItemState(Context context, boolean b, TextView tv, ImageView iv, View convertView) {
		DLog.v("menu image", "calling setSelectedItemState2");


		if ((USE_LOW_MEMORY) || (RESOURCE_ID_ITEM_SELECTED_COLOR != 0))
		{
			int selColor = context.getResources().getColor(RESOURCE_ID_ITEM_SELECTED_COLOR);
			int bgColor = context.getResources().getColor(RESOURCE_ID_ITEM_BG_COLOR);

			convertView.setBackgroundColor(b ? selColor : bgColor );
		}
		else
		{
			convertView.setBackgroundResource(b ? RESOURCE_ID_ITEM_BG_SELECTED
					: RESOURCE_ID_ITEM_BG_STATE);
		}
		
		
		if (tv != null){
			tv.setSelected(b);
		}
		
		if ((RESOURCE_ID_TEXT_COLOR != 0) && (RESOURCE_ID_TEXT_COLOR_SEL != 0))
		{
			int selTxtColor = context.getResources().getColor(RESOURCE_ID_TEXT_COLOR_SEL);
			int txtColor = context.getResources().getColor(RESOURCE_ID_TEXT_COLOR);
			
			if (iv != null)
			{
				iv.setColorFilter(b ? selTxtColor : txtColor );
			}
			
			if (tv != null)
			{
				tv.setTextColor(b ? selTxtColor : txtColor);
			}
		}
	}
	
	/**
	 * Finds the label and icon by their item ids and passes them to the full overload. Either may
	 * be null, which that overload checks.
	 */
	protected void setSelectedItemState(Context context, boolean b, View convertView){
		DLog.v("menu image", "calling setSelectedItemState1");
		TextView tv = (TextView) convertView.findViewById(RESOURCE_ID_MENU_LIST_ITEM_LABEL);
		ImageView iv = (ImageView) convertView.findViewById(RESOURCE_ID_MENU_LIST_ITEM_ICON);
		setSelectedItemState(context, b, tv, iv, convertView);
	}
	
	/**
	 * Moves the static highlight position without a click; invalidateViews re-binds the rows so
	 * getItemView applies it.
	 */
	public void setPosition(int position)
	{
		currentMenuItemPos = position;
		list.invalidateViews();
	}

	public int getPosition()
	{
		return currentMenuItemPos;
	}

	/**
	 * invalidateViews makes getImageView run again, which applies the new flag to the image rows.
	 */
	public void updateSponsorLogo(boolean display)
	{
		showSponsorLogo = display;
		list.invalidateViews();
	}

	/**
	 * getHandler returns null when the view is not attached to a window. In that case the image is
	 * dropped, because the final check requires a Handler.
	 */
	public void onImageRetreived(String url, final Bitmap image, Object sender) 
	{
		Handler h = this.getHandler();
		
		if(list == null) 
		{
			return;
		}
		
		int resId = 0;
		
		View target = null;
		
		// A String sender is a row type name from getImageView. Only "IMAGE" sets resId, so any
		// other string leaves resId at 0 and nothing is updated.
		if(sender instanceof String)
		{
			String s = (String)sender;
			
			if((s == null) || (s.length() == 0))
			{
				return;
			}
			try
			{
				target = list.findViewWithTag(s);		
				if (s.equals(MenuRow.RowType.IMAGE.name()))
				{
					resId = RESOURCE_ID_IMAGE_VIEW;
				}
			}
			catch(NullPointerException e)
			{
				DLog.e("Error retrieving image: " + url, e);
				return;
			} 
		}

		else if(sender instanceof NavigationMenuEntry)
		{
			try
			{
				NavigationMenuEntry entry = (NavigationMenuEntry) sender;
				if (entry.id != null)
				{
					target = list.findViewWithTag(entry.id);
					resId = RESOURCE_ID_MENU_LIST_ITEM_ICON;
				}
			}
			catch(NullPointerException e)
			{
				DLog.e("NPE while setting menu resource ID", e);
			}
		}
		
		
		// All four conditions must hold. The view change is posted to the Handler so it runs on
		// the thread that owns the view.
		if((target != null) && (image != null) && (resId != 0) && (h != null)) 
		{
			final int finalResId = resId;
			final View row = target; 
			h.post(new Runnable()
			{
				public void run()
				{
					View v = format.formatImageView(row, finalResId, image, true);
					if (v != null) {
                        if (finalResId == RESOURCE_ID_IMAGE_VIEW) {
                            //Don't overwrite the menu state; the sponsor logo setting may have changed while the image was loading.
                            DLog.v("Market", "SHOWING MENU TEAM_LOGO in onImageRetrieved: " + showSponsorLogo);
                            v.setVisibility(showSponsorLogo ? View.VISIBLE : View.GONE);
                        }
                    }

				}
			});
		}
	}

	/**
	 * Rows are looked up by adapter position, so synthetic logo rows are reached too and return
	 * early. Radio rows leave currentMenuItemPos unchanged, so the redraw gives them the default
	 * background again.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		
		MenuRow menu_row = listAdapter.itemAtIndex(position);
		NavigationMenuEntry entry = menu_row.entry;

		if (entry == null) return; //rows without an entry, e.g. logos
		
		//Don't do for radio calls
		if (entry.type != NavigationMenuEntry.EntryType.RADIO)
			currentMenuItemPos = entry.position;
		
		// Highlights the clicked view right away. The following invalidateViews re-binds every row
		// against the new position.
		setSelectedItemState(this.getContext(), true, v);
		list.invalidateViews(); //ensures that non-selected items are actually non-selected
		
		DLog.v("Clicked nav menu row and found entry: " + (entry!=null));
		if(entry != null && listener != null){
			listener.navigationItemClicked(entry);
		}
	}

	public void onClick(View v) {
		// Only the two header link buttons are handled here. Other views that use this listener
		// are ignored.
		if(this.link_buttons.contains(v)){
			String key = (String)v.getTag();
			// The key comes from link1 or link2 as set in getHeaderLinksView. If no entry had that
			// link_id, position is null and the click is ignored. The +1 is added to
			// the index from entries, not to a row index in the adapter.
			Integer position = link_map.get(key);
			if (position == null) return;
			try {
				// smoothScrollToPosition is missing on older API levels, which raises
				// NoSuchMethodError; in that case the list jumps with setSelection.
				list.smoothScrollToPosition(position+1);
			} 
			catch (NoSuchMethodError e) 
			{
				list.setSelection(position+1);
			}
		}
	}

	/**
	 * A hook with no effect here; subclasses can release their resources in it.
	 */
	public void cleanUp()
	{
		//override me!
	}

	/**
	 * Pairs an entry with the kind of row that shows it. Logo rows built with the one-argument
	 * constructor have a null entry.
	 */
	public static class MenuRow {
		public String heading;
		public NavigationMenuEntry entry;
		public RowType row_type;
		
		public MenuRow(NavigationMenuEntry entry, RowType row_type){
			this.entry = entry;
			this.row_type = row_type;
		}
		
		public MenuRow(RowType row_type){
			this.row_type = row_type;
		}
		
		/**
		 * Each value's ordinal is the adapter's view type, and getViewTypeCount follows the number
		 * of values, so adding a value needs no change there.
		 */
		public enum RowType
		{
			ITEM,
			HEADER,
			HEADER_LINKS,
			DIVIDER,
            RADIO,
			SUBITEM,
			IMAGE,
			TEAM_LOGO;
		}
	}

}
