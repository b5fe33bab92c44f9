// Stand-in for com.google.android.exoplayer2.ui.SimpleExoPlayerView (gone from the served ExoPlayer
// 2.14.2): the old name of PlayerView, which it extends unchanged.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;

public class SimpleExoPlayerView extends PlayerView {
    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
