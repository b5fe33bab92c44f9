// Stand-in for the Google VR video widget (a 360-degree renderer, not served and not rebuilt): a
// plain view that renders nothing; each load reports to the listener that it cannot be shown, and
// a tap reaches the listener's onClick.
package com.google.vr.sdk.widgets.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;

public class VrVideoView extends FrameLayout {
    private VrVideoEventListener listener = new VrVideoEventListener() {};
    private long position;

    public VrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> listener.onClick());
    }

    public static class Options {
        public static final int FORMAT_DEFAULT = 1;
        public static final int FORMAT_HLS = 2;
        public static final int TYPE_MONO = 1;
        public int inputFormat = FORMAT_DEFAULT;
        public int inputType = TYPE_MONO;
    }

    public void setEventListener(VrVideoEventListener listener) {
        this.listener = listener;
    }

    public void setInfoButtonEnabled(boolean enabled) {}

    public void loadVideo(Uri uri, Options options) throws IOException {
        post(() -> listener.onLoadError("360-degree video cannot be shown here: " + uri));
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return position;
    }

    public void seekTo(long positionMillis) {
        position = positionMillis;
    }

    public void playVideo() {}

    public void pauseVideo() {}

    public void pauseRendering() {}

    public void resumeRendering() {}

    public void shutdown() {}
}
