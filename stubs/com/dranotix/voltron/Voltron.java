// Stand-in for the ticketing SDK's entry point (outside code, not served).
package com.dranotix.voltron;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Holds the application context and makes the given services the current instances. The
 * services' base address is the tm_api_base_url setting.
 */
public final class Voltron {
    static Context context;

    private Voltron() {}

    public static void with(Context context, VoltronConfig config, Object... services) {
        Voltron.context = context.getApplicationContext();
        for (Object service : services) {
            if (service instanceof Discovery) Discovery.instance = (Discovery) service;
            if (service instanceof GoogleAnalytics) GoogleAnalytics.instance = (GoogleAnalytics) service;
        }
    }

    public static boolean isNetworkAvailible() {
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The tm_api_base_url setting, ending in "/": the JVM property of that name when set, else the
     * app's string resource; null before {@link #with} or without either.
     */
    static String baseUrl() {
        int id = context == null ? 0
                : context.getResources().getIdentifier("tm_api_base_url", "string", context.getPackageName());
        String url = System.getProperty("tm_api_base_url", id == 0 ? null : context.getString(id));
        if (url == null) return null;
        return url.endsWith("/") ? url : url + "/";
    }
}
