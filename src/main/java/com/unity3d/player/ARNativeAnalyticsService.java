/*
 * Turns started-service intents into AnalyticsManager calls: the static factory methods build
 * intents carrying an integer mode and string extras, and onStartCommand switches on that mode to
 * call a private helper. Starting a page view stores the key returned by AnalyticsManager in
 * default shared preferences under KEY_KEY, and ending a page view reads that key back, so an end
 * pairs with the most recent start and an end with no stored key passes null. Both custom-tracking
 * modes go through the same registerAction call.
 */
package com.unity3d.player;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.config.BaseConfig;

public class ARNativeAnalyticsService extends Service {
    public static final String TAG = ARNativeAnalyticsService.class.getSimpleName();

    /**
     * KEY_KEY is not an intent extra; it names the shared preference that holds the page-view key
     * between a start and an end request.
     */
    public static final String KEY_MODE = "ar_key_mode";
    public static final String KEY_KEY = "ar_key";
    public static final String KEY_TYPE_MAJOR = "ar_type_major";
    public static final String KEY_TYPE_MINOR = "ar_type_minor";
    public static final String KEY_RESOURCE_MAJOR = "ar_resource_major";
    public static final String KEY_RESOURCE_MINOR = "ar_resource_minor";

    /**
     * A missing or unrecognised mode matches no case below, and the intent is ignored.
     */
    public static final int MODE_START_PAGE_VIEW = 1;
    public static final int MODE_TRACK_CUSTOM = 2;
    public static final int MODE_TRACK_CUSTOM_WITH_RESOURCE = 3;
    public static final int MODE_END_PAGE_VIEW = 4;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Intents without a mode extra do nothing.
        if (intent.hasExtra(KEY_MODE)) {
            int mode = intent.getIntExtra(KEY_MODE, 0);
            switch (mode) {
                case MODE_START_PAGE_VIEW:
                    Log.d(TAG, "MODE_START_PAGE_VIEW");
                    analyticsStartPageView(intent.getStringExtra(KEY_RESOURCE_MAJOR), intent.getStringExtra(KEY_RESOURCE_MINOR));
                    break;
                case MODE_TRACK_CUSTOM:
                    Log.d(TAG, "MODE_TRACK_CUSTOM");
                    analyticsTrackCustom(intent.getStringExtra(KEY_TYPE_MAJOR), intent.getStringExtra(KEY_TYPE_MINOR));
                    break;
                case MODE_TRACK_CUSTOM_WITH_RESOURCE:
                    Log.d(TAG, "MODE_TRACK_CUSTOM_WITH_RESOURCE");
                    analyticsTrackCustomWithResource(
                            intent.getStringExtra(KEY_TYPE_MAJOR),
                            intent.getStringExtra(KEY_TYPE_MINOR),
                            intent.getStringExtra(KEY_RESOURCE_MAJOR),
                            intent.getStringExtra(KEY_RESOURCE_MINOR));
                    break;
                case MODE_END_PAGE_VIEW:
                    Log.d(TAG, "MODE_END_PAGE_VIEW");
                    String k = PreferenceManager.getDefaultSharedPreferences(this).getString(KEY_KEY, null);
                    analyticsEndPageView(k);
                    break;
            }
        }

