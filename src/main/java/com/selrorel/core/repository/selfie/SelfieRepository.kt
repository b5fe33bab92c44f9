/*
 * Uploads a selfie image for the account and creates files for new photos. An empty path completes
 * with no upload. Otherwise the image is resized, compressed and encoded on subscription, then
 * posted as a JPEG body under the account id, and the user repository is flagged only after the
 * upload completes. Creating the photo file is also deferred to subscription, and any failure
 * there is reported as FileCreationError.
 */
package com.selrorel.core.repository.selfie

import android.content.Context
import com.selrorel.core.analytics.AnalyticsHelper
import com.selrorel.core.di.ForApplication
import com.selrorel.core.exceptions.ApplicationException
import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.repository.user.IUserRepository
import com.selrorel.core.rest.service.ApiService
import com.selrorel.core.statics.AppConstants
import com.selrorel.core.util.AppUtils
import com.selrorel.core.util.FileUtils
import com.selrorel.core.util.ImageUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import javax.inject.Inject

class SelfieRepository @Inject constructor(
    @ForApplication private val context: Context,
    private val analyticsHelper: AnalyticsHelper,
    private val userRepository: IUserRepository,
    private val myAccount: MyAccount,
    private val apiService: ApiService,
    private val fileUtils: FileUtils
) : ISelfieRepository {

    override fun uploadSelfieIfNeeded(filePath: String): Completable =
        when {
            // Nothing is uploaded, and the selfie is not flagged as uploaded.
            filePath.isEmpty() -> Completable.complete()
            else ->
                getEncodedFile(filePath)
                    .flatMapCompletable { image ->
                        val requestFileSelfie =
                            image.toRequestBody("image/jpeg".toMediaTypeOrNull())
                        apiService.uploadSelfie(myAccount.id, requestFileSelfie)
                    }
                    .doOnComplete {
                        // Runs only after the upload completes, so a failed upload never reaches
                        // this call.
                        userRepository.setSelfieUploaded()
                    }
        }

    /**
     * Encoding is capped by MAX_SELFIE_IMAGE_BASE64_SIZE_BYTES and runs only on subscription, so
     * building the chain does no work.
     */
    private fun getEncodedFile(filePath: String): Observable<ByteArray> =
        Observable.fromCallable {
            ImageUtils.getResizedCompressedAndEncodedBase64Image(
                filePath,
                AppConstants.MAX_SELFIE_IMAGE_BASE64_SIZE_BYTES
            )
        }

    override fun getImageFilePath() = createImageFile().map { it.absolutePath }

    /**
     * Both steps run on subscription; an exception from either becomes FileCreationError, with the
     * original exception as its cause.
     */
    private fun createImageFile() = Single
        .fromCallable {
            AppUtils.refreshLocaleFromContext(context)
            fileUtils.createImageFile()
        }
        .onErrorResumeNext { Single.error(FileCreationError(it)) }


    class FileCreationError(e: Throwable): Exception("Can't create file for photo", e)

    private class UnknownUploadError: ApplicationException("Can't upload selfie")
}
