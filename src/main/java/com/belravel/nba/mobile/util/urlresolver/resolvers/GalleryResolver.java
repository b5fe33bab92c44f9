/*
 * Links photo galleries both ways. resolve turns a GALLERY url into an intent for one of two
 * thumbnail screens, with the gallery's id, title, type, date and loading path as extras.
 * buildURLFromMediaItem writes a GALLERY url from a MediaItem.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nba.mobile.media.photos.RedesignPhotoGridThumbsActivity;
import com.belravel.nba.mobile.media.photos.RedesignPhotoThumbsActivity;
import com.belravel.nba.mobile.util.config.Config;

public class GalleryResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"GALLERY"};
    }

    @Override
    public Intent resolve(YCUrl ycurl, Context context) {
        parseYCUrl(ycurl);
        Intent intent;
        // Config.USE_REDESIGN_FEATURE_PAGES picks the grid screen; otherwise the other thumbnail
        // screen is used. Both get the same extras below.
        if(Config.USE_REDESIGN_FEATURE_PAGES){
            intent = new Intent(context, RedesignPhotoGridThumbsActivity.class);
        } else {
            intent = new Intent(context, RedesignPhotoThumbsActivity.class);
        }

        String typeId = ycurl.getQueryParameter("type");
        String dateTaken = ycurl.getQueryParameter("date");

        intent.putExtra("Photo thumbs activity extra gallery id", id);
        intent.putExtra("Photo thumbs activity extra name", title);
        intent.putExtra("Photo thumbs activity extra gallery type", typeId);
        intent.putExtra("Photo thumbs activity extra date", dateTaken);

        String path = ycurl.getQueryParameter("path");
        // A missing or empty path parameter falls back to the LOADING_PATH_PHOTOS string resource.
        if (TextUtils.isEmpty(path)) {
            path = context.getString(R.string.LOADING_PATH_PHOTOS);
        }

        intent.putExtra("Photo thumbs activity extra path", path);
        intent.putExtra("Extra default button link label", context.getString(R.string.gallery_open_link_label));

        return intent;
    }

    public static String buildURLFromMediaItem(MediaItem mediaItem) {
        StringBuilder url = new StringBuilder();
        url.append("yc://FEATURE/GALLERY?id=");
        url.append(mediaItem.id);
        url.append("&type=" + PhotoThumbsActivity.GalleryType.MEDIA.toString());
        url.append("&title=" + mediaItem.title);
        url.append("&date=" + mediaItem.date);
        return url.toString();
    }
}
