package com.belravel.common.android.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.location.YinzLocationManager;
import com.belravel.common.android.media.DockedPlayerManager;
import com.belravel.common.android.ui.menu.side.SideNavigationMenu;
import com.belravel.common.android.ui.tabs.YinzBottomTabBar;
import com.belravel.common.android.util.VideoSplashHelper;
import com.belravel.nba.jazz.R;

/**
 * Test helper: sets the resource ids and hand-ins that the app's configuration gives a menu
 * activity, and a menu activity to run.
 */
public class MenuScreens {

    public static final String EXTRA_URL = "menu screens url";

    /** The activity under test, on an AppCompat theme without a window action bar. */
    public static class MenuActivity extends YinzMenuActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    /** What a tapped entry opens. */
    public static class TargetActivity extends Activity {
    }

    /** What the app's configuration sets at start. */
    public static void configure(Context context) {
        YinzActivity.STATUS_BAR_COLOR = R.color.yinz_titlebar_background;
        YinzMenuActivity.RESOURCE_LAYOUT = R.layout.yinz_menu_activity;
        YinzMenuActivity.RESOURCE_ID_DRAWER_LAYOUT = R.id.yinz_menu_activity_drawer;
        YinzMenuActivity.RESOURCE_SIDE_ROOT = R.id.yinz_menu_activity_side_root;
        YinzMenuActivity.RESOURCE_ID_TITLEBAR = R.id.yinz_menu_activity_titlebar;
        YinzMenuActivity.RESOURCE_ID_FRAME = R.id.yinz_menu_activity_frame;
        YinzMenuActivity.RESOURCE_ID_MEDIA_PLAYER = R.id.yinz_menu_activity_media_player;
        YinzMenuActivity.RESOURCE_ID_SPONSOR_IMAGE = R.id.yinz_menu_activity_sponsor_image;
        YinzMenuActivity.RESOURCE_ID_AD_FRAME = R.id.yinz_menu_activity_ad_frame;
        YinzMenuActivity.RESOURCE_ID_AD_VIEW = R.id.yinz_menu_activity_ad_view;
        YinzMenuActivity.RESOURCE_ID_AD_BUTTON = R.id.yinz_menu_activity_ad_button;
        YinzMenuActivity.RESOURCE_ID_FULL_PAGE_AD_FRAME = R.id.yinz_menu_activity_full_page_ad_frame;
        YinzMenuActivity.RESOURCE_ID_FULL_PAGE_AD_IMAGE_FRAME = R.id.yinz_menu_activity_full_page_ad_image_frame;
        YinzMenuActivity.RESOURCE_ID_FULL_PAGE_AD_VIEW = R.id.yinz_menu_activity_full_page_ad_view;
        YinzMenuActivity.RESOURCE_ID_FULL_PAGE_AD_BUTTON = R.id.yinz_menu_activity_full_page_ad_button;
        YinzMenuActivity.RESOURCE_ID_FULL_SCREEN_AD_FRAME = R.id.yinz_menu_activity_full_screen_ad_frame;
        YinzMenuActivity.RESOURCE_ID_FULL_SCREEN_AD_WEB_VIEW = R.id.yinz_menu_activity_full_screen_ad_web_view;
        YinzMenuActivity.RESOURCE_ID_FULL_SCREEN_AD_BUTTON = R.id.yinz_menu_activity_full_screen_ad_button;
        YinzMenuActivity.RESOURCE_ID_SIDE_MENU = R.id.yinz_menu_activity_side_menu;
        YinzMenuActivity.RESOURCE_ID_SIDE_MENU_CONTAINER = R.id.yinz_menu_activity_side_menu_container;
        YinzMenuActivity.RESOURCE_ID_ACTIVITY_TAB_BAR_LAYOUT = R.id.yinz_menu_activity_tab_bar_layout;
        YinzMenuActivity.RESOURCE_ID_ACTIVITY_TAB_BAR = R.id.yinz_menu_activity_tab_bar;
        YinzMenuActivity.RESOURCE_ID_MENU_ICON = R.drawable.yinz_icon_menu;
        YinzMenuActivity.RESOURCE_ID_STRING_DRAWER_OPEN = R.string.yinz_drawer_open;
        YinzMenuActivity.RESOURCE_ID_STRING_DRAWER_CLOSE = R.string.yinz_drawer_close;
        YinzMenuActivity.RESOURCE_BOTTOM_BAR_ITEMS = R.integer.yinz_bottom_bar_items;
        YinzToolbar.RESOURCE_ID_VIEW_RIGHT = R.layout.yinz_titlebar_right_frame;
        YinzToolbar.RESOURCE_LAYOUT_BUTTON_ICON = R.layout.yinz_titlebar_icon_button;
        YinzToolbar.RESOURCE_ID_BUTTON_ICON = R.id.yinz_titlebar_icon;
        YinzToolbar.RESOURCE_LAYOUT_UNTINTED_BUTTON_ICON = R.layout.yinz_titlebar_icon_button;
        YinzToolbar.RESOURCE_ID_BUTTON_UNTINTED_ICON = R.id.yinz_titlebar_icon;
        SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU = R.layout.yinz_side_menu;
        SideNavigationMenu.RESOURCE_ID_LIST = R.id.yinz_side_menu_list;
        SideNavigationMenu.RESOURCE_ID_LAYOUT_MENU_LIST_ITEM = R.layout.yinz_side_menu_item;
        SideNavigationMenu.RESOURCE_ID_MENU_LIST_ITEM_LABEL = R.id.yinz_side_menu_item_label;
        SideNavigationMenu.RESOURCE_ID_MENU_LIST_ITEM_ICON = R.id.yinz_side_menu_item_icon;
        SideNavigationMenu.RESOURCE_ID_MENU_LIST_ITEM_INDICATOR = R.id.yinz_side_menu_item_indicator;
        SideNavigationMenu.RESOURCE_ID_ITEM_BG_STATE = R.drawable.yinz_menu_item_background;
        SideNavigationMenu.RESOURCE_ID_ITEM_BG_SELECTED = R.drawable.yinz_menu_item_selected;
        YinzBottomTabBar.RESOURCE_ID_TAB_LAYOUT = R.layout.yinz_bottom_tab;
        YinzBottomTabBar.RESOURCE_ID_TAB_MENU_LINEAR_LAYOUT = R.id.yinz_bottom_tab;
        YinzBottomTabBar.RESOURCE_ID_ICON = R.id.yinz_bottom_tab_icon;
        YinzBottomTabBar.RESOURCE_ID_LABEL = R.id.yinz_bottom_tab_label;
        YinzBottomTabBar.RESOURCE_ID_LABEL_COLOR = R.color.yinz_tab_selected;
        YinzBottomTabBar.RESOURCE_ID_ICON_COLOR = R.color.yinz_tab_selected;
        YinzBottomTabBar.RESOURCE_ID_UNSELECTED_TAB_TINT = R.color.yinz_tab_unselected;
        YinzBottomTabBar.RESOURCE_ID_ICON_MORE = R.drawable.yinz_icon_more;
        YinzBottomTabBar.RESOURCE_ID_ICON_MORE_TEXT = R.string.yinz_more;

        AnalyticsManager.RES_STRING_URL_REPORT = R.string.analytics_report_url;
        AnalyticsManager.RES_STRING_GAN_ID = R.string.analytics_gan_id;
        YinzLocationManager.init(context);
        YinzMenuActivity.videoSplashHelper = new VideoSplashHelper(context);
        YinzMenuActivity.dockedPlayerManager = new NoDockedPlayer();
        // the app's URL resolver: an entry's url opens TargetActivity with the url in an extra
        YinzMenuActivity.INTENT_RESOLVER = new YinzMenuActivity.NavigationMenuIntentResolver() {
            @Override
            public Intent intentForEntryNoAnalytics(Context c, NavigationMenuEntry e) {
                return new Intent(c, TargetActivity.class).putExtra(EXTRA_URL, e.url);
            }

            @Override
            public Intent intentForEntry(Context c, NavigationMenuEntry e) {
                return intentForEntryNoAnalytics(c, e);
            }
        };
        YinzMenuActivity.GET_YCURL = i -> i.getStringExtra(EXTRA_URL);
        YinzMenuActivity.NETWORK_MENU_CONFIG = true;
    }

