/*
 * Opens FeedbackActivity for FEEDBACK links, passing the defaultType parameter on as the feedback
 * type extra together with the feedback link label.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.feedback.FeedbackActivity;

public class FeedbackResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"FEEDBACK"};
    }

    @Override
    public Intent resolve(YCUrl ycurl, Context context) {
        // Read straight from the query without parseYCUrl and forwarded as it is, with no check on
        // its value.
        String feedbackId = ycurl.getQueryParameter("defaultType");

        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("feedback type", feedbackId);
        intent.putExtra("Extra default button link label", context.getString(R.string.feedback_open_link_label));

        return intent;
    }
}
