package com.belravel.common.android.ui.menu;

import android.content.Context;
import android.os.Bundle;

import com.belravel.common.android.ui.menu.side.SideNavigationMenu;

/**
 * Test helper: a menu activity to run on what the app's start sets up, and the menus it loads.
 */
public class MenuScreens {

    /** The activity under test, on an AppCompat theme without a window action bar. */
    public static class MenuActivity extends YinzMenuActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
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
}
