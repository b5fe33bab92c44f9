/*
 * Builds a side navigation drawer list from an XML menu configuration and reports taps on its
 * entries to a listener. The constructor reads the config from shared preferences or a raw
 * resource and keeps the Item nodes that pass the platform check. It then turns them into typed
 * rows, optionally framed by a team logo row at the top and a sponsor row at the bottom, which an
 * inline adapter renders. Row icons and the sponsor logo load through image caches; when a bitmap
 * arrives later, the callback finds the row again by its view tag and posts the update to the
 * list's handler. The selected row is held in a static position that drives the highlight.
 */
package com.belravel.common.android.ui.menu.side;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.NavigationSideMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;

public class NavigationDrawerMenu implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener {

    /** View resource id constants, assigned from outside this class */
    public static int	RESOURCE_ID_CONFIG_FILE;
    public static int	RESOURCE_ID_ITEM_BG_SELECTED;
    public static int	RESOURCE_ID_ITEM_BG_STATE;
    public static int	RESOURCE_ID_LAYOUT_MENU;
    public static int	RESOURCE_ID_LAYOUT_MENU_LIST_DIVIDER;
    public static int	RESOURCE_ID_LAYOUT_MENU_LIST_HEADER;
    public static int	RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS;
    public static int	RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_0;
    public static int	RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_1;
    public static int	RESOURCE_ID_LAYOUT_MENU_LIST_HEADER_LINKS_2;
    public static int	RESOURCE_ID_LAYOUT_MENU_LIST_ITEM;
    public static int	RESOURCE_ID_LAYOUT_MENU_LIST_LOGO;
    public static int	RESOURCE_ID_LAYOUT_MENU_LIST_SPONSOR;
    public static int	RESOURCE_ID_LIST;
    public static int	RESOURCE_ID_MENU_LIST_HEADER_BG;
    public static int	RESOURCE_ID_MENU_LIST_HEADER_IMAGE;
    public static int	RESOURCE_ID_MENU_LIST_HEADER_LABEL;
    public static int	RESOURCE_ID_MENU_LIST_HEADER_LINKS_IMAGE;
    public static int	RESOURCE_ID_MENU_LIST_ITEM_ICON;
    public static int	RESOURCE_ID_MENU_LIST_ITEM_LABEL;
    public static int	RESOURCE_ID_SPONSOR_LOGO_IMAGE;
    public static int	RESOURCE_ID_SPONSOR_LOGO_VIEW;

    /**
     * Shared preferences file and key under which a menu config XML string may be stored;
     * loadEntries reads it only when the network menu config flag is on.
     */
    public static final String PREFS_FILE = "Navigation Drawer Menu Prefs File";
    public static final String PREFS_MENU_CONFIG = "Navigation Drawer Menu Prefs Menu Config";

    /**
     * One row of the drawer list; the row type picks the layout and whether the row can be
     * clicked. LOGO and SPONSOR rows use the one-argument constructor and so carry no entry.
     */
    public static class MenuRow
    {
        public enum RowType{
            LOGO,
            ITEM,
            HEADER,
            DIVIDER,
            SPONSOR
        }

        public NavigationMenuEntry entry;
        public RowType row_type;
        public String heading;

        public MenuRow(NavigationMenuEntry entry, RowType ti)
        {
            this.entry = entry;
            this.row_type = ti;
        }
        public MenuRow(RowType ti)
        {
            this.row_type = ti;
        }
    }

    private Context context;
    private ListView list;
    private NavigationDrawerListener listener;
    private ArrayList<NavigationSideMenuEntry> entries;
    /**
     * Both flags come from the config's SponsorLogoEnabled and TeamLogoEnabled children and decide
     * whether the extra first and last rows exist.
     */
    private boolean sponsorLogoEnabled, teamLogoEnabled;
    /**
     * Read from the Url attribute of the SponsorLogoEnabled node; when null or empty the sponsor
     * row shows no image.
     */
    private String sponsorLogoUrl;
    private ArrayListAdapter<MenuRow> listAdapter;
    private ViewFormatter format;

    /**
     * The static resource ids above must be set before this runs: loadEntries reads the config
     * file id straight away, and the adapter built by populateEntries inflates the layout ids when
     * the list draws. The item click listener is set before the adapter exists, so onItemClick
     * depends on populateEntries having run, as it does here.
     */
    public NavigationDrawerMenu(Context context, ListView list, NavigationDrawerListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.format = new ViewFormatter();
        this.list.setOnItemClickListener(this);

        loadEntries();
        populateEntries();
    }

