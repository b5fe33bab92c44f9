package com.belravel.sobek.agent.android.trackers;

/**
 * A source of log entries that the agent can start and stop.
 */
public interface Tracker {
    boolean hasStartedTracking();

    void stopTracking();
}
