/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no registry here serves: only the members this project calls. Nothing is sent to Adobe; calls are written to the log. */
package com.adobe.marketing.mobile;

import android.util.Log;

import java.util.Map;

public class MediaTracker {
    private static final String TAG = "AdobeMediaTracker";
    private final Map<String, Object> config;
    private double playhead;

    MediaTracker(Map<String, Object> config) {
        this.config = config;
    }

    public void trackSessionStart(Map<String, Object> mediaInfo, Map<String, String> contextData) {
        Log.d(TAG, "session start " + mediaInfo + " " + contextData + " " + config);
    }

    public void trackSessionEnd() {
        Log.d(TAG, "session end at " + playhead);
    }

    public void trackPlay() {
        Log.d(TAG, "play at " + playhead);
    }

    public void trackPause() {
        Log.d(TAG, "pause at " + playhead);
    }

    public void trackComplete() {
        Log.d(TAG, "complete at " + playhead);
    }

    public void updateCurrentPlayhead(double time) {
        playhead = time;
    }

    public void trackEvent(Media.Event event, Map<String, Object> info, Map<String, String> contextData) {
        Log.d(TAG, event + " " + info + " " + contextData);
    }
}