    public boolean isSponsorEnabled(){
        return this.sponsorLogoEnabled;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Static, so the selected position is shared by all instances and outlives any one menu; it is
     * compared with entry.position, not with adapter positions.
     */
    private static int currentMenuItemPos = 0;
    private void loadEntries() {
        Node config_node;
        // With network config on, a config string saved under PREFS_MENU_CONFIG wins over the
        // bundled raw resource; a missing key falls back to the resource.
        if (YinzMenuActivity.NETWORK_MENU_CONFIG) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
            String config = prefs.getString(PREFS_MENU_CONFIG, null);
            if (config == null) {
                config_node = NodeFactory.nodeFromRawXmlResource(context, RESOURCE_ID_CONFIG_FILE);
            } else {
                config_node = NodeFactory.nodeFromString(config);
            }
        } else {
            config_node = NodeFactory.nodeFromRawXmlResource(context, RESOURCE_ID_CONFIG_FILE);
        }

        // pos counts only entries kept after validation, so positions stay dense: if the second of
        // three Item nodes fails the check, the third is given "1".
        int pos = 0;
        sponsorLogoEnabled = config_node.getBooleanChildWithName("SponsorLogoEnabled");
        sponsorLogoUrl = config_node.getChildWithName("SponsorLogoEnabled").getAttributeWithName("Url");
        teamLogoEnabled = config_node.getBooleanChildWithName("TeamLogoEnabled");
        entries = new ArrayList<NavigationSideMenuEntry>();
        ArrayList<Node> nodes = config_node.getChildrenWithName("Item");
        for (Node node : nodes) {
            NavigationSideMenuEntry entry = new NavigationSideMenuEntry(node, String.valueOf(pos));
            if (NavigationMenuEntry.validateFormFactorAndPlatform(entry) == false) {
                continue;
            }
            entries.add(entry);
            pos++;
        }
    }

    /**
     * Rebuilds the whole row list and replaces the adapter each time it runs. Row order is fixed:
     * the optional logo row, then one row per entry, then the optional sponsor row.
     */
    public void populateEntries() {

        ArrayList<MenuRow> tableEntries = new ArrayList<MenuRow>();
        if(teamLogoEnabled)
        {
            tableEntries.add(new MenuRow(MenuRow.RowType.LOGO));
        }
        for(int x = 0; x < this.entries.size(); x++)
        {
            NavigationSideMenuEntry entry = this.entries.get(x);
            // The header check comes before the BLANK check, so a header entry whose type is BLANK
            // still renders as a header.
            if(entry.is_header)
            {
                tableEntries.add(new MenuRow(entry, MenuRow.RowType.HEADER));
            }
            else if(entry.type == NavigationMenuEntry.EntryType.BLANK)
            {
                tableEntries.add(new MenuRow(entry, MenuRow.RowType.DIVIDER));
            }
            else
            {
                tableEntries.add(new MenuRow(entry, MenuRow.RowType.ITEM));
            }
        }
        if(sponsorLogoEnabled)
        {
            tableEntries.add(new MenuRow(MenuRow.RowType.SPONSOR));
        }

        // getView dispatches on row type, and each helper reuses convertView when given one;
        // getItemViewType below keeps recycled views within the same row type.
        this.listAdapter = new ArrayListAdapter<MenuRow>(this.context, tableEntries)
        {
            @Override
            protected View getView(View convertView, MenuRow item, int position) {
                if(item.row_type == MenuRow.RowType.HEADER)
                {
                    return getHeaderView(convertView, item);
                }
                else if(item.row_type == MenuRow.RowType.DIVIDER)
                {
                    return getDividerView(convertView, item);
                }
                else if(item.row_type == MenuRow.RowType.SPONSOR)
                {
                    return getSponsorView(convertView, item);
                }
                else if(item.row_type == MenuRow.RowType.LOGO)
                {
                    return getLogoView(convertView, item);
                }
                return getItemView(convertView, item);
            }

            private View getItemView(View convertView, MenuRow item)
            {
                View item_cell = (convertView == null) ? inflate.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_ITEM, null) : convertView;

                // The highlight shows when this entry's position equals the static selected
                // position; onItemClick and setPosition change it and invalidate the list so this
                // runs again.
                if(item.entry.position == currentMenuItemPos){
                    item_cell.setBackgroundResource(RESOURCE_ID_ITEM_BG_SELECTED);
                }else{
                    item_cell.setBackgroundResource(RESOURCE_ID_ITEM_BG_STATE);
                }

                format.formatTextView(item_cell, RESOURCE_ID_MENU_LIST_ITEM_LABEL, item.entry.name);
                ImageView icon = (ImageView) item_cell.findViewById(RESOURCE_ID_MENU_LIST_ITEM_ICON);
                // A cached thumbnail is shown at once; otherwise the fetch starts with the entry
                // as the callback object, and onImageRetreived finds this cell again through the
                // entry id tag set below. An empty icon uri hides the icon but keeps its space,
                // since it uses INVISIBLE rather than GONE.
                if (item.entry.icon_uri.length() > 0) {
                    if(ThumbnailCache.containsImageForUrl(item.entry.icon_uri)){
                        format.formatImageView(icon, ThumbnailCache.cachedImageForUrl(item.entry.icon_uri));
                    }
                    else{
                        ThumbnailCache.retreiveImage(null, item.entry.icon_uri, NavigationDrawerMenu.this, item.entry);
                    }
                }
                else{
                    icon.setVisibility(View.INVISIBLE);
                }
                format.formatTextView(item_cell, RESOURCE_ID_MENU_LIST_ITEM_LABEL, item.entry.name);
                // The tag must be the entry id, because onImageRetreived looks this cell up by
                // that id when a thumbnail arrives.
                item_cell.setTag(item.entry.id);

                return item_cell;
            }

            private View getSponsorView(View convertView, MenuRow item)
            {
                View item_cell = (convertView == null) ? inflate.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_SPONSOR, null) : convertView;

                // When the logo is not cached, the view stays hidden until the fetch returns; the
                // callback receives the MenuRow and finds this cell by the row type name tag set
                // below. When it is cached, visibility follows showSponsorLogo.
                if(sponsorLogoUrl != null && sponsorLogoUrl.length() > 0)
                {
                    ImageView icon = (ImageView) item_cell.findViewById(RESOURCE_ID_SPONSOR_LOGO_VIEW);
                    if(ImageCache.containsImageForUrl(sponsorLogoUrl))
                    {
                        icon.setImageBitmap(ImageCache.cachedImageForUrl(sponsorLogoUrl));
                        icon.setVisibility(showSponsorLogo() ? View.VISIBLE : View.GONE);
                    }
                    else
                    {
                        icon.setVisibility(View.GONE);
                        ImageCache.retreiveImage( null, sponsorLogoUrl, NavigationDrawerMenu.this, item);
                    }
                }

                item_cell.setTag(item.row_type.name());
                return item_cell;
            }

