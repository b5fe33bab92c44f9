package com.belravel.sobek.agent.android;

import com.belravel.sobek.agent.android.trackers.PowerTracker;
import com.belravel.sobek.agent.android.trackers.SystemTracker;
import com.belravel.sobek.agent.android.trackers.TelephonyTracker;
import com.belravel.sobek.agent.android.trackers.VideoTracker;
import com.belravel.sobek.agent.android.trackers.WifiTracker;

import java.util.concurrent.TimeUnit;

/**
 * The usage agent: its trackers record log entries, and reporting posts them to the Sobek server.
 * SobekAgent1Builder makes the implementation.
 */
public interface SobekAgent {

    void startReporting(long interval, TimeUnit unit);

    void stopReporting();

    PowerTracker getPowerTracker();

    SystemTracker getSystemTracker();

    TelephonyTracker getTelephonyTracker();

    WifiTracker getWifiTracker();

    VideoTracker getVideoTracker();

    String getUuid();

    String getServerBaseUrl();

    void showToast(String msg, int duration);

    boolean wifiDisconnect();

    boolean wifiPingSupplicant();

    boolean wifiReassociate();

    boolean wifiReconnect();

    boolean wifiStartScan();

    boolean wifiIsEnabled();

    boolean wifiEnable();

    boolean wifiDisable();

    boolean wifiDisableCurrentNetwork();

    boolean wifiDisableNetworkSsid(String ssid);

    boolean wifiSetNetworkBssid(String ssid, String bssid, String password);

    boolean wifiHasConfigurationForSsid(String ssid);

    boolean wifiIsInWalledGarden();
}
