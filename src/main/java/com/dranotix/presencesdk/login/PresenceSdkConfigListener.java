package com.dranotix.presencesdk.login;

/**
 * Told whether the Presence SDK accepted its configuration (PresenceSDK.setConfig).
 */
public interface PresenceSdkConfigListener {
    void onPresenceSdkConfigSuccessful();

    void onPresenceSdkConfigFailed(String message);
}
