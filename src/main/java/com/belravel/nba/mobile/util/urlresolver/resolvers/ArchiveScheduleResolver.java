package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import androidx.fragment.app.Fragment;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.schedulearchive.ScheduleArchiveActivity;
import com.belravel.nba.mobile.schedulearchive.archive.ScheduleArchiveArchiveFragment;

/**
 * ARCHIVE_SCHEDULE: the schedule archive of the link's year (the current one when it has none), on
 * its own screen as a link and as a fragment where one is asked for.
 */
public class ArchiveScheduleResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"ARCHIVE_SCHEDULE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return new Intent(context, ScheduleArchiveActivity.class).putExtra(ScheduleArchiveActivity.EXTRA_YEAR, ycUrl.getQueryParameter("year"));
    }

    @Override
    public Fragment resolveFragment(YCUrl ycUrl, Context context) {
        String year = ycUrl.getQueryParameter("year");
        return TextUtils.isEmpty(year) ? ScheduleArchiveArchiveFragment.newInstance() : ScheduleArchiveArchiveFragment.newInstance(year);
    }
}
