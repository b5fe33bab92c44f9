package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.jazz.R;
import com.belravel.nbamoji.EmojiSelectionActivity;

/**
 * EMOJI opens the emoji picker, its manifest loaded from the link's url, or from the config server
 * (the config_base_url setting) when the link gives none.
 */
public class EmojiResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"EMOJI"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, EmojiSelectionActivity.class);
        intent.putExtra(EmojiSelectionActivity.EXTRA_CONFIG_SERVER_URL,
                url != null ? url : context.getString(R.string.config_base_url));
        return intent;
    }
}
