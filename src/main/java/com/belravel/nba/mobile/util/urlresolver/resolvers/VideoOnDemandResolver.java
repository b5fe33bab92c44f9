/*
 * Builds an Intent that plays a video for the VOD feature. resolve first lets parseYCUrl fill in
 * the inherited url, title and resource fields. If no url was given but a localFilename was, the
 * video comes from a raw resource and plays in VideoPlayerActivity. Otherwise a MediaItem is built
 * with an ad channel and played in ImaVideoPlayerActivity.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.video.VideoPlayerActivity;
import com.belravel.nba.mobile.video.ima.ImaVideoPlayerActivity;

/**
 * An implementation of a {@link com.belravel.common.android.util.YcUrlResolver} which resolves a url to an
 * {@link Intent} that will start a video player activity and play a video.
 *
 */
public class VideoOnDemandResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {

        parseYCUrl(ycUrl);

        DLog.v("YCUrl", "Video url found: " + url);

        boolean localFile = false;

        // The local-file path is taken only when url is empty, so a link that has both parameters
        // plays the remote url.
        if(TextUtils.isEmpty(url) && !TextUtils.isEmpty(ycUrl.getQueryParameter("localFilename"))) {
            localFile = true;
            url = android.content.ContentResolver.SCHEME_ANDROID_RESOURCE + "://"+context.getPackageName()+"/raw/"+ycUrl.getQueryParameter("localFilename");
        }

        Intent video_intent;

        if(localFile) {
            video_intent = new Intent(context, VideoPlayerActivity.class);
            // The local player gets only the url, with no title, ad channel or analytics extras.
            video_intent.putExtra("Video player activity extra url", url);
        } else {
            String adChannel = ycUrl.getQueryParameter("adChannel");
            // A missing or empty adChannel falls back to the vod_default_ad_channel string
            // resource.
            if(TextUtils.isEmpty(adChannel)) {
                adChannel = context.getString(R.string.vod_default_ad_channel);
            }

            // The MediaItem carries the url, the ad channel and the title; the analytics resources
            // travel as separate extras.
            MediaItem _item = new MediaItem(url);
            _item.ad_channel = adChannel;
            _item.title = title;
            video_intent = new Intent(context, ImaVideoPlayerActivity.class);
            video_intent.putExtra("Video player activity extra media item", _item);
            video_intent.putExtra("Video player activity extra analytics major res", majorResource);
            video_intent.putExtra("Video player activity extra analytics minor res", minorResource);
            video_intent.putExtra("Extra default button link label", context.getString(R.string.vod_open_link_label));


        }

        return video_intent;
    }

    @Override
    public String[] getFeatures() {
        return new String[] { "VOD" };
    }

}
