// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android, not served). Holds the signed-in user's session;
// there is no Twitter sign-in here, so the active session stays null.
package com.twitter.sdk.android.core;

public class SessionManager<T> {
    private T activeSession;

    public T getActiveSession() {
        return activeSession;
    }
}
