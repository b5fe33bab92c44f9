package com.belravel.sobek.agent.android;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/**
 * This is passed into the JS environment to selectively expose native functionality to the CSAE.
 */
public class SobekCSAEHostObject {

    private static final String LOG_TAG = SobekCSAEHostObject.class.getSimpleName();
    private static final int CONNECT_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(2);
    private static final int READ_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(2);

    private final SobekAgent agent;

    public SobekCSAEHostObject(final SobekAgent agent) {
        this.agent = agent;
    }

    private String makeHttpRequestJson(final String url, final String method, final String input, final boolean shouldParseResponse) throws IOException {
        final boolean shouldSendBody = input != null;
        final byte[] inputData = shouldSendBody ? input.getBytes("UTF-8") : null;
        final HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
        urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
        urlConnection.setReadTimeout(READ_TIMEOUT);
        urlConnection.setDoInput(shouldParseResponse);
        urlConnection.setDoOutput(shouldSendBody);
        urlConnection.setInstanceFollowRedirects(true);
        urlConnection.setRequestMethod(method);
        urlConnection.setUseCaches(false);
        urlConnection.setRequestProperty("Content-Type", "application/json");
        urlConnection.setRequestProperty("Accept", "application/json");
        if (shouldSendBody) {
            urlConnection.setFixedLengthStreamingMode(inputData.length);
        }
        urlConnection.connect();
        try {
            if (shouldSendBody) {
                urlConnection.getOutputStream().write(inputData);
                urlConnection.getOutputStream().close();
            }

            final int responseCode = urlConnection.getResponseCode();

            if (responseCode >= 300) {
                Log.e(LOG_TAG, "makeHttpRequest: " + url + " => FAILURE (" + responseCode + ")");
                Log.e(LOG_TAG, "makeHttpRequest: response message: " + urlConnection.getResponseMessage());
                throw new IOException("makeHttpRequest: error code " + responseCode);
            }

            Log.v(LOG_TAG, "makeHttpRequest: " + url + " => SUCCESS (" + responseCode + ")");

            return shouldParseResponse ? new Scanner(urlConnection.getInputStream(),"UTF-8").useDelimiter("\\A").next() : null;
        } finally {
            urlConnection.disconnect();
        }
    }

    public String getAgentUuid() {
        return agent.getUuid();
    }

    public void log(final String str) {
        Log.i(LOG_TAG, "JSConsoleLog: " + str);
    }
    public String getJson(final String url) throws IOException {
        return makeHttpRequestJson(url, "GET", null, true);
    }

    public String postJson(final String url, final String json) throws IOException {
        return makeHttpRequestJson(url, "POST", json, true);
    }

    public boolean wifiDisconnect() { return agent.wifiDisconnect(); }

    public boolean wifiPingSupplicant() { return agent.wifiPingSupplicant(); }

    public boolean wifiReassociate() { return agent.wifiReassociate(); }

    public boolean wifiReconnect() { return agent.wifiReconnect(); }

    public boolean wifiStartScan() { return agent.wifiStartScan(); }

    public boolean wifiIsEnabled() { return agent.wifiIsEnabled(); }

    public boolean wifiEnable() {
        return agent.wifiEnable();
    }

    public boolean wifiDisable() {
        return agent.wifiDisable();
    }

    public boolean wifiDisableCurrentNetwork() {
        return agent.wifiDisableCurrentNetwork();
    }

    public boolean wifiDisableNetworkSsid(final String ssid) {
        return agent.wifiDisableNetworkSsid(ssid);
    }

    public boolean wifiSetNetworkBssid(
            final String ssid,
            final String bssid,
            final String password) {
        return agent.wifiSetNetworkBssid(ssid, bssid, password);
    }

    public boolean wifiHasConfigurationForSsid(final String ssid) {
        return agent.wifiHasConfigurationForSsid(ssid);
    }

    public boolean wifiIsInWalledGarden() {
        return agent.wifiIsInWalledGarden();
    }

    public String getServerBaseUrl() {
        return agent.getServerBaseUrl();
    }

    public void showToast(final String msg, final int duration) {
        agent.showToast(msg, duration);
    }

}
