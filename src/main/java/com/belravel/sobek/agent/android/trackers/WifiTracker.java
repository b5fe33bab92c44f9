/*
 * Records Wi-Fi state under the "wifi" section from two sources that feed the same log. A
 * scheduled run reads WifiManager's current connection and posts it as an association entry. A
 * BroadcastReceiver turns six system Wi-Fi broadcasts into entries for enable state, supplicant
 * state, signal changes, connection changes and scan results. startTracking acquires a full-mode
 * Wi-Fi lock, registers the receiver and then starts the schedule, and stopTracking undoes these
 * in reverse order, so the two calls are expected in pairs. postWifiInfo is shared by the
 * scheduled run and the connected-network broadcast, and the receiver keeps the last coarse
 * connection state in lastState so that it logs only changes.
 */
package com.belravel.sobek.agent.android.trackers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.belravel.sobek.agent.android.SobekAgentTrackerCallbacks;
import com.belravel.sobek.agent.android.SobekTags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.Bag;
import org.apache.commons.collections.bag.HashBag;
import org.apache.commons.collections.bag.TreeBag;
import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;
import org.json.JSONStringer;

public class WifiTracker extends AbstractScheduledTracker {
    /**
     * Tag under which the Wi-Fi lock is created, naming this agent's lock.
     */
    private static final String                 LOCK_NAME =                     "BELRAVEL_SOBEK_AGENT_WIFI_TRACKER";

    private final WifiManager                   wifiManager;
    /**
     * Created once in the constructor, acquired in startTracking and released in stopTracking.
     * WifiLock counts references by default, so every acquire needs its own release.
     */
    private final WifiManager.WifiLock          wifiLock;
    private final Receiver                      receiver;
    /**
     * Null until the first network-state broadcast carrying NetworkInfo. It is not reset by
     * stopTracking, so after a restart a connection entry is posted only when the state differs
     * from the one last seen.
     */
    private                 NetworkInfo.State   lastState;

    // the address is stored with its first octet in the lowest byte
    private static String formatIPAddress(int ipAddress) {
        return (ipAddress >>> 0 & 0xff) + "." + (ipAddress >>> 8 & 0xff) + "." +
                (ipAddress >>> 16 & 0xff) + "." + (ipAddress >> 24 & 0xff);
    }

    /**
     * Codes other than the five WifiManager states map to an empty string rather than failing.
     */
    private static String getWifiUserStateString(int state) {
        switch (state) {
            case WifiManager.WIFI_STATE_DISABLED:
                return "disabled";
            case WifiManager.WIFI_STATE_DISABLING:
                return "disabling";
            case WifiManager.WIFI_STATE_ENABLED:
                return "enabled";
            case WifiManager.WIFI_STATE_ENABLING:
                return "enabling";
            case WifiManager.WIFI_STATE_UNKNOWN:
                return "unknown";
            default:
                return "";
        }
    }

    /**
     * Constants not listed map to an empty string.
     */
    private static String getWifiConnectionStateString(NetworkInfo.State state) {
        switch (state) {
            case CONNECTED:
                return "connected";
            case CONNECTING:
                return "connecting";
            case DISCONNECTED:
                return "disconnected";
            case DISCONNECTING:
                return "disconnecting";
            case SUSPENDED:
                return "suspended";
            case UNKNOWN:
                return "unknown";
            default:
                return "";
        }
    }

