package com.belravel.nba.mobile.media;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.model.MediaItem;

/**
 * Builds (and, when asked, starts) the player intent for a partner-hosted video.
 */
public interface TurnerLauncherInterface {
    Intent launchVideo(Context context, MediaItem item, String major_id, boolean launchVideo);
}
