/*
 * Shows a days, hours, minutes and seconds countdown in four inflated text views and updates it
 * once a second. startCountdown stores the remaining milliseconds in mTimeMs and paints them at
 * once. It then starts an RxJava interval whose ticks, delivered on the main thread, take one
 * second off, clamp at zero and repaint. The interval stops after the tick that finds no time
 * left, or when the view is detached, and a new startCountdown replaces any running one.
 */
package com.belravel.nba.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravel.nba.jazz.R;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class CountdownClock extends LinearLayout {

    @BindView(R.id.days_value)
    TextView mDays;

    @BindView(R.id.hours_value)
    TextView mHours;

    @BindView(R.id.minutes_value)
    TextView mMinutes;

    @BindView(R.id.seconds_value)
    TextView mSeconds;

    private Subscription mCountDownTimer;
    private long mTimeMs;

    public CountdownClock(Context context) {
        super(context);
        init();
    }

    public CountdownClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountdownClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout must be inflated into this view before ButterKnife.bind, because binding looks up
     * the four text view ids among the inflated children.
     */
    private void init() {
        inflate(getContext(), R.layout.countdown_clock, this);
        ButterKnife.bind(this);
    }

    /**
     * A null end date leaves zero, so the clock shows all zeros and the first tick ends the
     * interval.
     */
    public void startCountdown(Date timerEndDate) {
        long timerDate = 0L;

        if (timerEndDate != null) {
            timerDate = timerEndDate.getTime() - System.currentTimeMillis();
        }

        startCountdown(timerDate);
    }

    public void startCountdown(long timeMs) {
        mTimeMs = timeMs;

        repaint();

        // Each call cancels any running interval before starting a new one, so only one ticks.
        if (mCountDownTimer != null) {
            mCountDownTimer.unsubscribe();
        }
        mCountDownTimer = Observable.interval(1L, TimeUnit.SECONDS)
                .takeUntil(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        return mTimeMs <= 0L;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        mTimeMs -= 1000L;
                        if (mTimeMs <= 0L) {
                            mTimeMs = 0L;
                        }
                        repaint();
                    }
                });
    }

    /**
     * Splits mTimeMs into whole units, each reduced modulo the next larger one; for example
     * 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
     */
    public void repaint() {
        long millis = mTimeMs;

        int seconds = (int) (millis / 1000) % 60;
        int minutes = (int) ((millis / (1000 * 60)) % 60);
        int hours   = (int) ((millis / (1000 * 60 * 60)) % 24);
        int days = (int) (millis / (1000 * 60 * 60 * 24));

        mDays.setText(String.valueOf(days));
        mHours.setText(String.valueOf(hours));
        mMinutes.setText(String.valueOf(minutes));
        mSeconds.setText(String.valueOf(seconds));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks so they no longer update this view once it is detached; mTimeMs keeps
        // its last value.
        if (mCountDownTimer != null) {
            mCountDownTimer.unsubscribe();
        }
    }
}
