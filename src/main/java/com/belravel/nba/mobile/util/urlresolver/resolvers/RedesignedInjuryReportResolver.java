package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.injury.InjuryFragment;

/**
 * The redesigned INJ: the same screen as a link, and the injury list where a fragment is asked
 * for.
 */
public class RedesignedInjuryReportResolver extends InjuryReportResolver {

    @Override
    public Fragment resolveFragment(YCUrl ycUrl, Context context) {
        return InjuryFragment.createFragment(1, ycUrl.getQueryParameter("teamID"), true);
    }
}
