package com.belravel.nba.mobile.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * This is the logic that manages the Overlay Activity. This class ensures that the
 * overlay launches only on the first launch of the application.
 *
 * Once the overlay has launched, it will tell OverlayManager and will not be
 * shown again on subsequent launches.
 */
public final class OverlayManager {

    // Intent Keys
    static final String KEY_HOST                    = "key_host";
    /**
     * The same keys are read back in OverlayActivity, so both sides must stay in step.
     */
    static final String KEY_OVERLAY_DRAWABLE_RES    = "key_overlay_drawable_res";
    static final String KEY_OVERLAY_URL             = "key_overlay_url";

    /**
     * Use this method to show your controlled Overlay. The overlay will
     * be displayed once after the system launches for the very first time.
     *
     * @param context The runtime context of the class that is trying to call the
     *                overlay. Needs to be in an Activity.
     * @param host    The header/host name to differentiate between multiple overlays the developer
     *                may place throughout the app.
     * @param resID   Data Source (Drawable) for the image icon that will be displayed in the Overlay
     */
    public static void showOverlayOnFirstLaunch(Context context, String host, int resID) {
        // The preference is only read here; nothing is written until the user taps the overlay, so
        // repeated calls before that launch it again.
        if (shouldLaunchOverlayActivity(context, host)) {
            // Checked after the preference lookup, so a non-Activity context throws only while the
            // overlay is still unseen for this host.
            checkForActivityContext(context);

            Intent launchOverlayActivity = new Intent(context, OverlayActivity.class);
            // No URL extra is set, so OverlayActivity loads from this resource id.
            launchOverlayActivity.putExtra(KEY_OVERLAY_DRAWABLE_RES, resID);
            launchOverlayActivity.putExtra(KEY_HOST, host);

            context.startActivity(launchOverlayActivity);
        }
    }

    /**
     * Use this method to show your controlled Overlay. The overlay will
     * be displayed once after the system launches for the very first time.
     *
     * @param context The runtime context of the class that is trying to call the
     *                overlay. Needs to be in an Activity.
     * @param host    The header/host name to differentiate between multiple overlays the developer
     *                may place throughout the app.
     * @param url     Data Source (downloaded file) for the image icon that will be displayed in the Overlay
     */
    public static void showOverlayOnFirstLaunch(Context context, String host, String url) {
        if (shouldLaunchOverlayActivity(context, host)) {
            checkForActivityContext(context);

            Intent launchOverlayActivity = new Intent(context, OverlayActivity.class);
            // No drawable extra is set, so OverlayActivity sees -1 and falls back to this URL; a
            // null url shows an empty overlay.
            launchOverlayActivity.putExtra(KEY_OVERLAY_URL, url);
            launchOverlayActivity.putExtra(KEY_HOST, host);

            context.startActivity(launchOverlayActivity);
        }
    }

    /**
     * When the {@link OverlayActivity} has been shown to the user, this
     * will update the SharedPreferences with the relative host to ensure that the
     * Overlay only shows up once.
     *
     * @param context The runtime context of the class that called the OverlayActivity.
     * @param host    The header/host name that differentiates between multiple overlays within the app.
     */
    static void acknowledgeOverlayIsLaunched(Context context, String host) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Stored as false because the flag means "should still show"; apply() writes
        // asynchronously.
        sharedPreferences.edit()
                .putBoolean(buildHostKey(host), false)
                .apply();

    }

    /**
     * In order to launch the {@link OverlayActivity}, the passed in context needs to be
     * tied to an existing Activity; therefore, if the class that calls this method uses
     * anything but an Activity context, a {@link RuntimeException} will be thrown.
     *
     * @param context The runtime context of the class that calls this method.
     */
    private static void checkForActivityContext(Context context) {
        if (!(context instanceof Activity)) {
            throw new RuntimeException("We need an Activity context to launch the OverlayActivity");
        }
    }

    /**
     * Check SharedPreferences to see if this {@link OverlayActivity} has already been displayed.
     *
     * @param context The runtime context of the class that launched the call from {@link #showOverlayOnFirstLaunch(Context, String, String)}
     *                or {@link #showOverlayOnFirstLaunch(Context, String, int)}.
     * @param host     The header/host name that differentiates between multiple Overlays in the app (if multiple has been implemented).
     * @return True if the user hasn't seen the Overlay for the host yet. False otherwise
     */
    private static boolean shouldLaunchOverlayActivity(Context context, String host) {
        // Check SharedPreferences for OverlayActivity key
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing key defaults to true, so every new host shows its overlay once.
        return sharedPreferences.getBoolean(buildHostKey(host), true);
    }

    /**
     * Structures/Builds the host key so that we can associate a host
     * to a value that determines whether or not the user has seen the host's Overlay before.
     *
     * @param host The name of the host that is mapped to a boolean value.
     * @return The host key to store as the {@link android.content.SharedPreferences} key.
     */
    private static String buildHostKey(String host) {
        // A null host gives the key "null_overlay", so all null hosts share one flag.
        return host + "_overlay";
    }
}
