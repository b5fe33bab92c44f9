package com.belravel.nba.mobile.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.unity3d.player.UnityDispatcherActivity;

/**
 * UNITY, an action, opens the team's augmented reality experience.
 */
public class JazzUnityResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"UNITY"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return new Intent(context, UnityDispatcherActivity.class);
    }
}
