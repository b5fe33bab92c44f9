package com.belravel.sobek.agent.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.belravel.common.android.R;
import com.belravel.sobek.agent.android.trackers.PowerTracker;
import com.belravel.sobek.agent.android.trackers.SystemTracker;
import com.belravel.sobek.agent.android.trackers.TelephonyTracker;
import com.belravel.sobek.agent.android.trackers.VideoTracker;
import com.belravel.sobek.agent.android.trackers.WifiTracker;
import com.belravel.sobek.data.xjc.LogEntry;
import com.belravel.sobek.data.xjc.LogMeta;
import com.belravel.sobek.data.xjc.LogSegment;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * The agent: trackers post log entries into a queue kept in a file, and the report task sends
 * them to the report endpoint in segments of entries_per_segment entries, as JSON. A segment whose
 * posts all fail goes to the retry queue (also kept in a file) and is sent first next time.
 * While reporting, the CSAE script is fetched every csae_check_interval and run with a
 * SobekCSAEHostObject of the agent as the global "sobek".
 */
public class SobekAgent1 implements SobekAgent, SobekAgentTrackerCallbacks {

    private final SobekAgentUserCallbacks cbs;
    private final String LOG_TAG;
    private final String UUID_KEY;
    private final File entryQueueFile;
    private final File retryQueueFile;
    private final int ENTRIES_PER_SEGMENT;
    private final long REPORT_MAX_INTERVAL;
    private final String SOBEK_BASE_URL;
    private final String REPORT_ENDPOINT;
    private final int REPORT_CONNECT_TIMEOUT;
    private final int REPORT_READ_TIMEOUT;
    private final long NETWORK_RETRIES;
    private final long MAX_REPORTS_PER_CYCLE;
    private final long MAX_ENTRIES_IN_QUEUE;
    private final String WALLED_GARDEN_URL;
    private final int WALLED_GARDEN_SOCKET_TIMEOUT_MS;
    private final long CSAE_CHECK_INTERVAL;
    private final String CSAE_SCRIPT_SOURCE_URL;

    private final Context context;
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
    private final Gson gson = new Gson();
    private final String uuid;
    private final LinkedList<LogEntry> entries;
    private final LinkedList<LogSegment> retries;
    private final ScheduledTask reportTask;
    private final ScheduledTask csaeTask;
    private final SobekCSAEHostObject csaeHost = new SobekCSAEHostObject(this);
    private long lastReportTime;

    private final PowerTracker powerTracker;
    private final SystemTracker systemTracker;
    private final TelephonyTracker telephonyTracker;
    private final WifiTracker wifiTracker;
    private final VideoTracker videoTracker;

    SobekAgent1(SobekAgentUserCallbacks cbs, String log_tag, String uuid_key,
                String entry_queue_file_name, String retry_queue_file_name, int entries_per_segment,
                long csae_check_interval, long report_check_interval, long report_max_interval,
                String sobek_base_url, String report_endpoint, long report_connect_timeout, long report_read_timeout,
                long network_retries, long max_reports_per_cycle, long max_entries_in_queue,
                String csae_script_source_url, String walled_garden_url, int walled_garden_socket_timeout_ms) {
        this.cbs = cbs;
        this.LOG_TAG = log_tag;
        this.UUID_KEY = uuid_key;
        this.ENTRIES_PER_SEGMENT = entries_per_segment;
        this.REPORT_MAX_INTERVAL = report_max_interval;
        this.SOBEK_BASE_URL = sobek_base_url;
        this.REPORT_ENDPOINT = report_endpoint;
        this.REPORT_CONNECT_TIMEOUT = (int) report_connect_timeout;
        this.REPORT_READ_TIMEOUT = (int) report_read_timeout;
        this.NETWORK_RETRIES = network_retries;
        this.MAX_REPORTS_PER_CYCLE = max_reports_per_cycle;
        this.MAX_ENTRIES_IN_QUEUE = max_entries_in_queue;
        this.WALLED_GARDEN_URL = walled_garden_url;
        this.WALLED_GARDEN_SOCKET_TIMEOUT_MS = walled_garden_socket_timeout_ms;
        this.CSAE_CHECK_INTERVAL = csae_check_interval;
        this.CSAE_SCRIPT_SOURCE_URL = csae_script_source_url;

        this.context = cbs.getApplicationContext();
        this.entryQueueFile = new File(context.getFilesDir(), entry_queue_file_name);
        this.retryQueueFile = new File(context.getFilesDir(), retry_queue_file_name);
        this.uuid = readUuid();
        this.entries = readQueue(entryQueueFile);
        this.retries = readQueue(retryQueueFile);
        this.lastReportTime = System.currentTimeMillis();
        this.reportTask = new ScheduledTask(scheduler) { public void run() { report(); } };
        this.csaeTask = new ScheduledTask(scheduler) { public void run() { runCsae(); } };

        this.powerTracker = new PowerTracker(this);
        this.systemTracker = new SystemTracker(this);
        this.telephonyTracker = new TelephonyTracker(this);
        this.wifiTracker = new WifiTracker(this);
        this.videoTracker = new VideoTracker(this);
    }