            // The logo row carries no data, so the inflated layout is returned unchanged.
            private View getLogoView(View convertView, MenuRow item) {
                View logo_cell = (convertView == null) ? inflate.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_LOGO, null) : convertView;
                return logo_cell;
            }

            private View getHeaderView(View convertView, MenuRow item)
            {
                View header_cell = (convertView == null) ? inflate.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_HEADER, null) : convertView;
                NavigationSideMenuEntry entry = (NavigationSideMenuEntry) item.entry;
                // The header background and icon are looked up by name in bundled resources, and
                // the icon loads synchronously. A missing bitmap hides the icon with GONE, so the
                // label takes its space.
                if (entry.bg_uri.length() > 0) {
                    header_cell.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(NavigationDrawerMenu.this.context, entry.bg_uri));
                }
                format.formatTextView(header_cell, RESOURCE_ID_MENU_LIST_HEADER_LABEL, item.entry.name);
                ImageView icon = (ImageView) header_cell.findViewById(RESOURCE_ID_MENU_LIST_HEADER_IMAGE);
                if (item.entry.icon_uri.length() > 0) {
                    Bitmap bm = ResourceCache.retrieveBitmapResource(NavigationDrawerMenu.this.context, item.entry.icon_uri);
                    if (bm != null) {
                        icon.setImageBitmap(bm);
                        icon.setVisibility(View.VISIBLE);
                    } else {
                        icon.setVisibility(View.GONE);
                    }
                } else {
                    icon.setVisibility(View.GONE);
                }
                header_cell.setTag(item.entry.id);

                return header_cell;
            }

            private View getDividerView(View convertView, MenuRow item)
            {

                View divider_cell = (convertView == null) ? inflate.inflate(RESOURCE_ID_LAYOUT_MENU_LIST_DIVIDER, null) : convertView;
                NavigationSideMenuEntry entry = (NavigationSideMenuEntry) item.entry;
                if (entry.bg_uri.length() > 0) {
                    divider_cell.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(context, entry.bg_uri));
                }
                format.formatTextView(divider_cell, RESOURCE_ID_MENU_LIST_HEADER_LABEL, item.entry.name);
                ImageView icon = (ImageView) divider_cell.findViewById(RESOURCE_ID_MENU_LIST_HEADER_IMAGE);
                if (item.entry.icon_uri.length() > 0) {
                    // Divider icons are fetched every time without a cache check, and the
                    // ImageView itself is passed so the callback can set it directly without a tag
                    // lookup. The tag on this cell is the entry object, not its id.
                    ThumbnailCache.retreiveImage(null, item.entry.icon_uri, NavigationDrawerMenu.this, icon);
                } else {
                    icon.setVisibility(View.GONE);
                }
                divider_cell.setTag(item.entry);

                return divider_cell;
            }


            @Override
            public boolean isEnabled(int position) {
                NavigationDrawerMenu.MenuRow item = itemAtIndex(position);
                if(item.row_type == MenuRow.RowType.ITEM){
                    return true;
                }
                return false;
            }

            @Override
            public int getViewTypeCount() {
                return MenuRow.RowType.values().length;
            }

            @Override
            public int getItemViewType(MenuRow row) {
                return row.row_type.ordinal();
            }

        };

        this.list.setAdapter(this.listAdapter);
        this.list.invalidateViews();
    }

    private boolean showSponsorLogo()
    {
        // Example: with the sponsor enabled and IN_MARKET_SPONSOR false, the logo shows; with
        // IN_MARKET_SPONSOR true it shows only when inMarket returns true. With the sponsor
        // disabled it stays hidden.
        return sponsorLogoEnabled && (!BaseConfig.IN_MARKET_SPONSOR || inMarket());
    }

    private boolean inMarket()
    {
        // A MARKET_CHECK_VERSION of 0 selects the check in BaseConfig; any other value uses the
        // activity's check.
        if(BaseConfig.MARKET_CHECK_VERSION == 0)
        {
            return BaseConfig.inMarket();
        }
        return YinzMenuActivity.inMarket();
    }

    @Override
    public void onImageRetreived(String url, final Bitmap bitmap, Object obj) {
        Handler handler = list.getHandler();
        View v = null;
        // Stays 0 for a MenuRow that is not a sponsor row, and that zero makes the check below
        // skip the update.
        int resourceToFormat = 0;
        boolean sponsorLogo = false;
        if(obj instanceof MenuRow)
        {
            MenuRow row = (MenuRow) obj;
            try {
                v = list.findViewWithTag(row.row_type.name());
            }catch (Exception e1){
                e1.printStackTrace();
            }

            if(row.row_type.name() == MenuRow.RowType.SPONSOR.name()) {
                resourceToFormat = RESOURCE_ID_SPONSOR_LOGO_VIEW;
                sponsorLogo = true;
            }
        }

        else if(obj instanceof ImageView)
        {
            v = (ImageView) obj;
            resourceToFormat = RESOURCE_ID_MENU_LIST_HEADER_IMAGE;
        }
        else
        {
            NavigationSideMenuEntry entry = (NavigationSideMenuEntry) obj;
            try {
                v = list.findViewWithTag(entry.id);
            }catch (Exception e1){
                e1.printStackTrace();
            }
            resourceToFormat = RESOURCE_ID_MENU_LIST_ITEM_ICON;
        }

        if ( v != null && bitmap != null && resourceToFormat != 0) {
            if(sponsorLogo) {
                if (handler != null) {
                    final View menu_row = v;
                    final int res_id = resourceToFormat;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The sponsor logo is formatted with false and then given its
                            // visibility by updateSponsorLogo, while the other icons are formatted
                            // with true.
                            ImageView view = format.formatImageView(menu_row, res_id, bitmap, false);
                            updateSponsorLogo(view);
                        }
                    });
                }
            }
            else{
                if (handler != null) {
                    final View menu_row = v;
                    final int res_id = resourceToFormat;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            format.formatImageView(menu_row, res_id, bitmap, true);
                        }
                    });
                }
            }
        }
    }

    /**
     * Sets the sponsor image visibility from showSponsorLogo on a later pass of the list's
     * handler, and skips a null view.
     */
    private void updateSponsorLogo(final ImageView v)
    {
        list.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if(v != null)
                {
                    v.setVisibility(NavigationDrawerMenu.this.showSponsorLogo() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the adapter position, which counts the logo row when it is shown, while
        // entry.position is the entry index. Example: with the team logo shown, the first item
        // sits at adapter position 1 but has entry position 0, and the listener receives 1.
        MenuRow menuRow = this.listAdapter.itemAtIndex(position);

        NavigationMenuEntry entry = menuRow.entry;
        currentMenuItemPos = entry.position;

        // Redraws the visible rows so getItemView moves the selected background to the new row.
        this.list.invalidateViews();

        DLog.v("Clicked nav menu row and found entry: " + (entry != null));

        if (entry != null && this.listener != null) {
            listener.navigationItemClicked(entry, position);
        }
    }

    /**
     * Sets the selection from outside, for example when the shown screen changes without a tap; i
     * is an entry position, not an adapter position.
     */
    public void setPosition(int i){
        currentMenuItemPos = i;
        this.list.invalidateViews();
    }

    public int getPosition(){
        return currentMenuItemPos;
    }

    public void invalidateMenu(){
        this.list.invalidateViews();
    }

    /**
     * Callback for taps on enabled rows; it receives the tapped entry and its adapter position.
     */
    public interface NavigationDrawerListener {
        public void navigationItemClicked(NavigationMenuEntry item, int position);
    }

}
