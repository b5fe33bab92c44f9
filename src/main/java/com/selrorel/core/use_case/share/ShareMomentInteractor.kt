/*
 * Downloads a moment's media into the app cache, then hands the local file to Facebook, Twitter or
 * Instagram, reporting a single combined progress stream. downloadMediaAndShare picks a
 * ShareMediaDelegate for the target and downloads the media through FileDownloadWorker. Once the
 * download reports finished, it subscribes to that delegate's share observable. Download progress
 * fills the lower half of DownloadAndShareStatus.progressPercent and share progress fills the
 * upper half. An interactor works on the moment's main media or, when built with an additional
 * frame id, on that frame; ShareMomentInteractorFactory resolves moments from the cache and builds
 * both kinds.
 */
package com.selrorel.core.use_case.share

import android.app.Activity
import android.content.Context
import com.selrorel.core.R
import com.selrorel.core.analytics.AnalyticScreen
import com.selrorel.core.analytics.AnalyticsHelper
import com.selrorel.core.analytics.ShareTarget
import com.selrorel.core.di.ForApplication
import com.selrorel.core.exceptions.NoNetworkException
import com.selrorel.core.extensions.emptyString
import com.selrorel.core.model.FileDownloadStatus
import com.selrorel.core.model.entity.db.fame_moment.FameMoment
import com.selrorel.core.model.entity.db.fame_moment.MyMoment
import com.selrorel.core.repository.moments.MyMomentsRepository
import com.selrorel.core.repository.user.UserRepository
import com.selrorel.core.rest.service.ApiService
import com.selrorel.core.service.FileDownloadWorker
import com.selrorel.core.use_case.facebook.FacebookInteractor
import com.selrorel.core.use_case.share.twitter.ShareStatus
import com.selrorel.core.use_case.share.twitter.TwitterInteractor
import com.selrorel.core.util.AppUtils
import com.selrorel.core.util.FileUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import timber.log.Timber