        // The system will not recreate the service to redeliver an intent if the process is
        // killed, so a lost request is dropped.
        return START_NOT_STICKY;
    }

    //
    // Analytics methods
    //

    private void analyticsStartPageView(final String resourceMajor, final String resourceMinor) {
        final String analyticsGanString = getAnalyticsGanString(resourceMajor, resourceMinor);
        // The URL id is passed only when BaseConfig.MULTIPLE_URLS is set; otherwise null.
        final String currentMultiURLID = BaseConfig.MULTIPLE_URLS ? BaseConfig.CURRENT_URL_ID : null;
        final String k = AnalyticsManager.startPageView(resourceMajor, resourceMinor, analyticsGanString, currentMultiURLID);
        // Each start overwrites the previously stored key, so an earlier unfinished page view can
        // no longer be ended through this service.
        PreferenceManager.getDefaultSharedPreferences(ARNativeAnalyticsService.this)
                .edit()
                .putString(KEY_KEY, k)
                .apply();
    }

    private void analyticsTrackCustom(final String typeMajor, final String typeMinor) {
        // Custom tracking without a resource is the resource variant with both resources null.
        analyticsTrackCustomWithResource(typeMajor, typeMinor, null, null);
    }

    private void analyticsTrackCustomWithResource(final String typeMajor, final String typeMinor,
                                                  final String resourceMajor, final String resourceMinor) {
        AnalyticsManager.registerAction(typeMajor, typeMinor, resourceMajor, resourceMinor);
    }

    private void analyticsEndPageView(String k) {
        AnalyticsManager.endPageView(k);
    }

    /**
     * Joins the two resource parts into a path with a trailing slash, or null: ("shop", "item")
     * gives "shop/item/", ("shop/", "") gives "shop/", ("", "item") gives "item/", and (null,
     * "item") or ("", "") give null.
     */
    private String getAnalyticsGanString(String resourceMajor, String resourceMinor) {
        if( (resourceMinor != null) && resourceMinor.length() > 0 && resourceMajor != null) {
            // The separator is added only to a non-empty major without a trailing slash, so no
            // "//" or leading "/" is produced.
            if(resourceMajor.length() > 0 && resourceMajor.charAt(resourceMajor.length() - 1) != '/')
                resourceMajor = resourceMajor + "/";
            resourceMajor += resourceMinor;
        }

        // Empty results become null; any other result is given a trailing slash.
        if ((resourceMajor == null) || resourceMajor.equals(""))
            resourceMajor = null;
        else if (resourceMajor.charAt(resourceMajor.length() - 1) != '/')
            resourceMajor += "/";

        return resourceMajor;
    }

    //
    // Intent methods
    //

    public static Intent getIntentForStartPageView(Context ctx, String resourceMajor, String resourceMinor) {
        // The factory intents are meant for startService, such as through
        // UnityDispatcherActivity.startIntent.
        Intent i = new Intent(ctx, ARNativeAnalyticsService.class);
        i.putExtra(KEY_MODE, MODE_START_PAGE_VIEW);
        i.putExtra(KEY_RESOURCE_MAJOR, resourceMajor);
        i.putExtra(KEY_RESOURCE_MINOR, resourceMinor);
        return i;
    }

    public static Intent getIntentForTrackCustom(Context ctx, String typeMajor, String typeMinor) {
        Intent i = new Intent(ctx, ARNativeAnalyticsService.class);
        i.putExtra(KEY_MODE, MODE_TRACK_CUSTOM);
        i.putExtra(KEY_TYPE_MAJOR, typeMajor);
        i.putExtra(KEY_TYPE_MINOR, typeMinor);
        return i;
    }

    public static Intent getIntentForTrackCustomWithResource(Context ctx, String typeMajor, String typeMinor, String resourceMajor, String resourceMinor) {
        Intent i = new Intent(ctx, ARNativeAnalyticsService.class);
        i.putExtra(KEY_MODE, MODE_TRACK_CUSTOM_WITH_RESOURCE);
        i.putExtra(KEY_TYPE_MAJOR, typeMajor);
        i.putExtra(KEY_TYPE_MINOR, typeMinor);
        i.putExtra(KEY_RESOURCE_MAJOR, resourceMajor);
        i.putExtra(KEY_RESOURCE_MINOR, resourceMinor);
        return i;
    }

    /**
     * No key is carried; the service supplies the one stored by the last start.
     */
    public static Intent getIntentForEndPageView(Context ctx) {
        Intent i = new Intent(ctx, ARNativeAnalyticsService.class);
        i.putExtra(KEY_MODE, MODE_END_PAGE_VIEW);
        return i;
    }
}
