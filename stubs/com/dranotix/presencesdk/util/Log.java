// Stand-in for the Presence SDK's log helper (a sign-in service, not rebuilt).
package com.dranotix.presencesdk.util;

public final class Log {
    private Log() {}

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
