// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android, not served). Keeps the configuration the app
// starts the SDK with; no Twitter service is contacted.
package com.twitter.sdk.android.core;

import android.util.Log;

public class Twitter {
    private static TwitterConfig config;

    public static synchronized void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
        if (config.debug) {
            config.logger.log(Log.DEBUG, "Twitter", "initialized; no Twitter service here, nobody is signed in");
        }
    }

    static synchronized TwitterConfig getConfig() {
        return config;
    }
}
