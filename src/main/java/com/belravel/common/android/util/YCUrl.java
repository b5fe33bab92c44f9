package com.belravel.common.android.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A link inside the app: yc://feature/NAME?params or yc://action/NAME?params. Any other scheme is a
 * plain web link. Kept as its text, so it can travel in an intent.
 */
public class YCUrl implements Serializable {
    public static final String SCHEME = "yc";
    public static final String AUTHORITY_FEATURE = "feature";
    public static final String AUTHORITY_ACTION = "action";

    private final String url;
    private transient Uri uri;

    public YCUrl(String url) {
        this.url = (url == null) ? "" : url.trim();
    }

    private Uri uri() {
        if (uri == null) uri = Uri.parse(url);
        return uri;
    }

    public String toStringUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(url);
    }

    public boolean isYCLink() {
        return SCHEME.equalsIgnoreCase(uri().getScheme());
    }

    public String getAuthority() {
        String authority = uri().getAuthority();
        return (authority == null) ? "" : authority;
    }

    public String getPath() {
        return uri().getPath();
    }

    public String getFirstPathSegment() {
        List<String> segments = uri().getPathSegments();
        return segments.isEmpty() ? "" : segments.get(0);
    }

    public String getLastPathSegment() {
        String segment = uri().getLastPathSegment();
        return (segment == null) ? "" : segment;
    }

    /**
     * The feature or action name of a yc link: its first path segment.
     */
    public String getBelraVelId() {
        return getFirstPathSegment();
    }

    public boolean isBelraVelFeature() {
        return isYCLink() && AUTHORITY_FEATURE.equalsIgnoreCase(getAuthority());
    }

    public boolean isBelraVelFeature(String feature) {
        return isBelraVelFeature() && getFirstPathSegment().equalsIgnoreCase(feature);
    }

    public boolean isBelraVelAction(String action) {
        return isYCLink() && AUTHORITY_ACTION.equalsIgnoreCase(getAuthority()) && getFirstPathSegment().equalsIgnoreCase(action);
    }

    public boolean isLinkTicketmasterFeature() {
        return isYCLink() && getFirstPathSegment().toUpperCase(Locale.US).startsWith("TM_");
    }

    public boolean hasQueryParameter(String name) {
        return uri().isHierarchical() && uri().getQueryParameter(name) != null;
    }

    public String getQueryParameter(String name) {
        if (!uri().isHierarchical()) return null;
        return uri().getQueryParameter(name);
    }

    public String getQueryParameterIgnoreCase(String name) {
        if (!uri().isHierarchical()) return null;
        for (String key : uri().getQueryParameterNames()) {
            if (key.equalsIgnoreCase(name)) return uri().getQueryParameter(key);
        }
        return null;
    }

    /**
     * The query as name to value, in the link's order; null when the link has no query.
     */
    public Map<String, String> getQueryParameterToValueMap() {
        if (!uri().isHierarchical() || uri().getQueryParameterNames().isEmpty()) return null;
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String key : uri().getQueryParameterNames()) {
            map.put(key, uri().getQueryParameter(key));
        }
        return map;
    }
}
