// Stand-in for the Presence SDK's remote configuration (a sign-in service, not rebuilt): no
// multi-factor sign-in is configured.
package com.dranotix.presencesdk.login;

import android.content.Context;

public class ConfigManager {
    private static ConfigManager instance;
    public boolean mMfaHostEnabled;
    public boolean mMfaArchticsEnabled;

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) instance = new ConfigManager();
        return instance;
    }
}
