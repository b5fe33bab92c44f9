package com.selrorel.core.model

/**
 * One step of a file download: progress in percent, then finished (with or without an error) or
 * canceled.
 */
data class FileDownloadStatus(
    val downloadProgress: Int,
    val isDownloadFinished: Boolean,
    val isDownloadCanceled: Boolean,
    val error: Throwable?
) {
    val isSuccess: Boolean
        get() = error == null

    companion object {
        fun createProgressStatus(progress: Int) = FileDownloadStatus(progress, false, false, null)

        fun createFinishedStatus() = FileDownloadStatus(100, true, false, null)

        fun createErrorStatus(error: Throwable) = FileDownloadStatus(0, true, false, error)

        fun createCanceledStatus() = FileDownloadStatus(0, false, true, null)
    }
}
