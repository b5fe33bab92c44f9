package com.belravel.sobek.agent.android;

import android.content.Context;

import com.belravel.sobek.data.xjc.LogEntry;

import java.util.concurrent.ScheduledExecutorService;

/**
 * What the agent gives its trackers: the context they read from, the scheduler their tasks run
 * on, and the queue their entries go to.
 */
public interface SobekAgentTrackerCallbacks {
    Context getApplicationContext();

    ScheduledExecutorService getScheduler();

    void postLogEntry(LogEntry entry);
}
