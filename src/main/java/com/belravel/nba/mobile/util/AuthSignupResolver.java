/*
 * Maps a routed feature URL to the sign-up screen: it answers one feature key, builds the sign-up
 * wrapper fragment from the URL's flowType and viewID query values, and offers no Intent.
 */
package com.belravel.nba.mobile.util;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.register.SSOWrapperFragment;

public class AuthSignupResolver extends AbstractYcUrlResolver
{
    private static final String FEATURE_PARAM = "featureID";

    @Override
    public Fragment resolveFragment(YCUrl ycurl, Context context)
    {
        // parseYCUrl runs on the same url before the fragment is built, ahead of reading the
        // inherited title field.
        parseYCUrl(ycurl);
        return SSOWrapperFragment.newInstance(ycurl.getQueryParameter("flowType"), ycurl.getQueryParameter("viewID"), title);
    }

    @Override
    public String[] getFeatures()
    {
        return new String[] { "YC_AUTH_SIGNUP" };
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context)
    {
        // Returns no Intent, so the fragment is the only result this resolver builds.
        return null;
    }

}
