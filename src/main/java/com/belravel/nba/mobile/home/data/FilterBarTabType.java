package com.belravel.nba.mobile.home.data;

/**
 * Whether the home list tabs are drawn as text or as icons.
 */
public enum FilterBarTabType {
    TEXT, ICON;

    static FilterBarTabType fromString(String s) {
        return ICON.name().equalsIgnoreCase(s) ? ICON : TEXT;
    }
}
