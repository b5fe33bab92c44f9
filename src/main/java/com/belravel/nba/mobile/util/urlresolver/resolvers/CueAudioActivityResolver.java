package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * CUE_AUDIO (the in-arena light show) belongs to an integration: the link is handed on to the one
 * registered for it.
 */
public class CueAudioActivityResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"CUE_AUDIO"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return getDeferToIntegrationIntent();
    }
}
