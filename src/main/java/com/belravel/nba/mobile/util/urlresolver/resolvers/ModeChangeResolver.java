package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.mode.Mode;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * MODE_CHANGE switches the app to the mode with the link's id and keeps it for the next start; the
 * mode manager tells the screens to reload. Nothing is launched.
 */
public class ModeChangeResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"MODE_CHANGE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Mode mode = ModeManager.getModeWithId(id);
        if (mode != null) {
            ModeManager.setCurrentMode(mode);
            ModeManager.persistCurrentMode();
        }
        return null;
    }
}
