package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.home.NBAHomeActivity;

/**
 * CARD_HOME brings the cards home screen back to the top of the stack.
 */
public class CardHomeResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"CARD_HOME"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        Intent intent = new Intent(context, NBAHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
