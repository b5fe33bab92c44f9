/*
 * Maps the WALLPAPERS feature to an Intent for WallpaperActivity.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.wallpapers.WallpaperActivity;

/**
 * A {@link AbstractYcUrlResolver} that handles the WALLPAPERS feature.
 */
public class WallpapersResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] { "WALLPAPERS" };
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        // No query parameters are read, so every WALLPAPERS link opens the same screen.
        return new Intent(context, WallpaperActivity.class);
    }

}
