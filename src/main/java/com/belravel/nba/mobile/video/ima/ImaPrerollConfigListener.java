/*
 * Starts the player activity's preroll setup when the preroll configuration arrives, ignoring a
 * null configuration.
 */
package com.belravel.nba.mobile.video.ima;

import com.belravel.common.android.ads.PrerollConfig;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

public class ImaPrerollConfigListener implements YinzMenuActivity.PrerollConfigListener {

    @Override
    public void onPrerollConfigLoaded(PrerollConfig preroll) {
        if (preroll != null)
            ImaVideoPlayerActivity.initPreroll(preroll);
    }
}
