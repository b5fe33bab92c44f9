/*
 * Keeps the signed-in user's account row in the local database in step with profile changes sent
 * to the server, and holds login, session and push-registration state in app preferences and
 * cookie storage. The account id stored in appData selects the MyAccount row that account reads
 * and writes use, so initUserData has to insert that row and save its id before those methods run.
 * Each profile edit posts data through apiService, passes errors to
 * ErrorSignedInResponseRxHandler, then writes the account the server returns through
 * updateAccountInDb, which keeps a stored terms acceptance. Push registration compares the current
 * token with the last successfully registered one and calls the server only when they differ.
 * clearUserData wipes database personal data, preferences and the cookie session together.
 */
package com.selrorel.core.repository.user

import android.content.Context
import com.selrorel.core.analytics.AnalyticsHelper
import com.selrorel.core.analytics.AuthenticationMethod
import com.selrorel.core.db.DbHelper
import com.selrorel.core.di.ForApplication
import com.selrorel.core.exceptions.ApplicationException
import com.selrorel.core.exceptions.UnknownRestErrorException
import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.model.entity.db.account.RecordingPermissionStatus
import com.selrorel.core.model.entity.db.account.SelfieStatus
import com.selrorel.core.model.entity.server.notification.RegisterPushNotificationsData
import com.selrorel.core.model.entity.server.profile.ProfileChangeEmailData
import com.selrorel.core.model.entity.server.profile.ProfileChangeEmailResult
import com.selrorel.core.model.entity.server.profile.ProfileData
import com.selrorel.core.model.entity.server.profile.ProfileEditFieldsResult
import com.selrorel.core.model.entity.server.profile.ProfileEditNameData
import com.selrorel.core.model.entity.server.profile.ProfileParentalConsentData
import com.selrorel.core.model.entity.server.profile.ProfileSetAllowShareData
import com.selrorel.core.model.entity.server.profile.ProfileSetBirthDateData
import com.selrorel.core.preferences.AppData
import com.selrorel.core.rest.client.CookieStorage
import com.selrorel.core.rest.service.ApiService
import com.selrorel.core.rest.service.ErrorSignedInResponseRxHandler
import com.selrorel.core.statics.AppConstants
import com.selrorel.core.tools.notifications.IPushNotificationTokenProvider
import com.selrorel.core.use_case.observer.BaseAuthorizedInteractorCompletableObserver
import com.selrorel.core.util.AppUtils
import com.selrorel.db.DbScheme
import io.reactivex.Completable
import io.reactivex.Single
import timber.log.Timber
import java.util.Date
import javax.inject.Inject

