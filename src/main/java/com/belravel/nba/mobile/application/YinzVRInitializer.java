/*
 * Fills the VR player library's own Config, not the app's Config, with a title, color resource IDs
 * and a disclaimer, then adds that library's resolver for the given key to YCUrlResolver.
 */
package com.belravel.nba.mobile.application;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.vrplayer.config.Config;

public class YinzVRInitializer {

    public static void initialize(String title, String key) {
        Config.setActivityTitle(title);
        Config.setPrimaryColor(R.color.primary_text);
        Config.setSecondaryColor(R.color.secondary_text);
        Config.setDisclaimerString(R.string.cardboard_disclaimer);
        YCUrlResolver.get().addFeatureResolver(Config.getURLResolver(key));
    }

}
