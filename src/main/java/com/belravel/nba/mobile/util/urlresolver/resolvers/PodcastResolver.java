package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.media.audio.AudioActivity;
import com.belravel.nba.mobile.media.data.SerializableMediaItem;

/**
 * PODCAST plays the episode at the link's url in the audio player.
 */
public class PodcastResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"PODCAST"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        MediaItem item = new MediaItem(url);
        item.title = title;
        Intent intent = new Intent(context, AudioActivity.class);
        intent.putExtra(AudioActivity.EXTRA_ITEM, new SerializableMediaItem(item));
        intent.putExtra(AudioActivity.EXTRA_ANALYTICS_RES_MAJOR, majorResource);
        return intent;
    }
}
