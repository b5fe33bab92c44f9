/*
 * Wraps android.util.Log so that verbose, debug, warning and error output all pass through the one
 * static LOGGING switch. TAG is the default tag, used by the one-argument v and by the Throwable
 * form of e.
 */
package com.belravel.common.android.util;

import android.util.Log;

/**
 * Add LOGGING functionality while taming the debugger's output
 */
public class DLog {
    /**
     * Public and mutable, so any caller can turn all output from this class off at runtime.
     */
    public static boolean LOGGING = true;
    
    public static String TAG = "BelraVel";

    public static void v(String msg) {
        if (LOGGING) {
            Log.v(TAG, msg);
        }
    }
    
    public static void v(String tag, String msg) {
        if (LOGGING) {
            Log.v(tag, msg);
        }
    }
    
    public static void e(String reason, Throwable e) {
        // ImageCache.clearCache runs before anything is logged, even when LOGGING is false.
        if (e instanceof OutOfMemoryError) {
            ImageCache.clearCache();
        }
        v("Exception type (" + e.getClass() + ") reason (" + reason + ") message (" + e.getMessage() + ") cause (" + e.getCause()+")");
        if (LOGGING) {
            e.printStackTrace();
        }
    }
    
    /**
     * Logs only when both this per-call flag and LOGGING are true.
     */
    public static void v(String msg, boolean LOG) {
        if (LOG) {
            v(msg);
        }
    }
    
    public static void v(String tag, String msg, boolean LOG) {
        if (LOG) {
            v(tag, msg);
        }
    }
    
    public static void d(String tag, String msg) {
    	if(LOGGING) {
    		Log.d(tag, msg);
    	}
    }
    
    public static void w(String tag, String msg) {
    	if(LOGGING) {
    		Log.w(tag, msg);
    	}
    }

    public static void e(String tag, String msg) {
        if(LOGGING) {
            Log.e(tag, msg);
        }
    }
    
}
