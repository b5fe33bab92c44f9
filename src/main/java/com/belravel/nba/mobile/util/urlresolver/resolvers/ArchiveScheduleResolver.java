package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import androidx.fragment.app.Fragment;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.schedulearchive.archive.ScheduleArchiveArchiveFragment;

/**
 * ARCHIVE_SCHEDULE is shown as a fragment: the schedule archive of the link's year (the current
 * one when it has none). It has no screen of its own, so resolve gives null.
 */
public class ArchiveScheduleResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"ARCHIVE_SCHEDULE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return null;
    }

    @Override
    public Fragment resolveFragment(YCUrl ycUrl, Context context) {
        String year = ycUrl.getQueryParameter("year");
        return TextUtils.isEmpty(year) ? ScheduleArchiveArchiveFragment.newInstance() : ScheduleArchiveArchiveFragment.newInstance(year);
    }
}
