package com.belravel.sobek.agent.android;

import android.content.Context;

/**
 * What the app hands to the agent when it builds it.
 */
public interface SobekAgentUserCallbacks {
    Context getApplicationContext();

    /** The app id sent in the meta of every reported segment. */
    String getAppId();
}
