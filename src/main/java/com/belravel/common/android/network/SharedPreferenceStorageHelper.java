/*
 * Keeps one NetworkConfig in memory, loaded from JSON in a private SharedPreferences file when the
 * singleton is built and replaced by later JSON passed to updateConfig. updateConfig is reached
 * directly or through NetworkConfigDownloadedEvent posts on the "NETWORK_BUS" RxBus. Each accepted
 * update both swaps the in-memory object and saves the raw string, so the next start of the
 * process restores the last accepted config.
 */
package com.belravel.common.android.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belravel.common.android.util.RxBus;

/**
 * Shared Preferences based implementation of the storage helper
 *
 */
public class SharedPreferenceStorageHelper implements NetworkConfigStorageHelper {

    private static final String TAG = SharedPreferenceStorageHelper.class.getSimpleName();

    private static SharedPreferenceStorageHelper instance;

    private SharedPreferences networkConfigPref;

    private final String FILE_NETWORK_CONFIG = "file_networkconfig";
    private final String PREF_FILE_NETWORK_CONFIG = "pref_networkconfig";

    private NetworkConfig networkConfig;

    private SharedPreferenceStorageHelper(Context context) {
        networkConfigPref = context.getSharedPreferences(FILE_NETWORK_CONFIG, Context.MODE_PRIVATE);

        Log.d(TAG, "Initializing storage helper from disk..");

        try {
            String configString = networkConfigPref.getString(PREF_FILE_NETWORK_CONFIG, null);
            if (!TextUtils.isEmpty(configString)) {
                Gson gson = new Gson();
                networkConfig = gson.fromJson(configString, NetworkConfig.class);
            }
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "Error retrieving network config:" + e.getMessage());
        } finally {
            // Runs whether the stored string was missing, empty or threw JsonSyntaxException, so
            // the helper starts with a default NetworkConfig instead of null in each of those
            // cases.
            if (networkConfig == null) {
                Log.w(TAG, "No network configuration found.");
                networkConfig = new NetworkConfig();
            }
        }

        // Registered once, from the private constructor, so a single subscription exists per
        // process-wide instance.
        RxBus.getNamedInstance("NETWORK_BUS").register(NetworkConfigDownloadedEvent.class, networkConfigDownloadedEvent -> {
            String newConfig = networkConfigDownloadedEvent.newConfig;
            updateConfig(newConfig);
        });
    }

    /**
     * Null or empty input is ignored. When JSON is malformed, fromJson throws before the
     * assignment and the save, so both the in-memory config and the stored string keep their
     * previous values. apply() writes to disk asynchronously.
     */
    public void updateConfig(String networkConfig) {

        if (!TextUtils.isEmpty(networkConfig)) {

            Gson gson = new Gson();

            try {
                this.networkConfig = gson.fromJson(networkConfig, NetworkConfig.class);
                networkConfigPref.edit().putString(PREF_FILE_NETWORK_CONFIG, networkConfig).apply();
            } catch (JsonSyntaxException e) {
                Log.w(TAG, "Bad network config received");
            }
        }
    }

    /**
     * Double-checked locking builds the instance once. The context is used only on that first
     * call; later calls ignore their argument.
     */
    public static SharedPreferenceStorageHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPreferenceStorageHelper.class) {
                if (instance == null) {
                    instance = new SharedPreferenceStorageHelper(context);
                }
            }
        }

        return instance;
    }

    @Override
    public NetworkConfig getNetworkConfig() {
        return networkConfig;
    }
}
