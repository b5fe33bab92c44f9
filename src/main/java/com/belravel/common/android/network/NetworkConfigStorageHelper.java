package com.belravel.common.android.network;

/**
 * Keeps the current network config for the caching interceptor.
 */
public interface NetworkConfigStorageHelper {
    NetworkConfig getNetworkConfig();
}
