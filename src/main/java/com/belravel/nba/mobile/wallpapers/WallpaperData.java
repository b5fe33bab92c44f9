package com.belravel.nba.mobile.wallpapers;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The wallpapers feed: one Downloadable per Wallpaper node, in feed order.
 */
public class WallpaperData {
    public ArrayList<Downloadable> wallpapers = new ArrayList<>();

    public WallpaperData(Node root) {
        for (Node wallNode : root.getChildrenWithName("Wallpaper")) {
            wallpapers.add(new Downloadable(wallNode));
        }
    }
}