class UserRepository @Inject
constructor(
    @ForApplication private val context: Context,
    private val apiService: ApiService,
    private val dbHelper: DbHelper,
    private val appData: AppData,
    private val cookieStorage: CookieStorage,
    private val analyticsHelper: AnalyticsHelper,
    private val pushNotificationTokenProvider: IPushNotificationTokenProvider
) : IUserRepository {

    // Looks up the row by the id held in appData. A missing row throws IllegalStateException
    // instead of returning null, so getUserAccount never returns null even though its type allows
    // it.
    private fun getAccount(): MyAccount {
        return dbHelper.getObjectWithId(MyAccount::class.java, accountId)
            ?: throw IllegalStateException("Account id can't be null")
    }

    private val accountId: Long
        get() = appData.accountId

    override fun getAccountObservable(): Single<MyAccount> {
        // The lookup runs on subscription, so a missing account arrives as an error in the Single
        // rather than as a throw when this is called.
        return Single.fromCallable { this.getAccount() }
    }

    override fun getUserAccount(): MyAccount? {
        return getAccount()
    }

    fun isAuthorization(): Single<Boolean> {
        return Single.fromCallable { appData.isUserLoggedIn }
    }

    override fun setSelfieUploaded() {
        val myAccount = getAccount()
        myAccount.setSelfieUploaded()
        updateAccountInDb(myAccount)
    }

    fun setIsEmailVerified(emailVerifiedValue: Boolean) {
        val myAccount = getAccount()
        myAccount.isEmailVerified = emailVerifiedValue
        updateAccountInDb(myAccount)
    }

    override fun setAreTermsAccepted(areTermsAcceptedValue: Boolean) {
        val myAccount = getAccount()
        myAccount.areTermsAccepted = areTermsAcceptedValue
        updateAccountInDb(myAccount)
    }

    // Only the Rejected selfie status requires a retake. Every other status, including one never
    // set, returns false.
    fun getNeedToRetakeSelfie(): Boolean {
        return getAccount().selfieStatus == SelfieStatus.Rejected
    }

    // With the user-permission check turned off, recording is allowed even for
    // RecordingNotAllowed. With it on, only that one status blocks recording.
    fun getRecordingVideoAllowedForUser(): Boolean {
        return getAccount().recordingPermissionStatus != RecordingPermissionStatus.RecordingNotAllowed ||
                !appData.isUgcRecorderCheckUserPermissionEnabled
    }

    fun getRecordingPermissionStatus(): RecordingPermissionStatus? {
        // When the check is disabled, the stored status is ignored and
        // AllowedRecordingWithoutEvent is reported.
        return if (appData.isUgcRecorderCheckUserPermissionEnabled) getAccount().recordingPermissionStatus else RecordingPermissionStatus.AllowedRecordingWithoutEvent
    }

    fun setName(firstName: String, lastName: String): Completable {
        val data = ProfileEditNameData(firstName, lastName)
        // The server response carries the updated account, which replaces the local row. No local
        // field is edited directly.
        return apiService.editProfileName(accountId, data)
            .onErrorResumeNext(ErrorSignedInResponseRxHandler(context, ProfileEditFieldsResult::class.java))
            .flatMapCompletable { result ->
                updateAccountInDb(result.myAccount)
                Completable.complete()
            }
    }

    override fun updateEmailIfNeed(email: String): Completable {
        return getAccountObservable().flatMapCompletable { myAccount ->
            val emptyEmailInDb = myAccount.email.isNullOrEmpty()
            // Only a null or empty stored email leads to a server change. An existing email is
            // kept even if it differs from the argument.
            if (emptyEmailInDb) setEmail(email) else Completable.complete()
        }
    }

    override fun setEmail(email: String): Completable {
        val changeEmailData = ProfileChangeEmailData(email)
        return apiService.changeEmail(accountId, changeEmailData)
            .onErrorResumeNext(ErrorSignedInResponseRxHandler(context, ProfileChangeEmailResult::class.java))
            .flatMapCompletable { result ->

                if (result.isSuccess) {
                    // This response carries no account, so after success the stored row is read
                    // again and only its email is changed.
                    val myAccount = getAccount()
                    myAccount.email = email
                    updateAccountInDb(myAccount)
                    Completable.complete()
                } else if (result.errorType?.isAccountExists == true) {
                    // An account-exists error becomes EmailExistsException, which
                    // ChangeEmailResultObserver routes to onEmailExists. Any other failure becomes
                    // UnknownRestErrorException.
                    Completable.error(EmailExistsException())
                } else {
                    Completable.error(UnknownRestErrorException(result, "Can't change profile email"))
                }
            }
    }

    fun setAllowShareFame(allowShareFameValue: Boolean): Completable {
        val data = ProfileSetAllowShareData(allowShareFameValue)
        return apiService.editAllowShare(accountId, data)
            .onErrorResumeNext(ErrorSignedInResponseRxHandler(context, ProfileEditFieldsResult::class.java))
            .flatMapCompletable { result ->
                updateAccountInDb(result.myAccount)
                Completable.complete()
            }
    }

    fun setBirthDate(dateOfBirthValue: Date): Completable {
        val profileSetBirthDateData = ProfileSetBirthDateData(dateOfBirthValue)
        return apiService.editBirthDate(accountId, profileSetBirthDateData)
            .onErrorResumeNext(ErrorSignedInResponseRxHandler(context, ProfileEditFieldsResult::class.java))
            .flatMapCompletable { result ->
                updateAccountInDb(result.myAccount)
                Completable.complete()
            }
    }

    fun setParentalConsent(consentText: String): Completable {
        val parentalConsentData = ProfileParentalConsentData(consentText)
        return apiService.saveParentalConsent(accountId, parentalConsentData)
            .onErrorResumeNext(ErrorSignedInResponseRxHandler(context, ProfileEditFieldsResult::class.java))
            .flatMapCompletable { result ->

                updateAccountInDb(result.myAccount)
                Completable.complete()
            }
    }

    override fun updateProfileDataIfNeed(
        firstName: String,
        lastName: String,
        birthDate: Date?,
        consentText: String
    ): Completable {

        return getAccountObservable().flatMapCompletable { myAccount ->

            val noFirstNameInDb = myAccount.firstName.isNullOrEmpty()
            val noLastNameInDb = myAccount.lastName.isNullOrEmpty()
            val noWrittenDateOfBirth = myAccount.birthDate == null
            val differentFirstName = myAccount.firstName != firstName
            val differentLastName = myAccount.lastName != lastName
            // Null dates count as 0 ms. A null stored date and a null argument therefore compare
            // equal. Even then noWrittenDateOfBirth is true, so an update is still sent.
            val differentDateBirth = (myAccount.birthDate?.time ?: 0L) != (birthDate?.time ?: 0L)

            // Any single missing or changed field triggers a full write. Example: stored names
            // match, but the birth date differs by one day, so needToUpdate is true and names,
            // date and consent are all sent again.
            val needToUpdate = (
                    noFirstNameInDb ||
                            noLastNameInDb ||
                            noWrittenDateOfBirth ||
                            differentFirstName ||
                            differentLastName ||
                            differentDateBirth)

            if (needToUpdate) {
                // When no birth date is given, the stored one is sent; with neither available only
                // the names are written.
                val dateToSend = birthDate ?: myAccount.birthDate
                if (dateToSend != null) setProfileData(firstName, lastName, dateToSend, consentText)
                else setName(firstName, lastName)
            } else
                Completable.complete()
        }
    }

    override fun registerDeviceForPushNotifications(): Completable {
        // Errors from fetching the token or from registering are logged here and still passed to
        // the subscriber.
        return pushNotificationTokenProvider.getToken()
            .flatMapCompletable { token -> registerDeviceForPushNotifications(token) }
            .doOnError { e -> Timber.e(e) }
    }

    private fun registerDeviceForPushNotifications(currentToken: String): Completable {

        val lastToken = appData.lastSavedFcmNotificationToken
        Timber.d("UserRepository.registerDeviceForPushNotifications : Attempt to register device for push notifications\n\tlastToken=$lastToken\n\ttoken=$currentToken")

        // lastToken is saved only after a successful registration. Example: a token of "abc" that
        // matches the saved "abc" skips the network call, and "abd" registers again.
        return if (lastToken != currentToken) {

            AppUtils.getDeviceId(appData)
                .flatMapCompletable { deviceUnicId ->
                    val osId = AppConstants.DEVICE_OS_ID.toInt()
                    val registerPushNotificationsData =
                        RegisterPushNotificationsData(deviceUnicId, osId, currentToken)

                    Timber.d("UserRepository.registerDeviceForPushNotifications : registerPushNotificationsData\n\tDeviceUniqueIdentifier=${registerPushNotificationsData.deviceId}\n\tDeviceOperatingSystemID=${registerPushNotificationsData.deviceOsId}\n\tNotificationHandle=${registerPushNotificationsData.fcmNotificationToken}")

                    // The account id is read when this lambda runs, after the device id has
                    // resolved.
                    apiService.registerDeviceForPushNotifications(accountId, registerPushNotificationsData)
                }
                .doOnComplete {
                    // The token is stored only on completion, so a failed registration keeps the
                    // old value and the next call tries again.
                    appData.lastSavedFcmNotificationToken = currentToken
                    Timber.d("UserRepository.registerDeviceForPushNotifications : successfull")
                }
                .doOnError { e -> Timber.d("UserRepository.registerDeviceForPushNotifications : error: " + e.localizedMessage) }
        } else {
            Completable.complete()
        }
    }

    private fun setProfileData(
        firstName: String,
        lastName: String,
        birthDate: Date,
        consentText: String
    ): Completable {

        val data = ProfileData(firstName, lastName, birthDate, consentText)
        // Reached only when a birth date is known, because ProfileData takes a non-null Date. The
        // consent text is sent along with the names.
        return apiService.editProfileData(this.accountId, data)
            .onErrorResumeNext(ErrorSignedInResponseRxHandler(context, ProfileEditFieldsResult::class.java))
            .flatMapCompletable { result ->
                updateAccountInDb(result.myAccount)
                Completable.complete()
            }
    }

    fun updateProfileData(): Completable {

        // Fetches the whole profile and overwrites the local row with the server's copy.
        // ignoreElement drops the result, so callers see only completion or an error.
        return apiService.getProfileData(accountId)
            .onErrorResumeNext(ErrorSignedInResponseRxHandler(context, ProfileEditFieldsResult::class.java))
            .doOnSuccess { result -> updateAccountInDb(result.myAccount) }
            .ignoreElement()
    }

    private fun updateAccountInDb(myAccount: MyAccount) {
        // The stored row is read before writing. Terms acceptance is ORed with it, so a server
        // copy that reports false cannot undo an acceptance already saved. This needs the row to
        // exist, or getAccount throws.
        myAccount.areTermsAccepted = getAccount().areTermsAccepted || myAccount.areTermsAccepted
        dbHelper.update(MyAccount::class.java, myAccount)
    }

    override fun initUserData(myAccount: MyAccount, sessionToken: String, authenticationMethod: AuthenticationMethod) {

        // The row goes in before appData.accountId is set, so later getAccount lookups by that id
        // find it.
        dbHelper.insertOrUpdate(MyAccount::class.java, myAccount)
        appData.isUserLoggedIn = true
        appData.loginToken = sessionToken
        appData.accountId = myAccount.id
        appData.authenticationMethod = authenticationMethod

        analyticsHelper.logSignIn(myAccount, authenticationMethod)
    }

    override fun initSessionData(sessionToken: String) {
        // Only the cookie session id changes here. Login flags and the account id in appData stay
        // as they are.
        cookieStorage.sessionId = sessionToken
    }

    override fun clearUserData() {
        // Database rows, preferences and the cookie session are cleared one after another in the
        // same call, so a throw partway through leaves the later ones in place.
        DbScheme.clearPersonalData(dbHelper)
        appData.clearPersonalData()
        cookieStorage.clearSessionId()
    }

    override fun clearUserAccount(): Completable {

        // The Completable made inside is only the callable's return value and is never subscribed.
        // Completion comes from clearUserData returning, and an error from it throwing.
        return Completable.fromCallable {
            clearUserData()

            Completable.complete()
        }
    }

    // Raised only by setEmail, when the server reports that the address already belongs to an
    // account.
    class EmailExistsException : ApplicationException("This email already exists")

    // Subclasses receive duplicate-email failures from setEmail through onEmailExists. Every other
    // error goes to the base authorized observer's handling.
    abstract class ChangeEmailResultObserver : BaseAuthorizedInteractorCompletableObserver() {
        override fun onError(e: Throwable) {
            if (e is EmailExistsException) {
                onEmailExists()
            } else
                super.onError(e)
        }

        /**
         * Called instead of super.onError, and only when the error is EmailExistsException.
         */
        abstract fun onEmailExists()
    }
}
