/* Stand-in for the legacy Adobe AppMeasurement library (com.adobe.adms), which no registry here serves: only the members this project calls. It keeps the variables that are set; a hit is written to the log instead of being sent. */
package com.adobe.adms.measurement;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

public class ADMS_Measurement {
    private static final String TAG = "ADMS_Measurement";
    private static ADMS_Measurement instance;

    private final Map<String, String> vars = new TreeMap<>();
    private String reportSuiteIds;
    private String trackingServer;

    public static synchronized ADMS_Measurement sharedInstance() {
        if (instance == null) {
            instance = new ADMS_Measurement();
        }
        return instance;
    }

    public static ADMS_Measurement sharedInstance(Context context) {
        return sharedInstance();
    }

    public void configureMeasurement(String reportSuiteIds, String trackingServer) {
        this.reportSuiteIds = reportSuiteIds;
        this.trackingServer = trackingServer;
    }

    public void setOfflineTrackingEnabled(boolean enabled) {
    }

    public synchronized void clearVars() {
        vars.clear();
    }

    public synchronized void setEvar(int number, String value) {
        vars.put("eVar" + number, value);
    }

    public synchronized String getEvar(int number) {
        return vars.get("eVar" + number);
    }

    public synchronized void setProp(int number, String value) {
        vars.put("prop" + number, value);
    }

    public synchronized void setHier(int number, String value) {
        vars.put("hier" + number, value);
    }

    public synchronized void setChannel(String value) {
        vars.put("channel", value);
    }

    public synchronized void setAppSection(String value) {
        vars.put("appSection", value);
    }

    public synchronized void setAppState(String value) {
        vars.put("appState", value);
    }

    public synchronized void setEvents(String value) {
        vars.put("events", value);
    }

    public synchronized void setProducts(String value) {
        vars.put("products", value);
    }

    public synchronized void track() {
        Log.d(TAG, "track " + reportSuiteIds + "@" + trackingServer + " " + vars);
    }

    public synchronized void trackLink(String linkURL, String linkType, String linkName, Hashtable<String, Object> contextData, Hashtable<String, Object> variables) {
        Log.d(TAG, "trackLink " + linkType + " " + linkName + " " + linkURL + " " + vars);
    }

    public void startActivity(Activity activity) {
        Log.d(TAG, "startActivity " + activity.getClass().getSimpleName());
    }

    public void stopActivity() {
        Log.d(TAG, "stopActivity");
    }
}
