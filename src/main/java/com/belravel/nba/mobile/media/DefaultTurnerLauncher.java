/*
 * Builds an Intent for VideoPlayerActivity carrying the item's url, title and id plus the major
 * analytics id. When launchVideo is true, it also sets the turner flag and starts the activity.
 * The intent is returned in both cases, but it carries the flag only when it was started here.
 */
package com.belravel.nba.mobile.media;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.video.VideoPlayerActivity;

public class DefaultTurnerLauncher implements TurnerLauncherInterface {
    @Override
    public Intent launchVideo(Context context, MediaItem item, String major_id, boolean launchVideo) {
        Intent in = new Intent(context, VideoPlayerActivity.class);
        in.putExtra("Video player activity extra url", item.url);
        in.putExtra("Video player activity extra analytics video title", item.title);
        in.putExtra("Video player activity extra analytics major res", major_id);
        in.putExtra("Video player activity extra analytics minor res", item.id);
        if (launchVideo){
            in.putExtra("Video player activity boolean is turner video", true);
            context.startActivity(in);
        }
        return in;
    }
}
