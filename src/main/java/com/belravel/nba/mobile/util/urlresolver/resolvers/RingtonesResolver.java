package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.media.audio.AudioDownloadActivity;

/**
 * RINGTONES opens the ringtone list loaded from the link's path.
 */
public class RingtonesResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"RINGTONES"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, AudioDownloadActivity.class);
        intent.putExtra(AudioDownloadActivity.EXTRA_PATH, path);
        if (!TextUtils.isEmpty(title)) intent.putExtra(AudioDownloadActivity.EXTRA_TITLE, title);
        intent.putExtra(AudioDownloadActivity.EXTRA_ANALYTICS_RES_MAJOR, majorResource);
        return intent;
    }
}
