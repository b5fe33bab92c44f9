package com.belravel.nba.mobile.home.recycler.inlinevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.MediaController;

/**
 * A media controller laid out inline under an inline video rather than in a window of its own.
 * It comes inside its own FrameLayout (which has a holder parent), so the player can move that
 * frame into the video's container; show and hide only change its visibility.
 */
public class YCMediaController extends MediaController {
    private static final int DEFAULT_TIMEOUT_MS = 3000;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public YCMediaController(Context context) {
        // The AttributeSet constructor keeps the controls in this view instead of a popup window.
        super(context, null);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(this);
        new FrameLayout(context).addView(frame);
    }

    @Override
    public void show() {
        show(DEFAULT_TIMEOUT_MS);
    }

    @Override
    public void show(int timeout) {
        setVisibility(VISIBLE);
        removeCallbacks(hideRunnable);
        if (timeout > 0) {
            postDelayed(hideRunnable, timeout);
        }
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void hide() {
        removeCallbacks(hideRunnable);
        setVisibility(GONE);
    }
}
