/* Stand-in for the legacy Adobe AppMeasurement library (com.adobe.adms), which no registry here serves: only the members this project calls. It keeps the variables that are set; a hit is written to the log instead of being sent. */
package com.adobe.adms.mediameasurement;

import android.util.Log;

import java.util.Hashtable;

public class ADMS_MediaMeasurement {
    private static final String TAG = "ADMS_MediaMeasurement";
    private static ADMS_MediaMeasurement instance;

    public Hashtable<String, Object> contextDataMapping;
    public String trackMilestones;
    public boolean segmentByMilestones;
    public String trackOffsetMilestones;
    public boolean segmentByOffsetMilestones;

    public static synchronized ADMS_MediaMeasurement sharedInstance() {
        if (instance == null) {
            instance = new ADMS_MediaMeasurement();
        }
        return instance;
    }

    public void open(String name, double length, String playerName) {
        Log.d(TAG, "open " + name + " length " + length + " in " + playerName);
    }

    public void play(String name, double offset) {
        Log.d(TAG, "play " + name + " at " + offset);
    }

    public void stop(String name, double offset) {
        Log.d(TAG, "stop " + name + " at " + offset);
    }

    public void close(String name) {
        Log.d(TAG, "close " + name);
    }
}
