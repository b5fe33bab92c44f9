package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.live.cameras.CameraSelectionActivity;

/**
 * REPLAY_ANGLES opens the camera angles of the replay with the link's id.
 */
public class ReplayAnglesResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"REPLAY_ANGLES"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, CameraSelectionActivity.class);
        intent.putExtra("Camera seelction extra replay id", id);
        intent.putExtra("Camera seelction extra replay title", title);
        return intent;
    }
}
