// Stand-in for the Presence SDK's login event hub (a sign-in service, not rebuilt).
package com.dranotix.presencesdk.login;

import java.util.ArrayList;
import java.util.List;

public class TmxLoginNotifier {
    private static final TmxLoginNotifier INSTANCE = new TmxLoginNotifier();
    private final List<PresenceInternalLoginListener> listeners = new ArrayList<>();

    public static TmxLoginNotifier getInstance() {
        return INSTANCE;
    }

    public void registerLoginListener(PresenceInternalLoginListener listener) {
        listeners.add(listener);
    }

    public void unregisterAllLoginListeners() {
        listeners.clear();
    }

    void notifyRefreshTokenFailed(TMLoginApi.BackendName backendName) {
        for (PresenceInternalLoginListener listener : new ArrayList<>(listeners)) {
            listener.onRefreshTokenFailed(backendName);
        }
    }
}