class ShareMomentInteractor(private val context: Context,
                            private val apiService: ApiService,
                            private val facebookInteractor: FacebookInteractor,
                            private val twitterInteractor: TwitterInteractor,
                            private val instagramInteractor: InstagramInteractor,
                            private val userRepository: UserRepository,
                            private val analyticsHelper: AnalyticsHelper,
                            private var fameMoment: FameMoment,
                            private val fileUtils: FileUtils) {

    /**
     * Set only by the secondary constructor; zero and false mean the main media is shared.
     */
    private var additionalFrameId = 0L
    private var isAdditionalFrame = false

    /**
     * Resolved on every read. In frame mode, a frame id that yields no url throws
     * IllegalArgumentException; because downloadMediaAndShare reads this directly, that exception
     * is thrown at call time rather than delivered through the stream.
     */
    private val mediaUrl: String
        get() = if (isAdditionalFrame)
            fameMoment.getAdditionalVideoFrameUrl(additionalFrameId)
                    ?: throw IllegalArgumentException("Video frame url can't be null")
        else
            fameMoment.mediaUrl

    /**
     * The primary constructor runs first, so the frame fields are set after all dependencies are
     * stored, and every later read of mediaUrl and isVideo uses the frame.
     */
    constructor(context: Context,
                apiService: ApiService,
                facebookInteractor: FacebookInteractor,
                twitterInteractor: TwitterInteractor,
                instagramInteractor: InstagramInteractor,
                userRepository: UserRepository,
                analyticsHelper: AnalyticsHelper,
                fameMoment: FameMoment,
                additionalFrameId: Long,
                fileUtils: FileUtils) : this(context,
            apiService,
            facebookInteractor,
            twitterInteractor,
            instagramInteractor,
            userRepository,
            analyticsHelper,
            fameMoment,
            fileUtils) {
        this.additionalFrameId = additionalFrameId
        isAdditionalFrame = true
    }

    /**
     * A frame is always treated as a still image even when the moment is a video. This changes the
     * file extension, the Facebook availability check and the isVideo flag each delegate receives.
     */
    private val isVideo: Boolean
        get() = fameMoment.isVideo && !isAdditionalFrame

    fun downloadMediaAndShare(shareTarget: ShareTarget,
                              shareContextProvider: ShareContextProvider): Observable<DownloadAndShareStatus> {

        // The delegate is chosen before any download starts, so a target that throws here never
        // triggers a download.
        val shareMediaDelegate: ShareMediaDelegate = when (shareTarget) {
            ShareTarget.Facebook -> shareToFacebookDelegate(null)
            ShareTarget.Twitter -> shareToTwitterDelegate(null)
            ShareTarget.Instagram -> shareToInstagramDelegate(null)
            ShareTarget.Fsof -> throw NotImplementedError()
        }

        // The cache file name depends only on the url. For example, a video url whose MD5 hash is
        // h becomes h.mp4, so sharing the same media twice uses the same path.
        val fileExtension = if (isVideo) ".mp4" else emptyString()
        val outputFile = File(downloadFilePath, AppUtils.getMD5Hash(mediaUrl) + fileExtension)

        return getDownloadMediaObservable(mediaUrl, outputFile)
                .flatMap { downloadFileStatus ->
                    if (downloadFileStatus.isDownloadFinished) {
                        // Only a finished download status starts the share, and share progress is
                        // shifted into the upper half: a share status with progress 40 becomes 40
                        // / 2 + 50 = 70.
                        shareMediaDelegate.getShareObservable(outputFile, shareContextProvider)
                                .map { DownloadAndShareStatus(it) }
                    } else {
                        // An unfinished download reports half its progress: 60 percent downloaded
                        // becomes 30.
                        Observable.just(DownloadAndShareStatus(downloadFileStatus))
                    }
                }
                .doOnError { e ->
                    Timber.e("ShareMomentInteractor::downloadMediaAndShare: error = $e")
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinct()
    }

    private fun getDownloadMediaObservable(mediaUrl: String, outputFile: File): Observable<FileDownloadStatus> {
        // Connectivity is checked when this method is called from downloadMediaAndShare, not on
        // subscription, so a later subscription still relies on the earlier answer.
        return if (AppUtils.isOnline(context)) {
            FileDownloadWorker.getDownloadFileObservable(context, mediaUrl, outputFile.path)
                    .flatMap { fileDownloadStatus ->
                        if (fileDownloadStatus.isDownloadCanceled) {
                            Observable.empty<FileDownloadStatus>()
                        } else {
                            Observable.just(fileDownloadStatus)
                        }
                    }
        } else {
            // The offline case reaches subscribers as an error, which doOnError in
            // downloadMediaAndShare logs.
            Observable.error(NoNetworkException())
        }
    }

    fun isSharingAvailable(shareTarget: ShareTarget): Boolean = when (shareTarget) {
        // Facebook is asked with isVideo, so a frame interactor asks about a still image even for
        // a video moment.
        ShareTarget.Facebook -> facebookInteractor.canShowShareDialog(isVideo)
        ShareTarget.Twitter -> twitterInteractor.isTwitterInstalled(context)
        ShareTarget.Instagram -> instagramInteractor.isInstagramInstalled(context)
        ShareTarget.Fsof -> throw NotImplementedError()
    }


    /* Share to instagram */
    private fun shareToInstagramDelegate(sourceScreen: AnalyticScreen?): ShareMediaDelegate = object : ShareMediaDelegate {
        // fromCallable makes the Instagram call only on subscription, then emits one finished
        // status.
        override fun getShareObservable(file: File, shareContextProvider: ShareContextProvider): Observable<ShareStatus> {
            return Observable.fromCallable {
                val context = shareContextProvider.context
                instagramInteractor.shareMoment(context, isVideo, file)
                ShareStatus.createFinishedStatus()
            }
        }
    }

    private fun shareToFacebookDelegate(sourceScreen: AnalyticScreen?): ShareMediaDelegate = object : ShareMediaDelegate {
        override fun getShareObservable(file: File, shareContextProvider: ShareContextProvider): Observable<ShareStatus> {
            return Observable.fromCallable {
                // Facebook takes the provider's activity, while Instagram uses only its context.
                facebookInteractor.shareMoment(shareContextProvider.activity, isVideo, file)
                ShareStatus.createFinishedStatus()
            }
        }
    }

    private fun shareToTwitterDelegate(sourceScreen: AnalyticScreen?): ShareMediaDelegate = object : ShareMediaDelegate {
        override fun getShareObservable(file: File, shareContextProvider: ShareContextProvider): Observable<ShareStatus> {
            val moment = fameMoment
            // The tweet text is built from the MyMoment's eventName. Any other moment type throws,
            // and because this runs inside flatMap, the exception reaches subscribers as an error.
            if (moment is MyMoment) {
                val text = context.getString(R.string.share_my_moment_twitter_text, moment.eventName)
                return twitterInteractor.shareMoment(shareContextProvider.activity, text, isVideo, file)
                        .doOnComplete {
                        }
            } else {
                throw IllegalArgumentException("Moment type ${moment::class.java.name} is not supported")
            }
        }
    }


    /* Helper functions */
    private val downloadFilePath: String
        get() = fileUtils.cacheOwnPath.path

    /**
     * Each implementation receives the downloaded file and returns share statuses, which
     * downloadMediaAndShare maps into the upper half of the percent.
     */
    interface ShareMediaDelegate {
        fun getShareObservable(file: File, shareContextProvider: ShareContextProvider): Observable<ShareStatus>
    }

    class ShareMomentInteractorFactory @Inject constructor(
            @ForApplication
            private val context: Context,
            private val apiService: ApiService,
            private val facebookInteractor: FacebookInteractor,
            private val twitterInteractor: TwitterInteractor,
            private val instagramInteractor: InstagramInteractor,
            private val userRepository: UserRepository,
            private val myMomentsRepository: MyMomentsRepository,
            private val analyticsHelper: AnalyticsHelper,
            private val fileUtils: FileUtils) {


        /**
         * Throws IllegalArgumentException through getFameMoment when the id is not in the cache.
         */
        fun createInteractor(momentId: Long): ShareMomentInteractor {
            val fameMoment = getFameMoment(momentId)
            return createInteractor(fameMoment)
        }

        fun createInteractor(momentId: Long, additionalFramePosition: Int): ShareMomentInteractor {
            val fameMoment = getFameMoment(momentId)
            // The position indexes additionalVideoFrames. A moment with null frames throws
            // NullPointerException, and a position out of range throws IndexOutOfBoundsException.
            return createInteractor(fameMoment, fameMoment.additionalVideoFrames!![additionalFramePosition].id)
        }

        fun createInteractor(fameMoment: FameMoment): ShareMomentInteractor {
            return ShareMomentInteractor(context,
                    apiService,
                    facebookInteractor,
                    twitterInteractor,
                    instagramInteractor,
                    userRepository,
                    analyticsHelper,
                    fameMoment,
                    fileUtils)
        }

        fun createInteractor(fameMoment: FameMoment, additionalFrameId: Long): ShareMomentInteractor {
            return ShareMomentInteractor(context,
                    apiService,
                    facebookInteractor,
                    twitterInteractor,
                    instagramInteractor,
                    userRepository,
                    analyticsHelper,
                    fameMoment,
                    additionalFrameId,
                    fileUtils)
        }

        fun getMyMoment(myMomentId: Long): MyMoment {
            // A cached object that is not a MyMoment fails with ClassCastException rather
            // than reaching the not-found branch.
            val myMoment: MyMoment? = myMomentsRepository.getCachedObjectWithId(myMomentId)

            if (myMoment != null) {
                return myMoment
            } else {
                throw IllegalArgumentException("My moment not found for id = $myMomentId")
            }
        }

        fun getFameMoment(momentId: Long): FameMoment {
            // Moments are looked up only in the my-moments cache; an id absent from it throws
            // below.
            val fameMoment: FameMoment? = myMomentsRepository.getCachedObjectWithId(momentId)

            if (fameMoment != null) {
                return fameMoment
            } else {
                throw IllegalArgumentException("Moment id should belong to my moment (id = $momentId)")
            }
        }
    }

    /**
     * The caller supplies this at share time, so delegates use the current screen rather than the
     * application context held by the interactor.
     */
    interface ShareContextProvider {
        val activity: Activity
        val context: Context
    }

    /**
     * isFinished comes only from a share status, so a completed download alone never reports
     * finished.
     */
    data class DownloadAndShareStatus(val isFinished: Boolean, val progressPercent: Int) {

        companion object {
            private const val HALF_PERCENT = 50

            private fun halfProgress(downloadStatus: FileDownloadStatus): Int = downloadStatus.downloadProgress / 2

            private fun halfProgress(shareStatus: ShareStatus): Int = shareStatus.progress / 2
        }

        constructor(downloadStatus: FileDownloadStatus) : this(isFinished = false, progressPercent = halfProgress(downloadStatus))

        /**
         * A finished share with progress 100 yields 100 / 2 + 50 = 100, matching
         * COMPLETED_PERCENT.
         */
        constructor(shareStatus: ShareStatus) : this(
                isFinished = shareStatus.shareFinished,
                progressPercent = halfProgress(shareStatus) + HALF_PERCENT)
    }

    companion object {
        /**
         * Upper bound of progressPercent while both progress values stay at or below 100.
         */
        const val COMPLETED_PERCENT = 100
    }
}
