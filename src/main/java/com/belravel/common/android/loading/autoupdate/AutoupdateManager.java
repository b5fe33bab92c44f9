package com.belravel.common.android.loading.autoupdate;

import android.os.Handler;

/**
 * Calls autoupdate() on one screen every AUTOUPDATE_PERIOD milliseconds, on the given handler, until
 * stopped or another screen starts updating.
 */
public class AutoupdateManager {
    public static final long DEFAULT_PERIOD = 60000;
    public static long AUTOUPDATE_PERIOD = DEFAULT_PERIOD;

    private static Handler handler;
    private static Runnable task;

    public interface AutoupdatingActivity {
        boolean shouldAutoupdate();

        void autoupdate();
    }

    public static synchronized void startUpdating(final AutoupdatingActivity activity, final Handler h) {
        stopUpdating();
        handler = h;
        task = new Runnable() {
            @Override
            public void run() {
                if (activity.shouldAutoupdate()) {
                    activity.autoupdate();
                }
                if (task == this) {
                    h.postDelayed(this, AUTOUPDATE_PERIOD);
                }
            }
        };
        h.postDelayed(task, AUTOUPDATE_PERIOD);
    }

    public static synchronized void stopUpdating() {
        if (handler != null && task != null) {
            handler.removeCallbacks(task);
        }
        handler = null;
        task = null;
    }
}
