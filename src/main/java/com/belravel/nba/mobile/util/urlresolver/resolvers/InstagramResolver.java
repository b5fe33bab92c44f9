package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nba.mobile.media.photos.RedesignPhotoThumbsActivity;

/**
 * INSTAGRAM opens the photo thumbnails of the team's Instagram gallery, loaded from the link's
 * path.
 */
public class InstagramResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"INSTAGRAM"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, RedesignPhotoThumbsActivity.class);
        intent.putExtra("Photo thumbs activity extra gallery id", id);
        intent.putExtra("Photo thumbs activity extra name", title);
        intent.putExtra("Photo thumbs activity extra gallery type", PhotoThumbsActivity.GalleryType.INSTAGRAM.toString());
        intent.putExtra("Photo thumbs activity extra path", path);
        return intent;
    }
}
