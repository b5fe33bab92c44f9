package com.belravel.common.android.network;

/**
 * Posted on the network bus when a fresh network config string has been downloaded.
 */
public class NetworkConfigDownloadedEvent {
    public final String newConfig;

    public NetworkConfigDownloadedEvent(String newConfig) {
        this.newConfig = newConfig;
    }
}
