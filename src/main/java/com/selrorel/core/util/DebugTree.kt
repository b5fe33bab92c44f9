/*
 * Extends Timber's debug tree so every log line also goes to LogSender, and plain error messages
 * carry an exception.
 */
package com.selrorel.core.util

import android.util.Log
import com.selrorel.core.exceptions.ApplicationException
import timber.log.Timber

class DebugTree : Timber.DebugTree() {
    override fun e(t: Throwable, message: String?, vararg args: Any) {
        super.e(t, message, *args)
    }

    override fun e(message: String, vararg args: Any) {
        // Wraps the message in an ApplicationException, so error messages logged without a
        // throwable still carry a stack trace.
        e(ApplicationException(message, *args), message, *args)
    }

    override fun e(t: Throwable) {
        super.e(t)
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, tag, message, t)
        sendLogMessage(priority, tag, message)
    }

    private fun sendLogMessage(priority: Int, tag: String?, message: String) {
        val type = when (priority) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            Log.ASSERT -> "A"
            else -> "unknown"
        }

        // Each line is the priority letter, tag and message joined by slashes, for example
        // W/Net/timeout.
        LogSender.append("$type/$tag/$message")
    }
}
