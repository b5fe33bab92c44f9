package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.injury.InjuryActivity;

/**
 * INJ opens the injury report for the link's game or team (gameID, teamID or id).
 */
public class InjuryReportResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"INJ", "INJURY"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        String reportId = ycUrl.getQueryParameter("gameID");
        if (TextUtils.isEmpty(reportId)) reportId = ycUrl.getQueryParameter("teamID");
        if (TextUtils.isEmpty(reportId)) reportId = id;
        Intent intent = InjuryActivity.createIntent(context, 1, reportId);
        if (!TextUtils.isEmpty(title)) intent.putExtra(InjuryActivity.EXTRA_TITLE, title);
        return intent;
    }
}