    private class Receiver extends BroadcastReceiver {
        /**
         * Dispatches on the action string, and the filter built in registerReceiver admits only
         * these six actions. Any exception from a handler, such as one caused by a missing extra,
         * is written to the Android log and that broadcast is dropped.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action =                                             intent.getAction();
                Bundle extras =                                             intent.getExtras();
                if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    handleNetworkStateChanged(extras);
                } else if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
                    handleRssiChanged(extras);
                } else if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                    handleScanResultsAvailable(extras);
                } else if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
                    handleSupplicantConnectionChanged(extras);
                } else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                    handleSupplicantStateChanged(extras);
                } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    handleWifiStateChanged(extras);
                }
            } catch (Exception e) {
                Log.e("WifiTracker", "caught exception during data collection", e);
            }
        }

        private void handleWifiStateChanged(Bundle extras) {
            // The numeric state from the broadcast is turned into text; an unrecognized value
            // posts an empty user state.
            int                                     wifiUserState =         extras.getInt(WifiManager.EXTRA_WIFI_STATE);

            postLogEntry("user state",                                      SobekTags.newBuilder()
                                                                            .addTag("user state", getWifiUserStateString(wifiUserState))
                                                                            .build());
        }

        private void handleSupplicantStateChanged(Bundle extras) {
            // The new supplicant state is optional in the extras; without it nothing is posted.
            SupplicantState                         newState =              extras.getParcelable(WifiManager.EXTRA_NEW_STATE);
            if (newState == null) {
                return;
            }

            postLogEntry("android supplicant",                              SobekTags.newBuilder()
                                                                            .addTag("supplicant state", newState.name())
                                                                            .build());
        }

        private void handleSupplicantConnectionChanged(Bundle extras) {
            // A missing extra reads as false.
            boolean                                 connected =             extras.getBoolean(WifiManager.EXTRA_SUPPLICANT_CONNECTED);

            postLogEntry("android supplicant",                              SobekTags.newBuilder()
                                                                            .addTag("supplicant connected", connected)
                                                                            .build());
        }

        /**
         * The results come from WifiManager, not from the broadcast extras, which this method does
         * not read. Two entries follow: the raw results as JSON under scan, then a summary under
         * neighborhood. A failure while building the JSON only skips the first.
         */
        private void handleScanResultsAvailable(Bundle extras) {
            List<ScanResult>                        results =               null;
            List<String>                            bssids =                null;
            Bag                                     ssids =                 null;
            Bag                                     frequencies =           null;
            StringBuilder                           sb =                    new StringBuilder();
            String                                  bssidString =           null;
            String                                  ssidString =            null;
            String                                  frequencyString =       null;
            DescriptiveStatistics                   strengths =             null;

            results =                                                       wifiManager.getScanResults();

            try {
                // One JSON object per result, in scan order; Timestamp is added only on API 17 and
                // later, where ScanResult provides it.
                JSONStringer                        s =                     new JSONStringer().array();
                for (ScanResult r : results) {
                    s.object();
                    s.key("BSSID").value(r.BSSID);
                    s.key("Capabilities").value(r.capabilities);
                    s.key("Frequency").value(r.frequency);
                    s.key("RSSI").value(r.level);
                    s.key("SSID").value(r.SSID);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        s.key("Timestamp").value(r.timestamp);
                    }
                    s.endObject();
                }
                s.endArray();
                postLogEntry("scan",                                        SobekTags.newBuilder()
                                                                            .addTag("results", s.toString())
                                                                            .build());
            } catch (Exception e) {
                Log.e("WifiTracker", "caught exception while packing scan results, ignoring", e);
            }

            // The bags keep a count for each distinct SSID and frequency, while every BSSID goes
            // into a list and every level feeds the statistics.
            bssids =                                                        new ArrayList<>(results.size());
            ssids =                                                         new HashBag();
            frequencies =                                                   new TreeBag();
            strengths =                                                     new DescriptiveStatistics();

            for (ScanResult r : results) {
                bssids.add(r.BSSID);
                ssids.add(r.SSID);
                frequencies.add(r.frequency);
                strengths.addValue(r.level);
            }

            // BSSIDs are sorted and joined by single spaces, with the trailing space removed;
            // results with BSSIDs b and a give "a b".
            Collections.sort(bssids);
            for (String bssid : bssids) {
                sb.append(bssid).append(" ");
            }
            sb.deleteCharAt(sb.length() - 1);
            bssidString =                                                   sb.toString();
            sb.delete(0, sb.length());

            // Each distinct SSID appears once, as count@ssid, in sorted order; SSIDs home, home
            // and cafe give "1@cafe 2@home" and an ssid count of 2.
            List<String> ssidList =                                         new ArrayList<>(ssids.uniqueSet());
            Collections.sort(ssidList);
            for (String ssid : ssidList) {
                sb.append(ssids.getCount(ssid))
                  .append("@").append(ssid).append(" ");
            }
            sb.deleteCharAt(sb.length() - 1);
            ssidString =                                                    sb.toString();
            sb.delete(0, sb.length());

