/*
 * Shares a photo or video to the Twitter app through an ACTION_SEND intent and reports progress as
 * a stream of ShareStatus values. Photos are sent as they are. Videos are first compressed by
 * TwitterVideoProcessingInteractor into the app's own cache, and the compressed copy is what gets
 * shared. Once the share activity returns a result, the shared file is deleted. For videos, the
 * original input file is also deleted when the stream terminates.
 */
package com.selrorel.core.use_case.share.twitter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.selrorel.core.di.ForApplication
import com.selrorel.core.util.FileUtils
import com.selrorel.core.util.IFileProviderHelper
import com.selrorel.core.util.RxActivityResult
import io.reactivex.Completable
import io.reactivex.Observable
import java.io.File
import javax.inject.Inject
import timber.log.Timber

class TwitterInteractor @Inject constructor(
    @ForApplication private val context: Context,
    private val videoProcessingInteractor: TwitterVideoProcessingInteractor,
    private val fileUtils: FileUtils,
    private val fileProviderHelper: IFileProviderHelper
) {
    companion object {
        private const val MIME_TYPE_MP4 = "video/mp4"
        private const val MIME_TYPE_JPEG = "image/jpeg"

        const val TWITTER_APP_PACKAGE = "com.twitter.android"
        
        private const val COMPRESSED_VIDEO_FILE_NAME_SUFFIX = "_compressed.mp4"
    }

    /**
     * Returns true when the package manager finds the package; NameNotFoundException is what
     * signals that it is not installed.
     */
    fun isTwitterInstalled(context: Context): Boolean {
        return try {
            context.packageManager.getApplicationInfo("com.twitter.android", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun shareMoment(
        activity: Activity,
        statusText: String,
        isVideo: Boolean,
        inputFile: File
    ): Observable<ShareStatus> {
        // The video branch emits progress statuses and then a finished status, while the image
        // branch emits only one finished status after the share activity returns.
        return if (isVideo) {
            shareCompressedVideo(inputFile, activity, statusText)
                .doOnTerminate {
                    Timber.i("Removing original video ${inputFile.name}")
                    inputFile.delete()
                }
        } else {
            shareMediaToTwitter(activity, statusText, isVideo, inputFile)
                .andThen(Observable.just(ShareStatus.createFinishedStatus()))
        }
    }

    // Progress 100 marks the end of compression; only then is the compressed file shared
    private fun shareCompressedVideo(
        inputFile: File,
        activity: Activity,
        statusText: String
    ): Observable<ShareStatus> {
        // For an input named "clip.mov", this gives "<own cache path>/clip_compressed.mp4".
        val outputFile = File(fileUtils.getCacheOwnPath().path, inputFile.nameWithoutExtension + COMPRESSED_VIDEO_FILE_NAME_SUFFIX)
        return videoProcessingInteractor
            .compressVideo(inputFile, outputFile)
            .flatMap {
                if (it == 100) {
                    shareMediaToTwitter(activity, statusText, true, outputFile)
                        .andThen(Observable.just(ShareStatus.createFinishedStatus()))
                } else {
                    Observable.just(ShareStatus.createProgressStatus(it))
                }
            }
    }

    /**
     * Completes as soon as the activity result arrives, whatever its result code, and only then
     * deletes the shared file. Deleting it earlier would leave the Twitter app with a URI to a
     * missing file.
     */
    private fun shareMediaToTwitter(activity: Activity, statusText: String, isVideo: Boolean, file: File): Completable {
        val uri = fileProviderHelper.getUriForFile(context, file)
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_TEXT, statusText)
            putExtra(Intent.EXTRA_STREAM, uri)
            // The MIME type follows the isVideo flag, not the file's actual content.
            type = if (isVideo) MIME_TYPE_MP4 else MIME_TYPE_JPEG
            // Without the read grant, the Twitter app could not open the content URI returned by
            // the file provider helper.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setPackage(TWITTER_APP_PACKAGE)
        }

        return RxActivityResult.startActivityForResult(activity, shareIntent)
            .flatMapCompletable {
                Timber.i("Removing shared media ${file.name}")
                file.delete()
                Completable.complete()
            }
    }

}
