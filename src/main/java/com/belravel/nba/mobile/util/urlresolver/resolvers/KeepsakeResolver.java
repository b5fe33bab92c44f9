package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.keepsake.KeepsakeActivity;

/**
 * KEEPSAKE opens the keepsake photo maker under the link's title.
 */
public class KeepsakeResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"KEEPSAKE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, KeepsakeActivity.class);
        if (!TextUtils.isEmpty(title)) intent.putExtra(KeepsakeActivity.EXTRA_TITLE, title);
        return intent;
    }
}
