package com.belravel.common.android.bus.events;

/**
 * Posted when a sign-in or sign-up flow of the given type has ended.
 */
public class AuthFlowCompleteEvent {
    public final String authType;
    public final boolean success;

    public AuthFlowCompleteEvent(String authType, boolean success) {
        this.authType = authType;
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }
}
