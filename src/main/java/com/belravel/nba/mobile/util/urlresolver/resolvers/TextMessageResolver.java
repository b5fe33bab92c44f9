package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * TEXT_MESSAGE opens the messaging app with the number and body parameters filled in.
 */
public class TextMessageResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"TEXT_MESSAGE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        String number = ycUrl.getQueryParameter("number");
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number == null ? "" : number)));
        intent.putExtra("sms_body", ycUrl.getQueryParameter("body"));
        return intent;
    }
}
