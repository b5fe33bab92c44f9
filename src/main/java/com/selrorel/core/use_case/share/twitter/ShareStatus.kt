package com.selrorel.core.use_case.share.twitter

/**
 * Progress of sharing one media file, in percent; shareFinished once it has been handed over.
 */
data class ShareStatus(val progress: Int, val shareFinished: Boolean) {
    companion object {
        fun createProgressStatus(progress: Int) = ShareStatus(progress, false)

        fun createFinishedStatus() = ShareStatus(100, true)
    }
}
