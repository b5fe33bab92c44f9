// Stand-in for the video capture library's log helper (outside code, not served).
package com.rennoro.videocapture;

import android.util.Log;

final class Trace {
    private Trace() {}

    static void d(String tag, String message) {
        Log.d(tag, message);
    }

    static void i(String tag, String message) {
        Log.i(tag, message);
    }

    static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
