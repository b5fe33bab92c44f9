/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no registry here serves: only the members this project calls. Nothing is sent to Adobe; calls are written to the log. */
package com.adobe.marketing.mobile;

import android.app.Application;
import android.util.Log;

import java.util.Map;

public class MobileCore {
    private static final String TAG = "AdobeMobileCore";

    public static void setApplication(Application application) {
    }

    /** There are no extensions to wait for, so the callback is called at once. */
    public static void start(AdobeCallback callback) {
        callback.call(null);
    }

    public static void configureWithAppID(String appId) {
        Log.d(TAG, "configureWithAppID " + appId);
    }

    public static void setAdvertisingIdentifier(String advertisingIdentifier) {
    }

    public static void trackState(String state, Map<String, String> contextData) {
        Log.d(TAG, "trackState " + state + " " + contextData);
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        Log.d(TAG, "trackAction " + action + " " + contextData);
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {
        Log.d(TAG, "lifecycleStart");
    }

    public static void lifecyclePause() {
        Log.d(TAG, "lifecyclePause");
    }
}
