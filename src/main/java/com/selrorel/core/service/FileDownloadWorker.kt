/*
 * Downloads one URL to a file in a WorkManager background job and reports progress through a
 * shared sticky event bus. getDownloadFileObservable enqueues the job and then relays bus events
 * to the caller. Meanwhile doWork, running in the worker, makes an initial attempt plus retries
 * and posts progress, finished, canceled or error statuses to that bus. The bus and the current
 * HTTP call live in the companion object, so every worker instance and every caller shares them.
 */
package com.selrorel.core.service

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import com.selrorel.core.di.ComponentManager
import com.selrorel.core.exceptions.ApplicationException
import com.selrorel.core.exceptions.RestException
import com.selrorel.core.model.FileDownloadStatus
import com.selrorel.core.statics.AppConstants
import com.selrorel.core.tools.rx.RxBus

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Predicate

import java.io.File
import java.io.IOException

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import okio.buffer
import okio.sink

import timber.log.Timber

import toothpick.Toothpick

class FileDownloadWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

	companion object {
		private const val URL = "url"
		private const val DESTINATION_PATH = "destinationPath"

		private const val DOWNLOAD_PORTION_SIZE = 4096

		/**
		 * Holds the call of the latest attempt, which the IOException handler reads to tell a
		 * cancellation from a network failure.
		 */
		private var requestCall: Call? = null
		private val eventBus = RxBus<FileDownloadStatus>()

		private fun downloadFile(context: Context, url: String, destinationPath: String) {
			val params = arrayOf(
					DESTINATION_PATH
					to destinationPath,
					URL
					to url
			)

			val workData = workDataOf(*params)

			val workConstraints = Constraints.Builder()
					.setRequiredNetworkType(NetworkType.CONNECTED)
					.build()

			val request = OneTimeWorkRequestBuilder<FileDownloadWorker>()
					.setInputData(workData)
					.setConstraints(workConstraints)
					.build()

			// A sticky 0% status is posted before enqueueing, so a subscriber sees progress at
			// once, before the worker starts.
			eventBus.postSticky(FileDownloadStatus.createProgressStatus(0))

			WorkManager.getInstance(context)
					.enqueueUniqueWork(
							javaClass.javaClass.name,
							ExistingWorkPolicy.APPEND_OR_REPLACE,
							request
					)
		}

		private fun cancelDownload() {
			requestCall?.cancel()
		}

		/**
		 * Events pass through distinct, which drops statuses equal to ones already seen. A
		 * finished status without success then becomes an error, and the stream ends after the
		 * first finished or canceled status.
		 */
		fun getDownloadFileObservable(context: Context, url: String, destinationPath: String): Observable<FileDownloadStatus> =
				Completable.fromCallable { downloadFile(context, url, destinationPath) }
						.andThen(eventBus.observeEvents())
						.distinct()
						.flatMap(DownloadObservableTransformer())
						.takeUntil(Predicate { downloadStatus -> downloadStatus.isDownloadFinished || downloadStatus.isDownloadCanceled })
	}

	private var error: Throwable? = null

	override fun doWork(): Result {
		Toothpick.inject(this, ComponentManager.appScope)

		log("doWork =>")

		val destinationPath = inputData.getString(DESTINATION_PATH) ?: throw IllegalArgumentException("Destination path should be provided")
		val url = inputData.getString(URL) ?: throw IllegalArgumentException("URL should be provided")

		// The first attempt runs before the loop, so up to MAX_FILE_DOWNLOAD_RETRY_COUNT more
		// attempts follow it, each after FILE_DOWNLOAD_RETRY_DELAY_MS.
		var needToRetry = !downloadFile(url, destinationPath)

		log("   needToRetry = $needToRetry")

		if (needToRetry) {
			var attempts = AppConstants.MAX_FILE_DOWNLOAD_RETRY_COUNT

			while (needToRetry && attempts > 0) {
				try {
					Thread.sleep(AppConstants.FILE_DOWNLOAD_RETRY_DELAY_MS)
				} catch (ignored: InterruptedException) {
				}

				needToRetry = !downloadFile(url, destinationPath)

				attempts--
			}

			// When every attempt fails, the last stored error is posted, or
			// AttemptsExceedException if none was stored; the work itself still returns success.
			if (needToRetry) {
				eventBus.postSticky(FileDownloadStatus.createErrorStatus(error ?: AttemptsExceedException()))
			}
		}

		log("<= doWork")

		return Result.success()
	}

	private fun downloadFile(url: String, destinationPath: String): Boolean {
		log("downloadFile =>")

		var result = true

		try {
			val httpClient = OkHttpClient()
			val request = Request.Builder()
					.url(url)
					.build()
			requestCall = httpClient.newCall(request)

			val response = requestCall!!.execute()

			val contentLength: Int
			// A response that is not successful, or one without Content-Length, leaves the string
			// null and counts as a failed attempt.
			val contentLengthString = if (response.isSuccessful) response.header("Content-Length") else null

			if (contentLengthString != null) {
				contentLength = Integer.parseInt(contentLengthString)

				val sink = File(destinationPath).sink().buffer()
				val source = response.body!!.source()

				var totalBytesDownloaded = 0

				var toReadBytes = Math.min(DOWNLOAD_PORTION_SIZE, contentLength - totalBytesDownloaded)

				eventBus.postSticky(FileDownloadStatus.createProgressStatus(0))

				// Copy the body in fixed-size portions so progress can be reported after each one
				while (toReadBytes > 0) {
					sink.write(source, toReadBytes.toLong())

					totalBytesDownloaded += toReadBytes
					toReadBytes = Math.min(DOWNLOAD_PORTION_SIZE, contentLength - totalBytesDownloaded)

					// For a Content-Length of 10000, the portions are 4096, 4096 and 1808 bytes,
					// giving progress values of 40, 81 and 100 after truncation to int.
					val progress = (totalBytesDownloaded.toFloat() / contentLength.toFloat() * 100.0f).toInt()

					eventBus.postSticky(FileDownloadStatus.createProgressStatus(progress))
				}

				sink.close()

				eventBus.postSticky(FileDownloadStatus.createProgressStatus(100))
				eventBus.postSticky(FileDownloadStatus.createFinishedStatus())
			} else {
				error = RestException("Can't download file: %s", response.toString())
						.also { it.logHandled() }

				result = false
			}
		} catch (exception: IOException) {
			// An IOException after the call was canceled leaves result true, so no retry follows
			// and a canceled status is posted instead.
			if (requestCall == null || !requestCall!!.isCanceled()) {
				error = exception

				result = false
			} else {
				eventBus.postSticky(FileDownloadStatus.createCanceledStatus())
			}
		} catch (throwable: Throwable) {
			error = throwable

			log("error: $error")

			// Any other throwable is stored, posts a canceled status and returns false, which lets
			// doWork retry.
			eventBus.postSticky(FileDownloadStatus.createCanceledStatus())

			result = false
		}

		log("<= downloadFile(result=$result)")

		return result
	}

	private fun log(text: String) {
	}

	class AttemptsExceedException : ApplicationException("File download attempts exceed")

	private class DownloadObservableTransformer : (FileDownloadStatus) -> Observable<FileDownloadStatus> {

		override fun invoke(downloadStatus: FileDownloadStatus): Observable<FileDownloadStatus> {
			Timber.d("downloadStatus = $downloadStatus")

			// Only a finished status that is not a success becomes an error carrying its stored
			// error; every other status passes through unchanged.
			return if (downloadStatus.isDownloadFinished && !downloadStatus.isSuccess)
				Observable.error(downloadStatus.error)
			else
				Observable.just(downloadStatus)
		}

	}

}
