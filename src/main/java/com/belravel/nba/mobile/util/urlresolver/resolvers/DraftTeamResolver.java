package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.draft.analysis.TeamAnalysisActivity;

/**
 * DRAFT_TEAM opens the draft analysis of the team with the link's id.
 */
public class DraftTeamResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"DRAFT_TEAM"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, TeamAnalysisActivity.class);
        intent.putExtra(TeamAnalysisActivity.EXTRA_ID, id);
        return intent;
    }
}
