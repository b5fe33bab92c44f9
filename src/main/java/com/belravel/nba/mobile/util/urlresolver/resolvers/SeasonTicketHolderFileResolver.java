package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.web.DownloadWebActivity;
import com.belravel.nba.mobile.web.WebActivity;

/**
 * STH_FILE opens the season ticket holder page at the link's url in the download web screen, which
 * saves the file at downloadUrl.
 */
public class SeasonTicketHolderFileResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"STH_FILE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, DownloadWebActivity.class);
        intent.putExtra(WebActivity.EXTRA_URL, url);
        intent.putExtra(WebActivity.EXTRA_TITLE, title);
        intent.putExtra(DownloadWebActivity.EXTRA_DOWNLOAD_URL, ycUrl.getQueryParameter("downloadUrl"));
        intent.putExtra(DownloadWebActivity.EXTRA_AUTHORIZED, true);
        return intent;
    }
}
