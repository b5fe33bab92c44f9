// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android, not served). Logs the SDK's messages to
// android.util.Log at or above the given level.
package com.twitter.sdk.android.core;

import android.util.Log;

public class DefaultLogger {
    private final int level;

    public DefaultLogger(int level) {
        this.level = level;
    }

    public void log(int priority, String tag, String message) {
        if (priority >= level) {
            Log.println(priority, tag, message);
        }
    }
}
