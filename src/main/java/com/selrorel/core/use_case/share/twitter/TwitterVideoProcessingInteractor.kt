/*
 * Compresses a video with mobile-ffmpeg into a fixed-size box chosen by the video's orientation,
 * and reports encoding progress as a stream of percentages. compressVideo reads the duration from
 * MediaMetadataRetriever and registers a statistics callback that turns FFmpeg's elapsed time into
 * a percentage capped at 99. It then starts the FFmpeg command asynchronously. The execute
 * callback logs analytics, emits 100 and completes the stream. The caller treats 100 as the signal
 * that the output file is ready.
 */
package com.selrorel.core.use_case.share.twitter

import android.media.MediaMetadataRetriever
import android.os.AsyncTask
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS
import com.arthenica.mobileffmpeg.StatisticsCallback
import com.arthenica.mobileffmpeg.util.AsyncExecuteTask
import com.arthenica.mobileffmpeg.util.ExecuteCallback
import com.selrorel.core.analytics.AnalyticsHelper
import io.reactivex.Observable
import java.io.File
import javax.inject.Inject
import timber.log.Timber

class TwitterVideoProcessingInteractor @Inject constructor(
    internal val analyticsHelper: AnalyticsHelper
) {
    companion object {
        private const val PORTRAIT_OUTPUT_WIDTH = 640
        private const val PORTRAIT_OUTPUT_HEIGHT = 640
        private const val LANDSCAPE_OUTPUT_WIDTH = 1280
        private const val LANDSCAPE_OUTPUT_HEIGHT = 720

        private const val PORTRAIT_OUTPUT_VIDEO_BITRATE = "1024k"
        private const val LANDSCAPE_OUTPUT_VIDEO_BITRATE = "2048k"

        private const val PORTRAIT_OUTPUT_AUDIO_BITRATE = "96k"
        private const val LANDSCAPE_OUTPUT_AUDIO_BITRATE = "128k"
    }

    /**
     * One lazily created retriever is shared by isLandscapeVideo and getVideoDuration. Each of
     * them calls setDataSource before reading, so they have to run one after the other.
     */
    private val metaRetriever by lazy { MediaMetadataRetriever() }

    fun compressVideo(inputFile: File, outputFile: File): Observable<Int> {
        return Observable
            .create<Int> { emitter ->
                Timber.d("TwitterVideoProcessingInteractor.compressVideo($inputFile, $outputFile)")

                // The log and statistics callbacks are registered on the global FFmpeg Config, so
                // they are set up before the command starts.
                enableLogCallback()
                val compressStartTime = System.currentTimeMillis()
                val filePath = inputFile.path
                // This is the duration in milliseconds, used as the denominator of every progress
                // calculation. It is 0 when the metadata is missing.
                val videoDuration = getVideoDuration(filePath)
                var progress = 0

                enableStatisticsCallback { newStatistics ->
                    progress = extractProgressFromFFmpegOutput(videoDuration, newStatistics.time).coerceAtMost(99)
                    Timber.d(
                        "TwitterVideoProcessingInteractor compressVideo StatisticsCallback " +
                                "videoDuration = $videoDuration, " +
                                "time = ${newStatistics.time}, " +
                                "progress = $progress"
                    )
                    emitter.onNext(progress)
                }

                executeFFmpegCompressCommand(inputFile, outputFile, object : ExecuteCallback {
                    override fun apply(returnCode: Int, output: String?) {
                        fun onFailure(message: String?) {
                            val throwable =
                                RuntimeException("TwitterVideoProcessingInteractor Video compression is failed with message: $message")
                            Timber.e(throwable)
                            emitter.onError(throwable)
                        }

                        fun onSuccess(message: String?) {
                            Timber.d("TwitterVideoProcessingInteractor Video compression is successfully completed with message: $message")
                        }

                        // Analytics are logged for every return code, before the result is
                        // inspected.
                        val originalSizeInMb = inputFile.length() / 1024.0 / 1024.0
                        val timeSpent = System.currentTimeMillis() - compressStartTime
                        analyticsHelper.logVideoCompressForTwitterSharing(originalSizeInMb, timeSpent)

                        progress = 100
                        when (returnCode) {
                            RETURN_CODE_SUCCESS -> {
                                onSuccess(output)
                            }
                            RETURN_CODE_CANCEL -> {
                                onFailure(output)
                            }
                            else -> {
                                onFailure(output)
                            }
                        }
                        // Because of distinct() below, a 100 that was already emitted is not
                        // repeated, and repeated statistics percentages reach the subscriber only
                        // once.
                        emitter.onNext(progress)
                        emitter.onComplete()
                    }
                })
            }
            .distinct()
    }

    private fun enableLogCallback() {
        Config.enableLogCallback {
            Timber.d(it.text)
        }
    }

    private fun enableStatisticsCallback(cb: StatisticsCallback) {
        // Resetting clears statistics from any previous FFmpeg run before the new callback starts
        // receiving updates.
        Config.resetStatistics()
        Config.enableStatisticsCallback(cb)
    }

    private fun executeFFmpegCompressCommand(

        inputFile: File,
        outputFile: File,
        responseHandler: ExecuteCallback
    ) {
        // For example, a 1920x1080 source uses the 1280x720 landscape settings, while a 1080x1920
        // or square source uses the 640x640 settings.
        val args = if (isLandscapeVideo(inputFile.path)) {
            buildFFmpegCompressCommand(
                inputFile.path,
                outputFile.path,
                LANDSCAPE_OUTPUT_WIDTH,
                LANDSCAPE_OUTPUT_HEIGHT,
                LANDSCAPE_OUTPUT_VIDEO_BITRATE,
                LANDSCAPE_OUTPUT_AUDIO_BITRATE
            )
        } else {
            buildFFmpegCompressCommand(
                inputFile.path,
                outputFile.path,
                PORTRAIT_OUTPUT_WIDTH,
                PORTRAIT_OUTPUT_HEIGHT,
                PORTRAIT_OUTPUT_VIDEO_BITRATE,
                PORTRAIT_OUTPUT_AUDIO_BITRATE
            )
        }
        executeAsync(args, responseHandler)
    }

    private fun executeAsync(arguments: Array<String>, executeCallback: ExecuteCallback) {
        // The FFmpeg run goes to AsyncTask's shared thread pool, so compressVideo returns without
        // waiting for encoding to finish.
        AsyncExecuteTask(executeCallback).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
            *arguments
        )
    }

    private fun isLandscapeVideo(filePath: String): Boolean {
        metaRetriever.setDataSource(filePath)
        // Missing width or height metadata becomes 0, so when both are absent the video counts as
        // not landscape.
        val videoWidth = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
        val videoHeight = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
        return videoWidth > videoHeight
    }

    private fun getVideoDuration(filePath: String): Long {
        metaRetriever.setDataSource(filePath)
        val videoDurationString = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        return videoDurationString?.toLong() ?: 0L
    }

    private fun buildFFmpegCompressCommand(
        inputFilePath: String,
        outputFilePath: String,
        outputWidth: Int,
        outputHeight: Int,
        outputVideoBitrate: String,
        outputAudioBitrate: String
    ): Array<String> {
        // The -y flag overwrites an existing output file. The filter scales the video down to fit
        // inside the box while keeping its aspect ratio, then pads it to the box size with
        // centered black bars. For example, a 1080x1920 source in the 640x640 box scales to
        // 360x640 and gets a 140-pixel black bar on each side.
        return arrayOf(
            "-y",
            "-i", inputFilePath,
            "-vf", "scale=${outputWidth}:${outputHeight}:force_original_aspect_ratio=1,pad=${outputWidth}:${outputHeight}:x=(ow-iw)/2:y=(oh-ih)/2:color=black",
            "-b:v", outputVideoBitrate,
            "-b:a", outputAudioBitrate,
            outputFilePath
        )
    }

    /**
     * With FFmpeg at 15000 ms of a 60000 ms video, this gives (15000 / 60000) * 100 = 25.
     */
    private fun extractProgressFromFFmpegOutput(videoDuration: Long, milliseconds: Int) =
        ((milliseconds.toFloat() / videoDuration.toFloat()) * 100).toInt()
}
