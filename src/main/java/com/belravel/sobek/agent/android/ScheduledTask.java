package com.belravel.sobek.agent.android;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class ScheduledTask implements Runnable {

    private final ScheduledExecutorService scheduler;
    private ScheduledFuture<?> future;

    public ScheduledTask(final ScheduledExecutorService scheduler) {
        this.scheduler = scheduler;
        this.future = null;
    }

    public synchronized void start(final long delay, final TimeUnit unit) {
        if (isStarted()) {
            return;
        }
        this.future = scheduler.scheduleWithFixedDelay(this,
                0L, delay, unit);
    }

    public synchronized boolean isStarted() {
        return this.future != null;
    }

    public synchronized void stop() {
        if (!isStarted()) {
            return;
        }
        this.future.cancel(false);
        this.future = null;
    }

}
