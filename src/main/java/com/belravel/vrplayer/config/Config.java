/*
 * Holds process-wide static settings for the VR player screen and lazily creates one URL resolver.
 * The resolver turns a YCUrl's query parameters into an Intent that opens CardboardActivity. It is
 * cached in a static field and shared by every caller of getURLResolver.
 */
package com.belravel.vrplayer.config;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.integrations.IntegrationYCUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.vrplayer.CardboardActivity;
import com.belravel.vrplayer.R;

public class Config {

    public static void setPrimaryColor(int color) {
        primaryColor = color;
    }

    public static void setSecondaryColor(int color) {
        secondaryColor = color;
    }

    public static void setDisclaimerString(int disclaimerString) {
        Config.disclaimerString = disclaimerString;
    }

    public static void setActivityTitle(String activityTitle) {
        Config.activityTitle = activityTitle;
    }

    public static int primaryColor;
    public static int secondaryColor;
    public static int disclaimerString = R.string.disclaimer;

    public static String activityTitle = "VR Video";

    public static int defaultTitle = -1;
    public static int defaultDescription = -1;

    public static IntegrationYCUrlResolver urlResolver;

    /**
     * Creates the resolver only when none is cached, so only the first call's feature counts. For
     * example, getURLResolver("A") followed by getURLResolver("B") returns the same object, whose
     * getFeature() is "A".
     */
    public static IntegrationYCUrlResolver getURLResolver(final String feature) {
        if (urlResolver == null) {
            urlResolver = new CardboardURLResolver(feature);
        }
        return urlResolver;
    }

    public static IntegrationYCUrlResolver getURLResolver() {
        // Passes "CARDBOARD_PLAYER" as the feature, which takes effect only if no resolver is
        // cached yet.
        return getURLResolver("CARDBOARD_PLAYER");
    }

    static class CardboardURLResolver extends IntegrationYCUrlResolver {

        /**
         * Because this field is static, constructing another CardboardURLResolver overwrites the
         * name reported by every existing instance.
         */
        private static String featureName;

        public CardboardURLResolver(String featureName) {
            CardboardURLResolver.featureName = featureName;
        }

        @Override
        public String getFeature() {
            return featureName;
        }

        @Override
        public String[] getFeatures() {
            // Builds a new one-element array on each call, so a caller that changes it does not
            // affect the resolver.
            return new String[]{featureName};
        }

        @Override
        public Intent resolve(YCUrl ycUrl, Context context) {
            // The Intent always targets CardboardActivity. A URL with none of the four parameters
            // set yields a bare Intent with no extras.
            Intent intent = new Intent(context, CardboardActivity.class);

            // A missing or empty parameter puts no extra, so the activity keeps its default.
            if (!TextUtils.isEmpty(ycUrl.getQueryParameter("title"))) {
                intent.putExtra("Cardboard Activity Extra Title", ycUrl.getQueryParameter("title"));
            }

            if (!TextUtils.isEmpty(ycUrl.getQueryParameter("description"))) {
                intent.putExtra("Cardboard Activity Extra Description", ycUrl.getQueryParameter("description"));
            }

            if (!TextUtils.isEmpty(ycUrl.getQueryParameter("url"))) {
                intent.putExtra("Cardboard Activity Extra Video URL", ycUrl.getQueryParameter("url"));
            }

            // Like the checks above, this skips missing and empty values. Any other text, such as
            // "yes", parses to false rather than being skipped.
            if (!TextUtils.isEmpty(ycUrl.getQueryParameter("isLive"))) {
                intent.putExtra("Cardboard Activity Extra Is Live", Boolean.parseBoolean(ycUrl.getQueryParameter("isLive")));
            }
            return intent;
        }
    }
}