            // Frequencies are sorted numerically and written the same way; 2412, 2412 and 5180
            // give "2@2412 1@5180" and a frequency count of 2.
            List<Integer> frequencyList =                                   new ArrayList<>(frequencies.uniqueSet());
            Collections.sort(frequencyList);
            for (Integer frequency : frequencyList) {
                sb.append(frequencies.getCount(frequency))
                        .append("@").append(frequency.intValue()).append(" ");
            }
            sb.deleteCharAt(sb.length() - 1);
            frequencyString =                                               sb.toString();
            sb.delete(0, sb.length());

            // bssid count is the number of results including repeats, whereas the ssid and
            // frequency counts are distinct values. The variance is the sample variance: levels
            // -40 and -60 give maximum -40, minimum -60, average -50, variance 200 and deviation
            // about 14.14.
            postLogEntry("neighborhood",                                    SobekTags.newBuilder()
                                                                            .addTag("bssid count", bssids.size())
                                                                            .addTag("bssid list", bssidString)
                                                                            .addTag("ssid count", ssidList.size())
                                                                            .addTag("ssid list", ssidString)
                                                                            .addTag("frequency count", frequencyList.size())
                                                                            .addTag("frequency list", frequencyString)
                                                                            .addTag("dbm maximum", strengths.getMax())
                                                                            .addTag("dbm minimum", strengths.getMin())
                                                                            .addTag("dbm average", strengths.getMean())
                                                                            .addTag("dbm variance", strengths.getVariance())
                                                                            .addTag("dbm deviation", strengths.getStandardDeviation())
                                                                            .build());
        }

        private void handleRssiChanged(Bundle extras) {
            // A missing extra reads as 0.
            int                                     newRssi =               extras.getInt(WifiManager.EXTRA_NEW_RSSI);

            postLogEntry("signal",                                          SobekTags.newBuilder()
                                                                            .addTag("signal strength dbm", newRssi)
                                                                            .build());
        }

        /**
         * Up to three entries per broadcast: a connection entry only when the coarse state
         * changes, a driver entry every time, and an association entry when the detailed state is
         * CONNECTED.
         */
        private void handleNetworkStateChanged(Bundle extras) {
            NetworkInfo                             networkInfo =           extras.getParcelable(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo == null) {
                return;
            }

            // Repeated broadcasts in one state are folded together: CONNECTING, CONNECTING,
            // CONNECTED posts two connection entries, not three.
            if (lastState == null || !lastState.equals(networkInfo.getState())) {
                String                              state =                 WifiTracker.getWifiConnectionStateString(networkInfo.getState());

                postLogEntry("connection",                                  SobekTags.newBuilder()
                                                                            .addTag("connection state", state)
                                                                            .build());

                lastState =                                                 networkInfo.getState();
            }

            // The detailed state name is finer than the coarse one, so the driver entry is posted
            // even when the connection entry was skipped. Extra info, reason and subtype are
            // passed through exactly as read.
            String                                  state =                 networkInfo.getDetailedState().name();
            String                                  extraInfo =             networkInfo.getExtraInfo();
            String                                  reason =                networkInfo.getReason();
            String                                  subType =               networkInfo.getSubtypeName();

            postLogEntry("android driver",                                  SobekTags.newBuilder()
                                                                            .addTag("driver state", state)
                                                                            .addTag("extra information", extraInfo)
                                                                            .addTag("failure reason", reason)
                                                                            .addTag("network subtype", subType)
                                                                            .build());

            if (networkInfo.getDetailedState().equals(NetworkInfo.DetailedState.CONNECTED)) {
                handleNetworkConnected(extras);
            }
        }