    /** Saves the menu config that the side menu loads. */
    public static void saveMenu(Context context, String menuXml) {
        context.getSharedPreferences(SideNavigationMenu.PREFS_FILE, Context.MODE_PRIVATE).edit()
                .putString(SideNavigationMenu.PREFS_MENU_CONFIG, menuXml).commit();
    }

    /**
     * A menu config with one item per name; each item links to yc://feature/NAME, and the item
     * named in root is the root of the navigation stack.
     */
    public static String menu(boolean bottomNav, String root, String... names) {
        StringBuilder xml = new StringBuilder("<Menu><Data><Entry Key=\"AndroidBottomNav\" Value=\"" + bottomNav + "\"/></Data><Items>");
        for (String name : names)
            xml.append("<Item Name=\"").append(name).append("\" Type=\"WEBSITE\" IsRoot=\"").append(name.equals(root))
                    .append("\"><Title>").append(name)
                    .append("</Title><Url>yc://feature/").append(name.toUpperCase()).append("</Url></Item>");
        return xml.append("</Items><Links/></Menu>").toString();
    }

    private static class NoDockedPlayer implements DockedPlayerManager {
        public boolean showAudioDockedPlayer() { return false; }
        public boolean showVideoDockedPlayer() { return false; }
        public View getAudioDockedView(Activity activity, ViewGroup container) { return null; }
        public View getVideoDockedView(Activity activity, ViewGroup container) { return null; }
        public void clearObservers(Activity activity) { }
        public void saveVideoLastKnownPosition(Activity activity) { }
    }
}
