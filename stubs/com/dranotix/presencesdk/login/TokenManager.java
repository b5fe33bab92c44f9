// Stand-in for the Presence SDK's token store (a sign-in service, not rebuilt): nobody signs in
// here, so it holds no token.
package com.dranotix.presencesdk.login;

import android.content.Context;

public class TokenManager {
    private static TokenManager instance;

    public static synchronized TokenManager getInstance(Context context) {
        if (instance == null) instance = new TokenManager();
        return instance;
    }

    public String getAccessToken(TMLoginApi.BackendName backendName) {
        return null;
    }

    public void refreshAccessToken(TMLoginApi.BackendName backendName) {
        TmxLoginNotifier.getInstance().notifyRefreshTokenFailed(backendName);
    }
}
