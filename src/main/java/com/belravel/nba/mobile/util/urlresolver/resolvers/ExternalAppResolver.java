/*
 * Opens another app through a deep link, or offers its store page or a notice when it is absent.
 * resolve checks the packageName parameter with isAppInstalled; when found it returns a new-task
 * VIEW intent for the deep link. Otherwise launchOrDownloadApp starts activities or shows popups
 * itself, and resolve returns null. promptDownload builds the two-button popup whose confirm
 * action opens the store listing.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.jazz.R;

public class ExternalAppResolver extends AbstractYcUrlResolver {

    /**
     * Store listing prefix; the package name is appended, so com.example.app gives
     * ...details?id=com.example.app.
     */
    private static final String GOOGLE_PLAY_APP_URL = "https://play.google.com/store/apps/details?id=";

    @Override
    public String[] getFeatures() {
        return new String[] {"EXTERNAL_APP"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        DLog.v("YCUrl", "Resolving external app");
        parseYCUrl(ycUrl);
        String packageName = ycUrl.getQueryParameter("packageName");
        String appUrl = ycUrl.getQueryParameter("androidAppUrl");
        // TextUtils.isEmpty is true for null and "", so a missing or blank androidAppUrl falls
        // back to appUrl.
        if (TextUtils.isEmpty(appUrl)) appUrl = ycUrl.getQueryParameter("appUrl");

        if (isAppInstalled(context, packageName)) {
            //app installed, return intent to open deep link in app
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(appUrl));
            return intent;
        }
        else {
            //app not installed
            launchOrDownloadApp(context, ycUrl);
            // Null tells the caller there is nothing to start, since launchOrDownloadApp has
            // already acted.
            return null;
        }
    }

    /**
     * A package counts as installed when PackageManager returns info for it; NameNotFoundException
     * is the not-installed signal and becomes false.
     */
    private static boolean isAppInstalled(Context context, String packageId) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageId, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void launchOrDownloadApp(final Context context, YCUrl ycUrl){
        String packageName = ycUrl.getQueryParameter("packageName");
        DLog.v("YCUrl", "Package name: " +packageName);
        // An empty packageName ends here with no launch and no popup.
        if (packageName.length() == 0) {
            return;
        }
        Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        String appName = ycUrl.getQueryParameter("appName");
        String message = ycUrl.getQueryParameter("message");
        // Any casing of TRUE turns test on, e.g. "true" or "True"; test makes the download prompt
        // appear even in builds that are not from the store.
        boolean test = "TRUE".equalsIgnoreCase(ycUrl.getQueryParameter("test"));

        // Fallback notice built from the appName parameter; a non-empty message parameter replaces
        // it.
        String defaultMessage = context.getString(R.string.external_app_not_installed, appName);
        if (!TextUtils.isEmpty(message)) {
            defaultMessage = message;
        }

        // A null launch intent means the package has no launchable activity; store builds and test
        // links get the download prompt, other builds get the informational popup.
        if (appIntent == null) {
            if (BaseConfig.isFromPlayStore || test) {
                // The raw message is passed rather than defaultMessage, so promptDownload uses its
                // own download wording when message is empty.
                promptDownload(context, packageName, appName, message);
            } else {
                // Popups need an Activity; with any other context nothing is shown.
                if (context instanceof Activity) {
                    Popup.popup((Activity) context, appName, defaultMessage);
                }
            }
        } else{
            // If no app handles the deep link, ActivityNotFoundException leads to the same
            // prompt-or-popup choice as a missing launch intent.
            try {
                String appUrl = ycUrl.getQueryParameter("androidAppUrl");
                if (TextUtils.isEmpty(appUrl)) appUrl = ycUrl.getQueryParameter("appUrl");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(appUrl));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Download from Play
                if (BaseConfig.isFromPlayStore || test) {
                    promptDownload(context, packageName, appName, message);
                } else {
                    if (context instanceof Activity) {
                        Popup.popup((Activity) context, appName, defaultMessage);
                    }
                }
            }
        }
    }

    private void promptDownload(final Context context, final String packageName, String appName, String message){
        // An empty message, e.g. a link without message=, uses the download prompt string filled
        // with appName.
        String defaultMessage = TextUtils.isEmpty(message) ? context.getString(R.string.external_app_dowload_prompt_msg,appName)
                : message;
        final String okText = context.getString(R.string.external_app_download_btn_label);
        final String noText = context.getString(R.string.external_app_cancel_btn_label);

        // Popups need an activity context
        if (context instanceof Activity) {
            // Confirm opens the store listing for packageName through a VIEW intent; the cancel
            // action is empty and only dismisses the popup.
            Popup.actionPopup((Activity) context, appName, defaultMessage,
                    new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_APP_URL + packageName));
                            context.startActivity(intent);
                        }
                    },
                    okText,
                    new Runnable() {
                        @Override
                        public void run() {
                            // Do nothing (close popup)
                        }
                    },
                    noText);
        }
    }
}
