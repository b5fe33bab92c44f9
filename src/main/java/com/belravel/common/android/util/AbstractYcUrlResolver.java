package com.belravel.common.android.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

/**
 * YC-URL Resolver Base Class
 */
public abstract class AbstractYcUrlResolver {

    /**
     * Resolve YC URL
     *
     * @param ycurl the YCURL to resolve
     * @return resolved intent
     */
    public abstract Intent resolve(YCUrl ycurl, Context context);

    /**
     * Resolve YC URL
     *
     * @param ycurl the YCURL to resolve
     * @return resolved fragment
     */
    public Fragment resolveFragment(YCUrl ycurl, Context context) {
        // The default refuses fragment resolution; subclasses that support fragments override this
        // method.
        throw new IllegalStateException("Resolver needs to configured to return a fragment");
    }

    /**
     * Get list of YCURL features supported by the resolver
     * based on "first path segment" of the YC URL, i.e. scheme://feature/...?params
     *
     * @return [ "feature" ]
     */
    public abstract String[] getFeatures();

    /**
     * Gets an intent should the intent resolver be expected to handle intents for an external
     * integration
     * @return the intent that this resolver can't translate to a fragment and is expecting an
     * external integration to handle
     */
    protected static Intent getDeferToIntegrationIntent() {
        // this intent will notify intent resolver and super classes that further determination is required
        return new Intent(DeferExternalIntentAction);
    }

    /**
     * Copies the query fields of the URL into the protected fields. Call it before reading them in
     * resolve; a second call overwrites them.
     */
    protected void parseYCUrl(YCUrl ycurl) {
        // resolution data
        feature = ycurl.getFirstPathSegment();
        DLog.v("YCUrlResolver", "feature found: " + feature);
        majorResource = ycurl.getQueryParameter("majorResource");
        minorResource = ycurl.getQueryParameter("minorResource");
        title = ycurl.getQueryParameter("title");
        path = ycurl.getQueryParameter("path");
        id = ycurl.getQueryParameter("id");
        // "androidUrl" takes precedence, and "url" is only read when it is missing or empty.
        url = ycurl.getQueryParameter("androidUrl");
        if (TextUtils.isEmpty(url)) url = ycurl.getQueryParameter("url");

        // Alias keys are tried in order: majorResource, then resourceMajor, then resMajor. The
        // first non-empty value wins.
        if (TextUtils.isEmpty(majorResource)) majorResource = ycurl.getQueryParameter("resourceMajor");
        if (TextUtils.isEmpty(majorResource)) majorResource = ycurl.getQueryParameter("resMajor");

        // The same alias order applies to the minor resource: minorResource, then resourceMinor,
        // then resMinor.
        if (TextUtils.isEmpty(minorResource)) minorResource = ycurl.getQueryParameter("resourceMinor");
        if (TextUtils.isEmpty(minorResource)) minorResource = ycurl.getQueryParameter("resMinor");
    }

    protected String feature, majorResource, minorResource, title, path, id, url;

    /**
     * Used as the Intent action that marks an intent to be resolved by an external integration;
     * compare against this constant.
     */
    public static final String DeferExternalIntentAction = "Defer resolving to external integrations";
}