    /**
     * The app's agent, reporting to the server that the string setting sobek_base_url names and
     * running the script that sobek_csae_script_url names.
     */
    public static SobekAgent1 create(final Context context) {
        String baseUrl = context.getString(R.string.sobek_base_url);
        return new SobekAgent1Builder()
                .setCbs(new SobekAgentUserCallbacks() {
                    public Context getApplicationContext() {
                        return context;
                    }

                    public String getAppId() {
                        return context.getPackageName();
                    }
                })
                .setSOBEK_BASE_URL(baseUrl)
                .setREPORT_ENDPOINT(baseUrl + "/report")
                .setCSAE_SCRIPT_SOURCE_URL(context.getString(R.string.sobek_csae_script_url))
                .createSobekAgent1();
    }

    private String readUuid() {
        SharedPreferences prefs = context.getSharedPreferences(LOG_TAG, Context.MODE_PRIVATE);
        String id = prefs.getString(UUID_KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(UUID_KEY, id).apply();
        }
        return id;
    }

    @SuppressWarnings("unchecked")
    private <T> LinkedList<T> readQueue(File file) {
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (LinkedList<T>) in.readObject();
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                Log.w(LOG_TAG, "dropping unreadable queue " + file, e);
            }
        }
        return new LinkedList<>();
    }

    private void writeQueue(File file, LinkedList<?> queue) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(queue);
        } catch (IOException e) {
            Log.w(LOG_TAG, "could not save queue " + file, e);
        }
    }

    private synchronized void saveQueues() {
        writeQueue(entryQueueFile, entries);
        writeQueue(retryQueueFile, retries);
    }

    // ---------------------------------------------------------------- SobekAgentTrackerCallbacks

    @Override
    public Context getApplicationContext() {
        return context;
    }

    @Override
    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    /**
     * Queues the entry; past MAX_ENTRIES_IN_QUEUE the oldest entry is dropped.
     */
    @Override
    public synchronized void postLogEntry(LogEntry entry) {
        entries.addLast(entry);
        if (entries.size() > MAX_ENTRIES_IN_QUEUE) {
            entries.removeFirst();
        }
    }

    // ---------------------------------------------------------------- reporting

    @Override
    public void startReporting(long interval, TimeUnit unit) {
        reportTask.start(interval, unit);
        csaeTask.start(CSAE_CHECK_INTERVAL, TimeUnit.MILLISECONDS);
    }

    @Override
    public void stopReporting() {
        reportTask.stop();
        csaeTask.stop();
        saveQueues();
    }

    /**
     * One report cycle: up to MAX_REPORTS_PER_CYCLE segments, retried ones first. A partial
     * segment goes only once REPORT_MAX_INTERVAL has passed since the last report.
     */
    void report() {
        for (int i = 0; i < MAX_REPORTS_PER_CYCLE; i++) {
            LogSegment segment = nextSegment();
            if (segment == null) {
                break;
            }
            if (!send(segment)) {
                synchronized (this) {
                    retries.addFirst(segment);
                }
                break;
            }
            lastReportTime = System.currentTimeMillis();
        }
        saveQueues();
    }

    private synchronized LogSegment nextSegment() {
        if (!retries.isEmpty()) {
            return retries.removeFirst();
        }
        boolean due = System.currentTimeMillis() - lastReportTime >= REPORT_MAX_INTERVAL;
        if (entries.isEmpty() || (entries.size() < ENTRIES_PER_SEGMENT && !due)) {
            return null;
        }
        LogSegment segment = new LogSegment();
        LogMeta meta = new LogMeta();
        meta.setAppId(cbs.getAppId());
        SobekTags.newBuilder()
                .addTag("uuid", uuid)
                .addTag("device model", Build.MODEL)
                .addTag("os version", Build.VERSION.RELEASE)
                .build()
                .fillTags(meta.getTag());
        segment.setMeta(meta);
        List<LogEntry> list = segment.getEntry();
        while (!entries.isEmpty() && list.size() < ENTRIES_PER_SEGMENT) {
            list.add(entries.removeFirst());
        }
        return segment;
    }

    /**
     * Posts the segment, trying NETWORK_RETRIES times in all; true once the server answers 2xx.
     */
    private boolean send(LogSegment segment) {
        byte[] body = gson.toJson(segment).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        for (long attempt = 0; attempt < NETWORK_RETRIES; attempt++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(REPORT_ENDPOINT).openConnection();
                connection.setConnectTimeout(REPORT_CONNECT_TIMEOUT);
                connection.setReadTimeout(REPORT_READ_TIMEOUT);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                int code = connection.getResponseCode();
                if (code >= 200 && code < 300) {
                    return true;
                }
                Log.w(LOG_TAG, "report: " + REPORT_ENDPOINT + " => " + code);
            } catch (IOException e) {
                Log.w(LOG_TAG, "report: " + REPORT_ENDPOINT + " failed", e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- CSAE script

    /**
     * Fetches the script and runs it in Rhino's interpreter (Android cannot load generated classes).
     */
    void runCsae() {
        org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
        try {
            String script = fetchCsaeScript();
            cx.setOptimizationLevel(-1);
            cx.getWrapFactory().setJavaPrimitiveWrap(false);
            Scriptable scope = cx.initStandardObjects();
            ScriptableObject.putProperty(scope, "sobek", org.mozilla.javascript.Context.javaToJS(csaeHost, scope));
            cx.evaluateString(scope, script, CSAE_SCRIPT_SOURCE_URL, 1, null);
        } catch (IOException | RhinoException e) {
            Log.w(LOG_TAG, "csae: " + CSAE_SCRIPT_SOURCE_URL + " failed", e);
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }

    private String fetchCsaeScript() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(CSAE_SCRIPT_SOURCE_URL).openConnection();
        try {
            connection.setConnectTimeout(REPORT_CONNECT_TIMEOUT);
            connection.setReadTimeout(REPORT_READ_TIMEOUT);
            connection.setUseCaches(false);
            try (InputStream in = connection.getInputStream()) {
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                return scanner.hasNext() ? scanner.next() : "";
            }
        } finally {
            connection.disconnect();
        }
    }

    // ---------------------------------------------------------------- trackers and settings

    @Override
    public PowerTracker getPowerTracker() {
        return powerTracker;
    }

    @Override
    public SystemTracker getSystemTracker() {
        return systemTracker;
    }

    @Override
    public TelephonyTracker getTelephonyTracker() {
        return telephonyTracker;
    }

    @Override
    public WifiTracker getWifiTracker() {
        return wifiTracker;
    }

    @Override
    public VideoTracker getVideoTracker() {
        return videoTracker;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getServerBaseUrl() {
        return SOBEK_BASE_URL;
    }

    @Override
    public void showToast(final String msg, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        });
    }

    // ---------------------------------------------------------------- wifi control

    private WifiManager wifi() {
        return wifiTracker.getWifiManager();
    }

    @Override
    public boolean wifiDisconnect() {
        return wifi().disconnect();
    }

    @Override
    public boolean wifiPingSupplicant() {
        return wifi().isWifiEnabled();
    }

    @Override
    public boolean wifiReassociate() {
        return wifi().reassociate();
    }

    @Override
    public boolean wifiReconnect() {
        return wifi().reconnect();
    }

    @Override
    public boolean wifiStartScan() {
        return wifi().startScan();
    }

    @Override
    public boolean wifiIsEnabled() {
        return wifi().isWifiEnabled();
    }

    @Override
    public boolean wifiEnable() {
        return wifi().setWifiEnabled(true);
    }

    @Override
    public boolean wifiDisable() {
        return wifi().setWifiEnabled(false);
    }

    @Override
    public boolean wifiDisableCurrentNetwork() {
        return wifi().disableNetwork(wifi().getConnectionInfo().getNetworkId());
    }

    private WifiConfiguration configurationForSsid(String ssid) {
        List<WifiConfiguration> configurations = wifi().getConfiguredNetworks();
        if (configurations != null) {
            for (WifiConfiguration configuration : configurations) {
                if (("\"" + ssid + "\"").equals(configuration.SSID)) {
                    return configuration;
                }
            }
        }
        return null;
    }

    @Override
    public boolean wifiDisableNetworkSsid(String ssid) {
        WifiConfiguration configuration = configurationForSsid(ssid);
        return configuration != null && wifi().disableNetwork(configuration.networkId);
    }

    /**
     * Pins the network of the given SSID to one access point and connects to it.
     */
    @Override
    public boolean wifiSetNetworkBssid(String ssid, String bssid, String password) {
        WifiConfiguration configuration = configurationForSsid(ssid);
        boolean known = configuration != null;
        if (!known) {
            configuration = new WifiConfiguration();
            configuration.SSID = "\"" + ssid + "\"";
        }
        configuration.BSSID = bssid;
        if (password != null) {
            configuration.preSharedKey = "\"" + password + "\"";
        } else {
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int id = known ? wifi().updateNetwork(configuration) : wifi().addNetwork(configuration);
        return id != -1 && wifi().enableNetwork(id, true);
    }

    @Override
    public boolean wifiHasConfigurationForSsid(String ssid) {
        return configurationForSsid(ssid) != null;
    }

    /**
     * True when the check URL does not answer 204 unchanged, as a captive portal does.
     */
    @Override
    public boolean wifiIsInWalledGarden() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(WALLED_GARDEN_URL).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(WALLED_GARDEN_SOCKET_TIMEOUT_MS);
            connection.setReadTimeout(WALLED_GARDEN_SOCKET_TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.getInputStream();
            return connection.getResponseCode() != HttpURLConnection.HTTP_NO_CONTENT;
        } catch (IOException e) {
            Log.w(LOG_TAG, "walled garden check failed", e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
