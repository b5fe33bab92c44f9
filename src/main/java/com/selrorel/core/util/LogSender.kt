package com.selrorel.core.util

/**
 * Keeps the latest log lines in memory, so they can be sent with a support request.
 */
object LogSender {
    private const val MAX_LINES = 2000

    private val lines = ArrayDeque<String>()

    @Synchronized
    fun append(line: String) {
        if (lines.size == MAX_LINES) lines.removeFirst()
        lines.addLast(line)
    }

    @Synchronized
    fun getText(): String = lines.joinToString("\n")
}
