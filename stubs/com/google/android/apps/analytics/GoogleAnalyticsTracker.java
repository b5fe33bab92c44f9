/* Stand-in for the legacy Google Analytics for Android tracker (com.google.android.apps.analytics), which no registry here serves: only the members this project calls. Page views are queued and written to the log on dispatch instead of being sent. */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
    private static final String TAG = "GoogleAnalyticsTracker";
    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    private final List<String> pending = new ArrayList<>();
    private String accountId;

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void start(String accountId, int dispatchPeriod, Context context) {
        this.accountId = accountId;
    }

    public synchronized void trackPageView(String pageUrl) {
        pending.add(pageUrl);
    }

    public synchronized boolean dispatch() {
        for (String page : pending) {
            Log.d(TAG, accountId + " page view " + page);
        }
        pending.clear();
        return true;
    }

    public synchronized void stop() {
        accountId = null;
    }
}
