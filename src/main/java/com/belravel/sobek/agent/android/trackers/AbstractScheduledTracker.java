/*
 * Base for trackers that sample on a timer: subclasses supply run, and the synchronized start and
 * stop methods make checking the task's started state and changing it one atomic step.
 */
package com.belravel.sobek.agent.android.trackers;

import com.belravel.sobek.agent.android.ScheduledTask;
import com.belravel.sobek.agent.android.SobekAgentTrackerCallbacks;

import java.util.concurrent.TimeUnit;

public abstract class AbstractScheduledTracker extends AbstractTracker implements Runnable {
    private final ScheduledTask task;

    public AbstractScheduledTracker(SobekAgentTrackerCallbacks cbs, String category) {
        super(cbs, category);
        // The anonymous task's run delegates to this tracker's run, so the subclass's sampling
        // code is what the callbacks' scheduler executes.
        task = new ScheduledTask(cbs.getScheduler()) { public void run() { AbstractScheduledTracker.this.run(); } };
    }

    public synchronized void startTracking(long interval, TimeUnit units) {
        if(hasStartedTracking()) return;

        task.start(interval, units);
    }

    @Override
    public synchronized boolean hasStartedTracking() {
		return task.isStarted();
    }

    @Override
    public synchronized void stopTracking() {
        if(!hasStartedTracking()) return;

        task.stop();
    }
}
