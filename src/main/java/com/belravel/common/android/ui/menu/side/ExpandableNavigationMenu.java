/*
 * Builds an Android side navigation menu from an XML config and shows it as an expandable list,
 * one row per entry, each row type with its own layout. loadEntries reads the config into entries
 * and into static style and data fields. loadViews inflates the menu layout and finds the list.
 * populateEntries turns entries into ExpandableMenuRow groups and attaches the inner adapter; it
 * reads both entries and list, so it needs the other two to have run first. The favorite team's
 * id, name and tricode are static state: the constructor seeds them from default shared
 * preferences, RxBus handlers update them, and group clicks and item views read them. Clicks set
 * currentMenuItemPos and invalidate the list so the adapter repaints the selection, then notify
 * the listener; downloaded images come back through onImageRetreived.
 */
package com.belravel.common.android.ui.menu.side;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.ui.menu.NavigationMenu;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.NavigationSideMenuCardsEntry;
import com.belravel.common.android.ui.menu.NavigationSideMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Pair;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.functions.Action1;

public class ExpandableNavigationMenu extends SideNavigationMenu implements View.OnClickListener, ImageCache.ImageCacheListener,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	/**
	 * Layout and view IDs for HEADING rows, read only by getHeadingView; as static ints without an
	 * initializer they start at 0 until assigned.
	 */
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_ITEM_HEADING;
	public static int RESOURCE_ID_MENU_LIST_ITEM_HEADING_ICON;
	public static int RESOURCE_ID_MENU_LIST_ITEM_HEADING_INDICATOR;
	public static int RESOURCE_ID_MENU_LIST_ITEM_HEADING_LABEL;

	/**
	 * Layout, view and drawable IDs for child, radio-child and parent rows and their expand icon,
	 * all 0 until assigned; getChildView, getRadioView and getParentView inflate or apply them
	 * directly.
	 */
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_ITEM_CHILD = 0;
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_ITEM_RADIO_CHILD = 0;
	public static int RESOURCE_ID_RADIO_CHILD_ICON = 0;
	public static int RESOURCE_ID_LAYOUT_MENU_LIST_ITEM_PARENT = 0;
	public static int RESOURCE_ID_ITEM_EXPAND_ICON = 0;
	public static int RESOURCE_ID_ITEM_PARENT_BG_STATE = 0;
	public static int RESOURCE_ID_ITEM_CHILD_BG_STATE = 0;
	public static int RESOURCE_ID_ITEM_PARENT_BG_EXPANDED = 0;
	public static int RESOURCE_ID_EXPAND_ICON_COLLAPSED = 0;
	public static int RESOURCE_ID_EXPAND_ICON_EXPANDED = 0;

	/**
	 * State sets indexed by group state: index 0 holds the empty state and index 1 the expanded
	 * plus selected state.
	 */
	private static final int[] EMPTY_STATE_SET = {android.R.attr.state_empty};
	private static final int[] GROUP_EXPANDED_STATE_SET = {android.R.attr.state_expanded, android.R.attr.state_selected};
	private static final int[][] GROUP_STATE_SETS = {EMPTY_STATE_SET, GROUP_EXPANDED_STATE_SET};

	/**
	 * Parsed entries in config order; populateEntries turns them into rows in this order, and
	 * popEntries removes from the front.
	 */
	public ArrayList<NavigationSideMenuEntry> entries;
	private ExpandableListView list;
	private ExpandableListAdapter listAdapter;
	private NavigationMenu.NavigationMenuListener listener;
	private View menu;
	/**
	 * Group rows, rebuilt from scratch on each populateEntries call; the adapter holds this same
	 * list object.
	 */
	private ArrayList<ExpandableMenuRow> rows;
	private LayoutInflater inflater;
	private ViewFormatter format;
	/**
	 * Static, so every instance shares the last loaded Data node; it stays null until a config
	 * with a Data node is read, and the static getters below then take their values from it
	 * instead of the Style fields.
	 */
	private static HashMap<String, String> data;
	private boolean sponsorLogoEnabled;
	private String sponsorLogoUrl;
	private boolean teamLogoEnabled;
	/**
	 * Read by isBottomNav only while data is null.
	 */
	public static boolean enableBottomNavBar = true; //Note this does get overwritten from the menu config file
	public static boolean enable3dMenu;
	public static String backgroundImageUrl3d;

	public static String menuBackground3d = "";

	/**
	 * Format string given the lower-cased favorite tricode as its single argument to build the
	 * team icon URL in getItemView.
	 */
	public static String teamIconUrlFormatString="";
	public static String headerImageUrl="";

	/**
	 * Defaults to "0" and is replaced by the id of any entry flagged is_stack_root; because it is
	 * static, the last such entry loaded by any instance wins.
	 */
	private static String ROOT_ID = "0";
	private static String default_launch_id = "";
	/**
	 * Group position of the parent row the user last expanded, or -1 when none is open; it is
	 * static so a freshly built adapter in populateEntries can reopen the same group.
	 */
	private static int expandedMenuPos = -1;

	private String link1;
	private String link2;
	/**
	 * Both start empty in loadViews; onClick maps a link button's String tag to a list index
	 * through link_map.
	 */
	private HashMap<String, Integer> link_map;
	private ArrayList<View> link_buttons;

	/**
	 * The favorite team values are static, so all instances and all bus handlers read and write
	 * one shared copy; null means no favorite.
	 */
	private static String teamId;
	private static String teamName;
	private static String teamTriCode;
	/**
	 * Keyed by object identity rather than equals, so each entry object keeps its own pre-rewrite
	 * TEAM_LIST URL for onGroupClick to restore.
	 */
	private final IdentityHashMap<NavigationSideMenuEntry, String> teamOriginalUrls = new IdentityHashMap<>();

	/**
	 * Handles for the two RxBus registrations; cleanUp releases them and setPosition replaces
	 * them.
	 */
	private Subscription subscription;
	private Subscription removeSubscription;

	/**
	 * These strings are both the default shared preference keys and the Pair keys that the bus
	 * handlers match.
	 */
	public static final String PREFS_FAVORITE_TEAM_ID = "Home activity shared prefs favorite team id";
	public static final String PREFS_FAVORITE_TEAM_TRICODE =
			"Home activity shared prefs favorite team tricode";
	public static final String PREFS_FAVORITE_TEAM_NAME =
			"Home activity shared prefs favorite team name";

	/**
	 * Delegates with no attributes and style 0.
	 */
	public ExpandableNavigationMenu(Context context) {
		this(context, null, 0);
	}

	/**
	 * Delegates with style 0.
	 */
	public ExpandableNavigationMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Reads the three favorite values from default shared preferences, each null when absent, then
	 * registers the two bus handlers that keep them current.
	 */
	public ExpandableNavigationMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		DLog.v("Menu", "Expandable constructor");
		inflater = LayoutInflater.from(getContext());
		format = new ViewFormatter();
		teamId = PreferenceManager.getDefaultSharedPreferences(context).getString(PREFS_FAVORITE_TEAM_ID, null);
		teamTriCode = PreferenceManager.getDefaultSharedPreferences(context).getString(PREFS_FAVORITE_TEAM_TRICODE, null);
		teamName = PreferenceManager.getDefaultSharedPreferences(context).getString(PREFS_FAVORITE_TEAM_NAME, null);
		// Only pairs whose key is one of the three favorite keys and whose value is a String are
		// applied; others are skipped. The list is then redrawn so item rows pick up the new team
		// label and icon.
		subscription = RxBus.getInstance().register(Pair[].class, new Action1<Pair[]>() {
			@Override
			public void call(Pair[] pairs) {
				for(Pair p : pairs) {
					if(p.getKey().equals(PREFS_FAVORITE_TEAM_ID) && p.getValue() instanceof String) {
						teamId = (String) p.getValue();
					}
					else if(p.getKey().equals(PREFS_FAVORITE_TEAM_NAME) && p.getValue() instanceof String) {
						teamName = (String) p.getValue();
					}
					else if(p.getKey().equals(PREFS_FAVORITE_TEAM_TRICODE) && p.getValue() instanceof String) {
						teamTriCode =  (String) p.getValue();
					}
				}
				list.invalidateViews();
			}
		});
		// Only the exact string "remove favorite team" clears all three favorite values; any other
		// String on the bus is ignored.
		removeSubscription = RxBus.getInstance().register(String.class, new Action1<String>() {
			@Override
			public void call(String s) {
				if(s.equals("remove favorite team")) {
					teamId = null;
					teamName = null;
					teamTriCode = null;
					list.invalidateViews();
				}
			}
		});
	}

	@Override
	public void cleanUp() {
		// Each handle is released only while still subscribed, so a second cleanUp call does
		// nothing.
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
			DLog.v("RXBUS", "subscription.unsubscribe()");
		}
		if (removeSubscription != null && !removeSubscription.isUnsubscribed()) {
			removeSubscription.unsubscribe();
			DLog.v("RXBUS", "removeSubscription.unsubscribe()");
		}
	}
	
	public static String getDefaultLaunchId() {
		return default_launch_id;
	}

	/**
	 * Once a Data node has been loaded, only its AndroidBottomNav value counts: "true" in any case
	 * gives true, and a missing key gives false rather than the Style default.
	 */
	public static boolean isBottomNav() {
		if (data != null) {
			String bottomNav = data.get("AndroidBottomNav");
			return bottomNav != null ? bottomNav.equalsIgnoreCase("true") : false;
		}
		return enableBottomNavBar;
	}

	/**
	 * With data loaded, true only when the Animation value equals "3dOpen" ignoring case;
	 * otherwise the flag set from the Style node is returned.
	 */
	public static boolean is3dMoreMenu() {
		if (data != null) {
			String type = data.get("Animation");
			return (type != null) ? type.equalsIgnoreCase("3dOpen") : false;
		}
		return enable3dMenu;
	}

	/**
	 * A plain BackgroundImage key wins; otherwise the form-factor variant is picked by the tablet
	 * flag. For example, an Entry with Key "BackgroundImage" and FormFactors "t" is stored as
	 * "BackgroundImage_t" and is returned on tablets. If neither key exists, the result is null.
	 */
	public static String getBackgroundImageUrl() {
		if (data != null) {
			if (data.containsKey("BackgroundImage"))
				return data.get("BackgroundImage");
			else
				return BaseConfig.isTabletApp ? data.get("BackgroundImage_t") : data.get("BackgroundImage_m");
		}
		return backgroundImageUrl3d;
	}

	@Override
	public void setListener(NavigationMenu.NavigationMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void removeListener() {
		this.listener = null;
	}

	public static String getNavigationRootId() {
		return ROOT_ID;
	}

	@Override
	public void loadEntries() {
		Node config;
		// With network config on, XML saved in private shared preferences is preferred, and the
		// raw resource is the fallback when nothing is saved.
		if (YinzMenuActivity.NETWORK_MENU_CONFIG) {
			SharedPreferences prefs = this.getContext().getSharedPreferences("Navigation Menu Prefs File",
					Context.MODE_PRIVATE);
			String xml = prefs.getString("Navigation Menu Prefs Menu Config", null);
			if (xml == null)
				config = NodeFactory.nodeFromRawXmlResource(getContext(), RESOURCE_ID_CONFIG_FILE);
			else
				config = NodeFactory.nodeFromString(xml);
		}
		else
			config = NodeFactory.nodeFromRawXmlResource(getContext(), RESOURCE_ID_CONFIG_FILE);
		
		// The sponsor URL is the Url attribute of the same SponsorLogoEnabled node that carries
		// the flag.
		this.sponsorLogoEnabled = config.getBooleanChildWithName("SponsorLogoEnabled");
		this.sponsorLogoUrl = config.getChildWithName("SponsorLogoEnabled").getAttributeWithName("Url");
		this.teamLogoEnabled = config.getBooleanChildWithName("TeamLogoEnabled");
		entries = new ArrayList<>();
		// data is replaced only when a Data node exists; otherwise the previous static map stays
		// in use.
		if (config.hasChildWithName("Data")) {
			data = new HashMap<>();
			Node data_node = config.getChildWithName("Data");
			ArrayList<Node> elems = data_node.getChildrenWithName("Entry");
			for (Node n : elems) {
				// Entries limited to form factors get the key suffixed with "_" and the
				// FormFactors value so that getBackgroundImageUrl can pick a variant.
				if (n.hasAttributeWithName("FormFactors"))
					data.put(n.getAttributeWithName("Key") + "_" + n.getAttributeWithName("FormFactors"), n.getAttributeWithName("Value"));
				else
					data.put(n.getAttributeWithName("Key"), n.getAttributeWithName("Value"));
			}
		}

		// Each missing Style child resets its static field to a default (3D on, bottom bar on,
		// images ""), but with no Style node at all the earlier values are kept.
		if (config.hasChildWithName("Style")) {
			Node styleNode = config.getChildWithName("Style");
			if (styleNode.hasChildWithName("OpenAnimation")) {
				String type = styleNode.getTextForChild("OpenAnimation");
				// This match is exact and case-sensitive, unlike the check in is3dMoreMenu.
				enable3dMenu = type.equals("3dOpen");
			}
			else
				enable3dMenu = true;
			if (styleNode.hasChildWithName("UseBottomNavigation"))
				enableBottomNavBar = styleNode.getBooleanChildWithName("UseBottomNavigation");
			else
				enableBottomNavBar = true;
			if (styleNode.hasChildWithName("BackgroundImage")) {
				backgroundImageUrl3d = styleNode.getTextForChild("BackgroundImage");
			}
			else
				backgroundImageUrl3d = "";

			if (styleNode.hasChildWithName("HeaderImage")) {
				headerImageUrl = styleNode.getTextForChild("HeaderImage");
			}
			else
				headerImageUrl = "";
		}

		ArrayList<Node> items;
		boolean useCards = false;
		// The item source is chosen in order: Cards, then Items, then Item children directly under
		// the root.
		if (config.hasChildWithName("Cards")) {
			items = config.getChildWithName("Cards").getChildrenWithName("Card");
			useCards = true;
		}
		else if (config.hasChildWithName("Items")) {
			items = config.getChildWithName("Items").getChildrenWithName("Item");
		}
		else {
			items = config.getChildrenWithName("Item");
		}
		// Ids are sequential strings. A card with a non-empty header title first adds a header
		// entry that takes one id and then builds its body with the next, so a titled first card
		// yields header "0" and body "1", and the next card starts at "2".
		int id = 0;
		for (Node elem : items) {
			NavigationSideMenuEntry t;
			if (useCards) {
				NavigationSideMenuCardsEntry cardsEntry = new NavigationSideMenuCardsEntry(elem, String.valueOf(id));
				if (cardsEntry.header.title != null && !cardsEntry.header.title.isEmpty() && !cardsEntry.header.title.equals("")) {
					NavigationSideMenuEntry header = new NavigationSideMenuEntry(cardsEntry, String.valueOf(id), true);
					entries.add(header);
					++id;

					t = new NavigationSideMenuEntry(cardsEntry, String.valueOf(id), false);
				} else {
					t = new NavigationSideMenuEntry(cardsEntry, String.valueOf(id), false);
				}
			}
			else
				t = new NavigationSideMenuEntry(elem, String.valueOf(id));
			// A rejected entry is dropped without advancing id, though a header already added for
			// the same card keeps its id.
			if (!NavigationMenuEntry.validateFormFactorAndPlatform(t))
				continue;
			// When several entries are flagged, the last one kept sets the default launch id and
			// the stack root.
			if (t.is_default_launch)
				default_launch_id = t.id;
			if (t.is_stack_root)
				ROOT_ID = t.id;

			entries.add(t);
			id++;
		}
		
		// Link1 and Link2 are read from the Links node.
		Node linksNode = config.getChildWithName("Links");
		this.link1 = linksNode.getTextForChild("Link1");
		this.link2 = linksNode.getTextForChild("Link2");
	}

	protected void loadViews() {
		// inflate and create the expandable list view in content view
		this.menu = inflate(getContext(), RESOURCE_ID_LAYOUT_MENU, null);
		super.addView(menu);
		DLog.v("MENU", "Setting up expandable navigation menu list");
		this.list = (ExpandableListView) this.menu.findViewById(RESOURCE_ID_LIST);
		// Registers this view as the list's item click listener, then resets the link button
		// containers.
		list.setOnItemClickListener(this);
		this.link_buttons = new ArrayList<>();
		this.link_map = new HashMap<>();
	}

	protected void populateEntries() {
		// Builds a new row list and a new adapter each call, so popEntries and setSubscriber use
		// it to redraw after changing entries.
		rows = new ArrayList<ExpandableMenuRow>();

		if (teamLogoEnabled) {
			// Version 0 menus get a leading TEAM_LOGO row with no entry; later versions rely on
			// TEAM_LOGO entries from the config.
			if (MENU_XML_VERSION == 0) {
				rows.add(new ExpandableMenuRow(ExpandableMenuRow.ExpandableRowType.TEAM_LOGO));
			}
		}
		for (int i = 0; i < entries.size(); i++) {
			NavigationSideMenuEntry entry = entries.get(i);

			if (entry != null) {
				DLog.v("Menu", "Entry populating: " + entry.name + " id: " + entry.id + " url: " + entry.url);
				// Entries are checked again here, because popEntries and setSubscriber rebuild
				// rows from the current list.
				if (!NavigationMenuEntry.validateFormFactorAndPlatform(entry))
					continue;
				// DIVIDER, TEAM_LOGO, IMAGE and RADIO types are matched first; only the remaining
				// entries become PARENT when they have children, otherwise HEADING or ITEM
				// depending on is_header.
				if (entry.type == NavigationMenuEntry.EntryType.DIVIDER) {
					ExpandableMenuRow t = new ExpandableMenuRow(entry, ExpandableMenuRow.ExpandableRowType.DIVIDER);
					rows.add(t);
					continue;
				}
				if (entry.type == NavigationMenuEntry.EntryType.TEAM_LOGO) {
					rows.add(new ExpandableMenuRow(entry, ExpandableMenuRow.ExpandableRowType.TEAM_LOGO));
					continue;
				}
				if (entry.type == NavigationMenuEntry.EntryType.IMAGE) {
					rows.add(new ExpandableMenuRow(entry, ExpandableMenuRow.ExpandableRowType.IMAGE));
					continue;
				}
				if (entry.type == NavigationMenuEntry.EntryType.RADIO) {
					rows.add(new ExpandableMenuRow(entry, ExpandableMenuRow.ExpandableRowType.RADIO));
					continue;
				}
				if (!entry.has_children) {
					if (entry.is_header) {
						rows.add(new ExpandableMenuRow(entry, ExpandableMenuRow.ExpandableRowType.HEADING));
					} else {
						rows.add(new ExpandableMenuRow(entry, ExpandableMenuRow.ExpandableRowType.ITEM));
					}
				} else {
					rows.add(new ExpandableMenuRow(entry, ExpandableMenuRow.ExpandableRowType.PARENT));
				}
			}
		}

		if (MENU_XML_VERSION == 0) {
			// Version 0 adds a trailing sponsor IMAGE row with no entry when the logo is enabled
			// and either the in-market limit is off or the app is in market.
			if (sponsorLogoEnabled && (!BaseConfig.IN_MARKET_SPONSOR || YinzMenuActivity.inMarket())) {
				DLog.v("IMAGE", "Adding sponsor row");
				rows.add(new ExpandableMenuRow(ExpandableMenuRow.ExpandableRowType.IMAGE));
			}
		}

		listAdapter = new ExpandableListAdapter(getContext(), rows);

		this.list.setOnChildClickListener(this);
		this.list.setOnGroupClickListener(this);
		this.list.setAdapter(listAdapter);

		// The remembered group index is applied to the rebuilt row list, so it opens whatever row
		// now sits at that position.
		if (expandedMenuPos != -1)
			this.list.expandGroup(expandedMenuPos);

		this.list.invalidateViews();
	}

	public List<NavigationSideMenuEntry> popEntries(int entryCount) {
		// With too few entries, the live entries list itself is returned, and nothing is removed
		// or redrawn.
		if (this.entries.size() < entryCount) {
			DLog.v("WARNING: Attempting to pop " + entryCount + " entries but entries only has " + this.entries.size() +
					" entries");
			DLog.v("Entries list: " + this.entries);
			return this.entries;
		}
		// The prefix is copied before clearing, because the subList view would be emptied by
		// clear. For example, entries [A, B, C] popped by 2 returns [A, B] and leaves [C].
		List<NavigationSideMenuEntry> ret_list = new ArrayList<NavigationSideMenuEntry>(this.entries.subList(0, entryCount));
		this.entries.subList(0, entryCount).clear();
		this.populateEntries();
		return ret_list;
	}

	/**
	 * Uses equals; false before loadEntries has created the list.
	 */
	public boolean containsEntry(NavigationMenuEntry entry) {
		return entries != null && entries.contains(entry);
	}

	/**
	 * Only the first DIGITALPASS entry is retitled: LoggedInTitle when subscribed and present,
	 * otherwise NotLoggedInTitle if present, else the name stays; rows are rebuilt only when such
	 * an entry exists.
	 */
	public void setSubscriber(boolean isSubscriber) {
		for (NavigationMenuEntry entry : entries) {
			if (entry.type == NavigationMenuEntry.EntryType.DIGITALPASS) {
				if (isSubscriber && entry.data.containsKey("LoggedInTitle"))
					entry.name = entry.data.get("LoggedInTitle");
				else if (entry.data.containsKey("NotLoggedInTitle"))
					entry.name = entry.data.get("NotLoggedInTitle");
				populateEntries();
				break;
			}
		}
	}

	public void setPosition(int pos) {
		DLog.v("RXBUS", "in setPosition");
		// Repaints the selection, then swaps both bus registrations for fresh ones that log each
		// delivery.
		currentMenuItemPos = pos;
		list.invalidateViews();
		// Releases the stored bus subscriptions, then registers new ones in their place.
		cleanUp();
		// Same favorite-key handling as the constructor's handler: String values for the three
		// keys are applied, then the list is redrawn.
		subscription = RxBus.getInstance().register(Pair[].class, new Action1<Pair[]>() {
			@Override
			public void call(Pair[] pairs) {
				DLog.v("RXBUS","subscription called with pairs");
				for(Pair p : pairs) {
					if(p.getKey().equals(PREFS_FAVORITE_TEAM_ID) && p.getValue() instanceof String) {
						teamId = (String) p.getValue();
					}
					else if(p.getKey().equals(PREFS_FAVORITE_TEAM_NAME) && p.getValue() instanceof String) {
						teamName = (String) p.getValue();
					}
					else if(p.getKey().equals(PREFS_FAVORITE_TEAM_TRICODE) && p.getValue() instanceof String) {
						teamTriCode =  (String) p.getValue();
					}
				}
				list.invalidateViews();
			}
		});
		// Same removal handling as the constructor: only "remove favorite team" clears the
		// favorite values.
		removeSubscription = RxBus.getInstance().register(String.class, new Action1<String>() {
			@Override
			public void call(String s) {
				DLog.v("RXBUS","remove subscription called with string");
				if(s.equals("remove favorite team")) {
					teamId = null;
					teamName = null;
					teamTriCode = null;
					list.invalidateViews();
				}
			}
		});
	}

	public int getPosition() {
		return currentMenuItemPos;
	}

	public void updateSponsorLogo(boolean showLogo) {
		// showSponsorLogo sets the visibility of sponsor images in getImageView and
		// onImageRetreived; the redraw applies it to visible rows.
		showSponsorLogo = showLogo;
		list.invalidateViews();
	}

	/**
	 * Called with the URL, the bitmap and the tag passed to retreiveImage; the tag's type decides
	 * which view is looked up and which child image view receives the bitmap, and an image_id of 0
	 * means nothing is drawn.
	 */
	public void onImageRetreived(String url, final Bitmap b, Object tag) {
		// The handler is fetched first; it is null when the view is not attached, and the method
		// then returns before posting.
		Handler handler = this.getHandler();
		if(this.list == null)
			return;
		final int image_id;
		final View v;
		if(tag instanceof String) {
			String tag_string = (String) tag;
			if (tag_string == null || tag_string.length() == 0)
				return;
			try {
				v = this.list.findViewWithTag(tag_string);
				// For a String tag, only the IMAGE row type name targets the image view; any other
				// string leaves image_id at 0.
				image_id = tag_string.equals(SideNavigationMenu.MenuRow.RowType.IMAGE.name()) ? RESOURCE_ID_IMAGE_VIEW : 0;
			}
			catch(NullPointerException e) {
				DLog.e("Error retrieving image: " + url, e);
				return;
			}
		}
		else if(tag instanceof NavigationMenuEntry) {
			int r = 0;
			View view = null;
			try {
				NavigationMenuEntry entry = (NavigationMenuEntry) tag;
				if (entry.id != null) {
					// Entry tags find the row tagged with entry.id, which the radio and item views
					// set, and target its icon view.
					view = this.list.findViewWithTag(entry.id);
					r = RESOURCE_ID_MENU_LIST_ITEM_ICON;
				}
			}
			catch(NullPointerException e) {
				DLog.e("NPE while setting menu resource ID", e);
			}
			image_id = r;
			v = view;
		}
		else if(tag instanceof ExpandableMenuRow) {
			View view = null;
			try {
				// getImageView tags its view with the row object itself; ExpandableMenuRow defines
				// no equals here, so only the view holding this same row matches.
				view = this.list.findViewWithTag(tag);
			}  catch(NullPointerException e) {}
			v = view;
			image_id = RESOURCE_ID_IMAGE_VIEW;
		} else {
			v = null;
			image_id = 0;
		}
		if(v == null || b == null || image_id == 0 || handler == null)
			return;
		//handler is null if the view is not attached to a window
		handler.post(new Runnable() {
			// Runs on the handler's thread; the image-view target also gets the sponsor visibility
			// applied after the bitmap is set.
			public void run() {
				View t = ExpandableNavigationMenu.this.format.formatImageView(v, image_id, b, true);
				if (t != null && image_id == RESOURCE_ID_IMAGE_VIEW) {
					DLog.v("Market", "SHOWING MENU TEAM_LOGO in onImageRetrieved: " + showSponsorLogo);
					t.setVisibility(showSponsorLogo ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	/**
	 * One group of the expandable list: a row type plus its entry. Sponsor IMAGE rows and version
	 * 0 TEAM_LOGO rows have a null entry.
	 */
	public static class ExpandableMenuRow {

		/**
		 * Each ordinal doubles as the group view type, so adding or reordering values changes
		 * getGroupType and getGroupTypeCount together.
		 */
		public enum ExpandableRowType {
			ITEM,
			PARENT,
			DIVIDER,
			TEAM_LOGO,
			IMAGE,
			RADIO,
			HEADING,
		}

		public NavigationSideMenuEntry entry;
		public ExpandableRowType row_type;
		public String heading;

		public ExpandableMenuRow(NavigationSideMenuEntry t, ExpandableRowType type) {
			this.entry = t;
			this.row_type = type;
		}

		public ExpandableMenuRow(ExpandableRowType type) {
			this.row_type = type;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition,
	                            int childPosition, long id) {
		DLog.v("Menu", "Calling on onChildClick");
		// The child comes from the group row's entry.childEntries at childPosition, the same
		// lookup the adapter's getChild uses.
		NavigationSideMenuEntry entry = ((ExpandableMenuRow) this.listAdapter.getGroup(groupPosition)).entry.childEntries.get(childPosition);
		DLog.v("Setting current menu position to: " + entry.position);
		currentMenuItemPos = entry.position;

		view.setBackgroundResource(SideNavigationMenu.RESOURCE_ID_ITEM_BG_SELECTED);
		this.list.invalidateViews();
		if (listener != null) {
			listener.navigationItemClicked(entry);
		}
		// Returning true marks the click as handled, so the list does no default child handling.
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
		DLog.v("Menu", "Calling on onGroupClick");
		// Before acting on the row type, this rewrites team URLs: a TEAM_LIST entry points to the
		// favorite team while one is set, and goes back to its original URL when the favorite is
		// gone.
		ExpandableMenuRow row = (ExpandableMenuRow) this.listAdapter.getGroup(groupPosition);
		NavigationSideMenuEntry entry = row.entry;
		// Rows without an entry, such as the sponsor image, swallow the click.
		if(entry == null)
			return true;
		if((entry.url.contains("TEAM_LIST")) && !entry.url.contains("TEAM_LISTS")) {
			if(!TextUtils.isEmpty(teamId)) {
				//we only want to remember this original URL once
				teamOriginalUrls.put(entry, entry.url);
				entry.url = "yc://feature/TEAM?id=" + teamId + "&tricode=" + teamTriCode;
			}
		}
		// If the favorite has since been removed, a TEAM URL goes back to the original
		// remembered for this entry.
		if(entry.url.contains("TEAM")) {
			//if again for some reason favorite got unfavorited, reset url to original one
			if(TextUtils.isEmpty(teamId)) {
				// Restores only when an original was recorded for this very entry object.
				if(!TextUtils.isEmpty(teamOriginalUrls.get(entry))) {
					entry.url = teamOriginalUrls.get(entry);
				}
			}
		}
		// favorite team item
		if (entry.Type == 1) {
			// This entry's URL is rebuilt on every click from the current favorite, or taken from
			// its NoFavURL data when there is none.
			if (!TextUtils.isEmpty(teamId)) {
				entry.url = "yc://feature/TEAM?id=" + teamId + "&tricode=" + teamTriCode;
			}
			else
				entry.url = entry.data.get("NoFavURL");
		}
		// Divider clicks are consumed without selecting anything.
		if(row.row_type == ExpandableMenuRow.ExpandableRowType.DIVIDER) {
			return true;
		}
		DLog.v("Menu", "Calling on onGroupClick for entry: " + entry.name);
		// ITEM and RADIO rows select themselves and consume the click; any other row type falls
		// through to expansion tracking.
		if(row.row_type == ExpandableMenuRow.ExpandableRowType.ITEM || row.row_type == ExpandableMenuRow.ExpandableRowType.RADIO) {
			DLog.v("Menu", "Found single item, calling singleItemClick and returning");
			singleItemClick(view, entry);
			return true;
		}
		else {
			// The check runs before the list toggles the group, so a collapsed group is recorded
			// as the one about to open, and an open one resets the record to -1.
			if(!expandableListView.isGroupExpanded(groupPosition))
			{
				expandedMenuPos = groupPosition;
			}
			else
				expandedMenuPos = -1;
		}
		// false lets ExpandableListView expand or collapse the group itself.
		return false;
	}

	public void singleItemClick(View view, NavigationSideMenuEntry entry) {
		DLog.v("Menu", "Single item click");
		// Ignores null entries and entries with children.
		if (entry != null && !entry.has_children) {
			DLog.v("Menu", "Setting current menu position to: " + entry.position);
			currentMenuItemPos = entry.position;

			view.setBackgroundResource(SideNavigationMenu.RESOURCE_ID_ITEM_BG_SELECTED);
			setSelectedItemState(getContext(), true, view);
			this.list.invalidateViews();
			if (listener != null) {
				listener.navigationItemClicked(entry);
			}
		}
	}

	@Override
	public void onClick(View v) {
		DLog.v("Menu", "OnClick in expandable menu");
		// Only registered link buttons react: the button's String tag is looked up in link_map,
		// and the list scrolls to one past that index.
		if(this.link_buttons.contains(v)) {
			String title = (String) v.getTag();
			int pos = this.link_map.get(title);
			try {
				this.list.smoothScrollToPosition(pos + 1);
			}
			catch(NoSuchMethodError e) {
				// Jumps without animation if smoothScrollToPosition is missing at runtime.
				this.list.setSelection(pos + 1);
			}
		}
	}

	/**
	 * Groups are the rows list and children are each row entry's childEntries; rendering reads the
	 * outer menu's currentMenuItemPos, inflater, format and listener.
	 */
	public class ExpandableListAdapter extends BaseExpandableListAdapter {

		private List<ExpandableMenuRow> items;

		public ExpandableListAdapter(Context context, List<ExpandableMenuRow> items) {
			this.items = items;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return items.get(groupPosition).entry.childEntries.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, matching hasStableIds returning false.
			return childPosition;
		}

		@Override
		public int getChildType(int groupPosition, int childPosition) {
			// Goes through the outer listAdapter, which populateEntries sets to the adapter it
			// attaches; RADIO children are type 1 and all others type 0, within getChildTypeCount
			// of 2.
			NavigationSideMenuEntry entry = (NavigationSideMenuEntry) listAdapter.getChild(groupPosition, childPosition);
			return entry.type == NavigationMenuEntry.EntryType.RADIO ? 1 : 0;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
		                         boolean isLastChild, View convertView, ViewGroup parent) {

			final NavigationSideMenuEntry child = (NavigationSideMenuEntry) getChild(groupPosition, childPosition);
			if (child.type == NavigationMenuEntry.EntryType.RADIO) {
				return this.getRadioView(convertView, child);
			} else {
				if (convertView == null) {
					convertView = inflater.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_ITEM_CHILD, null);
				}
				// The child whose position equals currentMenuItemPos gets the selected background;
				// the others get the child state drawable.
				if (child.position == currentMenuItemPos) {
					convertView.setBackgroundResource(SideNavigationMenu.RESOURCE_ID_ITEM_BG_SELECTED);
				} else {
					convertView.setBackgroundResource(RESOURCE_ID_ITEM_CHILD_BG_STATE);
				}

				format.formatTextView(convertView, RESOURCE_ID_MENU_LIST_ITEM_LABEL, child.name);
			}


			return convertView;
		}

		/**
		 * Radio children are tagged with their entry id so onImageRetreived can find them, and the
		 * listener receives each rendered view.
		 */
		private View getRadioView(View convertView, NavigationSideMenuEntry entry) {
			DLog.v("RADIO", "In getRadioView");
			if (convertView == null) {
				convertView = inflater.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_ITEM_RADIO_CHILD, null);
			}

			// Low-memory mode uses a plain color in place of the state drawable.
			if (USE_LOW_MEMORY)
				convertView.setBackgroundColor(getContext().getResources().getColor(SideNavigationMenu.RESOURCE_ID_ITEM_BG_COLOR));
			else
				convertView.setBackgroundResource(SideNavigationMenu.RESOURCE_ID_ITEM_BG_STATE);

			format.formatTextView(convertView, RESOURCE_ID_MENU_LIST_ITEM_LABEL, entry.name);
			convertView.setTag(entry.id);
			if(ExpandableNavigationMenu.this.listener != null) {
				listener.navigationViewProvided(entry, convertView);
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The group's entry supplies the children; rows without children report its
			// childEntries size.
			return items.get(groupPosition).entry.childEntries.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return items.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public int getGroupType(int groupPosition) {
			ExpandableMenuRow row = items.get(groupPosition);
			// Using the ordinal keeps recycled views within one row type, since each type inflates
			// a different layout.
			return row.row_type.ordinal();
		}

		@Override
		public int getGroupTypeCount() {
			return ExpandableMenuRow.ExpandableRowType.values().length;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ExpandableMenuRow row = (ExpandableMenuRow) getGroup(groupPosition);

			// Each of the seven row types has a case, so the final null return is reached only
			// when row_type matches none of them.
			switch (row.row_type) {
				case PARENT:
					return getParentView(convertView, row, groupPosition, isExpanded);
				case ITEM:
					return getItemView(convertView, row, groupPosition);
				case HEADING:
					return getHeadingView(convertView, row, groupPosition);
				case DIVIDER:
					return getDividerView(convertView, row);
				case TEAM_LOGO:
					return getTeamLogoView(convertView, row);
				case IMAGE:
					return getImageView(convertView, row);
				case RADIO:
					return getRadioView(convertView, row);
			}

			return null;
		}

		private View getHeadingView(View convertView, ExpandableMenuRow row, int groupPosition) {
			if (convertView == null) {
				convertView = inflater.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_ITEM_HEADING, null);
			}

			// Selected when the entry's position equals currentMenuItemPos, which the click
			// handlers set.
			if (row.entry.position == currentMenuItemPos) {
				convertView.setBackgroundResource(SideNavigationMenu.RESOURCE_ID_ITEM_BG_SELECTED);
			} else {
				convertView.setBackgroundResource(SideNavigationMenu.RESOURCE_ID_ITEM_BG_STATE);
			}

			ImageView icon = convertView.findViewById(RESOURCE_ID_MENU_LIST_ITEM_HEADING_ICON);

			TextView label = ExpandableNavigationMenu.this.format.formatTextView(
					convertView,
					RESOURCE_ID_MENU_LIST_ITEM_HEADING_LABEL,
					row.entry.name
			);

			View indicator = convertView.findViewById(RESOURCE_ID_MENU_LIST_ITEM_HEADING_INDICATOR);

			boolean isSelectedItem = row.entry.position == currentMenuItemPos;
			if (indicator != null)
				indicator.setVisibility(isSelectedItem ? View.VISIBLE : View.INVISIBLE);

			setSelectedItemState(getContext(), isSelectedItem, label, icon, convertView);

			// A Boolean tag marks an icon that this method hid for lacking a URI, so a recycled
			// view with a GONE icon still loads an icon for a row that has one; an icon hidden any
			// other way is left alone.
			if (icon.getVisibility() != View.GONE || Boolean.TRUE.equals(icon.getTag(RESOURCE_ID_MENU_LIST_ITEM_HEADING_ICON))) {
				if(row.entry.icon_uri.length() > 0) {
					Picasso.get().load(row.entry.icon_uri).into(icon);
					icon.setVisibility(View.VISIBLE);
				}
				else {
					icon.setVisibility(View.GONE);
					icon.setTag(RESOURCE_ID_MENU_LIST_ITEM_HEADING_ICON, Boolean.TRUE);
				}
			}

			// The entry id tag lets onImageRetreived find this row.
			convertView.setTag(row.entry.id);

			return convertView;
		}

		private View getImageView(View convertView, ExpandableMenuRow row) {
			if (convertView == null) {
				convertView = inflater.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_IMAGE, null);
			}
			// A configured sponsor URL wins over the row entry's URL; with neither, the layout's
			// built-in image is left as is.
			if (sponsorLogoUrl != null && sponsorLogoUrl.length() > 0) {
				String logoUrl = sponsorLogoUrl;
				DLog.v("Sponsor logo url = " + logoUrl);
				ImageView logoView = convertView.findViewById(RESOURCE_ID_IMAGE_VIEW);
				// A cached bitmap is applied now with the sponsor visibility; otherwise retrieval
				// is started with the row as tag, and the result arrives in onImageRetreived.
				if (ImageCache.containsImageForUrl(logoUrl)) {
					DLog.v("ImageCache contains sponsorLogoUrl");
					Bitmap b = ImageCache.cachedImageForUrl(logoUrl);
					format.formatImageView(logoView, b);
					logoView.setVisibility(showSponsorLogo ? View.VISIBLE : View.GONE);
				} else {
					DLog.v("Downloading sponsorLogoUrl");
					ImageCache.retreiveImage(null, logoUrl, ExpandableNavigationMenu.this, row);
				}
			} else if (row.entry != null && row.entry.url != null && row.entry.url.length() > 0) {
				String logoUrl = row.entry.url;
				DLog.v("Menu", "Sponsor logo url = " + logoUrl);
				ImageView logoView = convertView.findViewById(RESOURCE_ID_IMAGE_VIEW);

				if (ImageCache.containsImageForUrl(logoUrl)) {
					Bitmap b = ImageCache.cachedImageForUrl(logoUrl);
					format.formatImageView(logoView, b);
					logoView.setVisibility(showSponsorLogo ? View.VISIBLE : View.GONE);
				} else {
					ImageCache.retreiveImage(null, logoUrl, ExpandableNavigationMenu.this, row);
				}
			} else {
				DLog.v("logo built into layout file");
				//do nothing
			}
			// The row object itself becomes the tag, which onImageRetreived's ExpandableMenuRow
			// branch looks up.
			convertView.setTag(row);
			return convertView;
		}

		private View getTeamLogoView(View convertView, ExpandableMenuRow row) {
			if (convertView == null) {
				convertView = inflater.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_TEAM_LOGO, null);
			}
			// The team logo row only inflates its layout and binds no data.
			return convertView;
		}

		private View getDividerView(View convertView, ExpandableMenuRow row) {
			if (convertView == null) {
				convertView = inflater.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_DIVIDER, null);
			}
			// The divider's label shows the entry name, so the row needs an entry.
			format.formatTextView(convertView, RESOURCE_ID_MENU_LIST_HEADER_LABEL, row.entry.name);
			return convertView;
		}

		private View getItemView(View convertView, ExpandableMenuRow row, int groupPosition) {
			if (convertView == null) {
				convertView = inflater.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_ITEM, null);
			}

			// Background and indicator both follow whether this entry's position is
			// currentMenuItemPos.
			if (row.entry.position == currentMenuItemPos) {
				convertView.setBackgroundResource(SideNavigationMenu.RESOURCE_ID_ITEM_BG_SELECTED);
			} else {
				convertView.setBackgroundResource(SideNavigationMenu.RESOURCE_ID_ITEM_BG_STATE);
			}

			boolean matchedFavorite = false;
			ImageView icon = convertView.findViewById(RESOURCE_ID_MENU_LIST_ITEM_ICON);

			TextView label = ExpandableNavigationMenu.this.format.formatTextView(
					convertView,
					RESOURCE_ID_MENU_LIST_ITEM_LABEL,
					row.entry.name
			);



			View indicator = convertView.findViewById(RESOURCE_ID_MENU_LIST_ITEM_INDICATOR);

			boolean isSelectedItem = row.entry.position == currentMenuItemPos;
			if (indicator != null)
				indicator.setVisibility(isSelectedItem ? View.VISIBLE : View.INVISIBLE);

			// The first branch covers URLs without TEAM (any TEAM_LIST URL also contains TEAM),
			// TEAM_LISTS URLs, and the case of no favorite tricode. For example, a URL holding
			// TEAM?id=5 with a tricode set goes to the favorite-team branch below.
			if(((!row.entry.url.contains("TEAM_LIST")) && !row.entry.url.contains("TEAM"))
					|| row.entry.url.contains("TEAM_LISTS")
					|| TextUtils.isEmpty(teamTriCode)) {
				// not a team link, or no one has favorited
				if (row.entry.Type == 1) {
					// Needs both id and name; the icon URL is teamIconUrlFormatString filled with
					// the lower-cased tricode.
					if (!TextUtils.isEmpty(teamId) && !TextUtils.isEmpty(teamName)) {
						label.setText(teamName);

						Picasso.get()
								.load(String.format(
										Locale.getDefault(),
										teamIconUrlFormatString,
										teamTriCode.toLowerCase(Locale.getDefault())
								))
								.into(icon);
						matchedFavorite = true;
					}
					else {
						// Without a favorite, the title comes from the entry's NoFavTitle data and
						// the icon from its icon URI.
						label.setText(row.entry.data.get("NoFavTitle"));

						Picasso.get().load(row.entry.icon_uri).into(icon);
					}
				}
				else {
					// Icons already GONE are left alone; an empty URI makes the icon INVISIBLE,
					// which keeps its space in the row.
					if (icon.getVisibility() != View.GONE) {
						if(row.entry.icon_uri.length() > 0) {
							Picasso.get().load(row.entry.icon_uri).into(icon);
							icon.setVisibility(View.VISIBLE);
						}
						else {
							icon.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
			else if(!TextUtils.isEmpty(teamName)) { //someone has favorited
				label.setText(teamName);

				Picasso.get()
						.load(String.format(
								Locale.getDefault(),
								teamIconUrlFormatString,
							teamTriCode.toLowerCase(Locale.getDefault())
						))
						.into(icon);
				matchedFavorite = true;
			}
			else {	//might be a team not yet favorited
				//do nothing
			}
            // The icon is passed for selection styling only when no favorite logo was drawn and
            // imageTintCheck.imageIsNotTinted returns false for the icon URI; otherwise the label
            // alone is styled, and any filter and tint are cleared so the image keeps its own
            // colors.
            if (!matchedFavorite && !imageTintCheck.imageIsNotTinted(row.entry.icon_uri)) {
                setSelectedItemState(getContext(), isSelectedItem, label, icon, convertView);
            }
            else {
	            setSelectedItemState(getContext(), isSelectedItem, label, null, convertView);
	            if(icon != null) {
	                icon.setColorFilter(null);
	                // setImageTintList exists only from API level 21.
	                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
	                    icon.setImageTintList(null);
                }
            }

			convertView.setTag(row.entry.id);

			return convertView;
		}

		/**
		 * Radio group icons come from ThumbnailCache; on a miss the entry is passed as tag, so
		 * onImageRetreived finds the view by the entry id set below.
		 */
		private View getRadioView(View convertView, ExpandableMenuRow row) {
			DLog.v("RADIO", "In getRadioView");
			if (convertView == null) {
				convertView = inflater.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_ITEM_RADIO, null);
			}

			if (USE_LOW_MEMORY)
				convertView.setBackgroundColor(getContext().getResources().getColor(SideNavigationMenu.RESOURCE_ID_ITEM_BG_COLOR));
			else
				convertView.setBackgroundResource(SideNavigationMenu.RESOURCE_ID_ITEM_BG_STATE);
			format.formatTextView(convertView, RESOURCE_ID_MENU_LIST_ITEM_LABEL, row.entry.name);

			ImageView iconView = (ImageView) convertView.findViewById(RESOURCE_ID_MENU_LIST_ITEM_ICON);
			if(row.entry.icon_uri.length() > 0) {
				iconView.setVisibility(View.VISIBLE);
				if(ThumbnailCache.containsImageForUrl(row.entry.icon_uri)) {
					Bitmap b = ThumbnailCache.cachedImageForUrl(row.entry.icon_uri);
					format.formatImageView(iconView, b);
				}
				else {
					ThumbnailCache.retreiveImage(null, row.entry.icon_uri, ExpandableNavigationMenu.this, row.entry);
				}
			}
			else {
				iconView.setVisibility(View.INVISIBLE);
			}
			convertView.setTag(row.entry.id);
			if(ExpandableNavigationMenu.this.listener != null) {
				listener.navigationViewProvided(row.entry, convertView);
			}
			return convertView;
		}

		private View getParentView(View convertView, ExpandableMenuRow row, int groupPosition, boolean isExpanded) {
			if (convertView == null) {
				convertView = inflater.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_ITEM_PARENT, null);
			}

			ImageView expandIndicator = (ImageView) convertView.findViewById(RESOURCE_ID_ITEM_EXPAND_ICON);
			// isExpanded selects both the indicator image and the background drawable.
			if (isExpanded) {
				expandIndicator.setImageResource(RESOURCE_ID_EXPAND_ICON_EXPANDED);
				convertView.setBackgroundResource(RESOURCE_ID_ITEM_PARENT_BG_EXPANDED);
			} else {
				expandIndicator.setImageResource(RESOURCE_ID_EXPAND_ICON_COLLAPSED);
				convertView.setBackgroundResource(RESOURCE_ID_ITEM_PARENT_BG_STATE);
			}
			format.formatTextView(convertView, RESOURCE_ID_MENU_LIST_ITEM_LABEL, row.entry.name);
			ImageView iconView = (ImageView) convertView.findViewById(RESOURCE_ID_MENU_LIST_ITEM_ICON);
			// An empty icon URI makes the icon INVISIBLE, keeping its space.
			if(row.entry.icon_uri.length() > 0) {
				iconView.setVisibility(View.VISIBLE);
				Picasso.get().load(row.entry.icon_uri).into(iconView);
			}
			else {
				iconView.setVisibility(View.INVISIBLE);
			}
			convertView.setTag(row.entry.id);

			return convertView;
		}

		@Override
		public int getChildTypeCount() {
			// Matches the two values getChildType returns: 0 for plain children and 1 for radio
			// children.
			return 2;
		}

		@Override
		public int getGroupCount() {
			return items.size();
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions, which shift whenever rows are rebuilt.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Every child is selectable, so onChildClick receives clicks on all of them.
			return true;
		}
	}

}
