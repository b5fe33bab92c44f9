package com.belravel.nba.mobile.widget;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Keeps the NBAAppWidget's live game current: while running, it asks the widget to reload once a
 * minute. The widget starts it for a live game and stops it otherwise.
 */
public class WidgetUpdateService extends Service {
    static final long DEFAULT_PERIOD = 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long period = DEFAULT_PERIOD;
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            sendBroadcast(updateIntent());
            handler.postDelayed(this, period);
        }
    };

    /** The broadcast that makes the widget reload. */
    protected Intent updateIntent() {
        Intent intent = new Intent(this, NBAAppWidget.class);
        intent.setAction(NBAAppWidget.ACTION_UPDATE);
        return intent;
    }

    /** Milliseconds between reloads, as the starting intent asks. */
    protected long periodFor(Intent intent) {
        return DEFAULT_PERIOD;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        period = periodFor(intent);
        handler.removeCallbacks(update);
        handler.postDelayed(update, period);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(update);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
