package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.draft.analysis.PickAnalysisActivity;

/**
 * DRAFT_PLAYER opens the analysis of the draft pick with the link's id.
 */
public class DraftPlayerResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"DRAFT_PLAYER"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, PickAnalysisActivity.class);
        intent.putExtra("pick analysis article extra pick id", id);
        return intent;
    }
}
