package com.selrorel.sdk.tools.utils

import android.content.Context
import com.selrorel.core.util.AppUtils
import com.selrorel.core.util.LogSender
import java.io.File

object SdkUtils {
    /**
     * Writes the collected log lines, after the subject and the optional text, to a file and offers
     * it to the apps that can share it.
     */
    fun sendLogs(context: Context, subject: String, text: String?) {
        val file = File(File(context.cacheDir, LOGS_FOLDER).apply { mkdirs() }, LOGS_FILE)
        file.writeText(listOfNotNull(subject, text, LogSender.getText()).joinToString("\n"))
        AppUtils.shareLogsFile(context, file, FileProviderHelperImpl())
    }

    private const val LOGS_FOLDER = "logs"
    private const val LOGS_FILE = "logs.txt"
}
