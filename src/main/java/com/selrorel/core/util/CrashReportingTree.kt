package com.selrorel.core.util

import android.util.Log
import timber.log.Timber

/**
 * Release builds' tree: warnings and errors only, kept with the other log lines for support
 * requests.
 */
class CrashReportingTree : Timber.Tree() {
    override fun isLoggable(tag: String?, priority: Int): Boolean = priority >= Log.WARN

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        LogSender.append("${if (priority == Log.WARN) "W" else "E"}/$tag/$message" + (t?.let { "\n" + Log.getStackTraceString(it) } ?: ""))
    }
}