        private void handleNetworkConnected(Bundle extras) {
            // The broadcast's WifiInfo is optional; when it is absent, postWifiInfo receives null
            // and posts its empty defaults.
            WifiInfo                                wifiInfo =              extras.getParcelable(WifiManager.EXTRA_WIFI_INFO);
            postWifiInfo(wifiInfo);
        }
    }

    public WifiTracker(SobekAgentTrackerCallbacks cbs) {
        super(cbs, "wifi");

        // Looked up on the application context, so the manager is not tied to an activity's
        // lifetime.
        this.wifiManager =                          (WifiManager)cbs.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // WIFI_MODE_FULL asks the system to keep the Wi-Fi radio active while the lock is held;
        // nothing is held until startTracking.
        this.wifiLock =                            wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, LOCK_NAME);
        this.receiver =                             new Receiver();
        this.lastState =                            null;
    }

    public WifiManager getWifiManager() {
        return                                      wifiManager;
    }

    /**
     * Each scheduled run posts the association read from getConnectionInfo, the same entry the
     * connected broadcast produces, so the log gets periodic readings even when no broadcasts
     * arrive.
     */
    @Override
    public void run() {
        WifiInfo                info =                                      wifiManager.getConnectionInfo();
        postWifiInfo(info);
    }

    /**
     * Strings default to empty and the numbers and hidden flag to null, so with a null info the
     * entry still carries every key with those defaults.
     */
    private void postWifiInfo(WifiInfo info) {
            String                                  bssid =                 "";
            Boolean                                 hiddenSsid =            null;
            String                                  ipAddress =             "";
            Integer                                 linkSpeed =             null;
            String                                  macAddress =            "";
            Integer                                 rssi =                  null;
            String                                  ssid =                  "";
            String                                  supplicantState =       "";
            Integer                                 frequency = null;
            Integer                                 networkId = null;

        if (info != null) {
            bssid =                                                         info.getBSSID();
            hiddenSsid =                                                    info.getHiddenSSID();
            // The integer address is turned into dotted form by formatIPAddress.
            ipAddress =                                                     formatIPAddress(info.getIpAddress());
            linkSpeed =                                                     info.getLinkSpeed();
            macAddress =                                                    info.getMacAddress();
            rssi =                                                          info.getRssi();
            ssid =                                                          info.getSSID();
            // A null supplicant state posts an empty string instead of throwing.
            supplicantState =                                               (info.getSupplicantState()!= null)? info.getSupplicantState().name(): "";
            // getFrequency needs API 21, so on older devices frequency stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                frequency = info.getFrequency();
            }
            networkId = info.getNetworkId();
        }

        postLogEntry("association",                                         SobekTags.newBuilder()
                                                                            .addTag("bssid", bssid)
                                                                            .addTag("hidden network",hiddenSsid)
                                                                            .addTag("ip address", ipAddress)
                                                                            .addTag("link speed", linkSpeed)
                                                                            .addTag("mac address", macAddress)
                                                                            .addTag("signal strength dbm", rssi)
                                                                            .addTag("ssid", ssid)
                                                                            .addTag("supplicant state", supplicantState)
                                                                            .addTag("frequency", frequency)
                                                                            .addTag("network id", networkId)
                                                                            .build());
    }

    /**
     * The six actions here must match the branches in Receiver.onReceive; an action added only
     * here would be received but ignored.
     */
    private void registerReceiver() {
        IntentFilter                                filter =                new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Registered on the application context and removed in stopTracking. Unregistering a
        // receiver that is not registered throws IllegalArgumentException, so stopTracking is
        // valid only after startTracking.
        cbs.getApplicationContext().registerReceiver(receiver,              filter);
    }

    private void unregisterReceiver() {
        cbs.getApplicationContext().unregisterReceiver(receiver);
    }

    /**
     * The lock and receiver are set up before the schedule starts, so broadcasts can arrive before
     * the first scheduled run.
     */
    @Override
    public void startTracking(long delay, TimeUnit unit) {
        wifiLock.acquire();
        registerReceiver();
        super.startTracking(delay, unit);
    }

    /**
     * Reverses startTracking: the schedule stops first, then the receiver is removed and the lock
     * released.
     */
    @Override
    public void stopTracking() {
        super.stopTracking();
        unregisterReceiver();
        wifiLock.release();
    }
}
