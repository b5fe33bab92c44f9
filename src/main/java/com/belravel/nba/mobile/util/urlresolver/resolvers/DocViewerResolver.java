package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.web.WebActivity;

/**
 * DOC_VIEWER shows the document at the link's url in the web screen through the document viewer.
 */
public class DocViewerResolver extends AbstractYcUrlResolver {

    /**
     * The DOC_VIEWER link for a document address. The address is encoded whole, so its own query
     * parameters reach resolve() as part of the url.
     */
    public static YCUrl linkFor(String documentUrl) {
        return new YCUrl("yc://feature/DOC_VIEWER/?url=" + Uri.encode(documentUrl));
    }

    @Override
    public String[] getFeatures() {
        return new String[] {"DOC_VIEWER"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String docUrl = viewerUrl(url);
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WebActivity.EXTRA_URL, docUrl);
        intent.putExtra(WebActivity.EXTRA_TITLE, title);
        intent.putExtra(WebActivity.EXTRA_ENABLE_BUILT_IN_ZOOM, true);
        return intent;
    }

    /** The document viewer's address for url; an address already on docs.google.com is kept as it is. */
    static String viewerUrl(String url) {
        return url.startsWith("https://docs.google.com") ? url : "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url, ":/");
    }
}
