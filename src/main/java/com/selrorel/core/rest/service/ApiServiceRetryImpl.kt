/*
 * Wraps an ApiService so that every method forwards its arguments to the wrapped instance and
 * returns that stream with a retry operator attached, except account creation, which is passed
 * through as is. Nothing is sent when a method is called. The request runs when the returned
 * Single or Completable is subscribed, and each subscriber gets its own count of attempts. The two
 * private retryImpl extensions at the bottom are the one place where the number of attempts is
 * set: one for Single, one for Completable.
 */
package com.selrorel.core.rest.service

import com.selrorel.core.model.entity.server.account.GetAccountResult
import com.selrorel.core.model.entity.server.account.TermsAcceptanceData
import com.selrorel.core.model.entity.server.account.TermsAcceptanceResult
import com.selrorel.core.model.entity.server.contact_us.CreateContactUsCaseData
import com.selrorel.core.model.entity.server.contact_us.SendContactUsMessageData
import com.selrorel.core.model.entity.server.contact_us.ServerContactUsCase
import com.selrorel.core.model.entity.server.contact_us.ServerContactUsMessage
import com.selrorel.core.model.entity.server.fame_event.CheckInResult
import com.selrorel.core.model.entity.server.fame_event.SendCheckInData
import com.selrorel.core.model.entity.server.fame_event.ServerFameEvent
import com.selrorel.core.model.entity.server.fame_event.ServerFameEventMediaResponse
import com.selrorel.core.model.entity.server.fame_event.ServerMediaPublicationStatus
import com.selrorel.core.model.entity.server.fame_event.ServerTeam
import com.selrorel.core.model.entity.server.fame_moment.ServerMyMoment
import com.selrorel.core.model.entity.server.login.SignInData
import com.selrorel.core.model.entity.server.login.SignInPhoneVerificationData
import com.selrorel.core.model.entity.server.login.SignInPhoneVerificationServerResult
import com.selrorel.core.model.entity.server.login.SignInResult
import com.selrorel.core.model.entity.server.login.SignInWithPhoneData
import com.selrorel.core.model.entity.server.login.SignInWithPhoneServerResult
import com.selrorel.core.model.entity.server.logout.SignOutResult
import com.selrorel.core.model.entity.server.notification.RegisterPushNotificationsData
import com.selrorel.core.model.entity.server.profile.ChangePasswordData
import com.selrorel.core.model.entity.server.profile.ChangePasswordResult
import com.selrorel.core.model.entity.server.profile.ProfileChangeEmailData
import com.selrorel.core.model.entity.server.profile.ProfileChangeEmailResult
import com.selrorel.core.model.entity.server.profile.ProfileData
import com.selrorel.core.model.entity.server.profile.ProfileEditFieldsResult
import com.selrorel.core.model.entity.server.profile.ProfileEditNameData
import com.selrorel.core.model.entity.server.profile.ProfileParentalConsentData
import com.selrorel.core.model.entity.server.profile.ProfileSetAllowShareData
import com.selrorel.core.model.entity.server.profile.ProfileSetBirthDateData
import com.selrorel.core.model.entity.server.registration.CheckIfAccountExistsByEmailData
import com.selrorel.core.model.entity.server.registration.CheckIfAccountExistsByEmailResult
import com.selrorel.core.model.entity.server.registration.CreateAccountData
import com.selrorel.core.model.entity.server.registration.CreateAccountResult

import io.reactivex.Completable
import io.reactivex.Single

import okhttp3.RequestBody

/**
 * Decorator over another ApiService that resubscribes every call but createAccount on error, up to
 * RETRY_COUNT extra times. Because retry resubscribes the source, each attempt sends the request
 * again, including non-idempotent ones such as sendContactUsMessage, checkInForEvent and
 * uploadSelfie, so a request that reached the server but failed on the way back may run on the
 * server more than once.
 */
class ApiServiceRetryImpl(private val sourceService: ApiService) : ApiService {

    /**
     * The source call is made once here and its Single is reused, so every attempt retry makes
     * resubscribes that same Single with the same data object.
     */
    override fun checkIfAccountExistsByEmail(data: CheckIfAccountExistsByEmailData): Single<CheckIfAccountExistsByEmailResult> {
        return sourceService.checkIfAccountExistsByEmail(data).retryImpl()
    }

    /**
     * Sent once: a retried create call would leave a duplicate account, or an already-exists
     * error, if an earlier attempt had already succeeded server-side.
     */
    override fun createAccount(data: CreateAccountData): Single<CreateAccountResult> {
        // A failure reaches the subscriber on the first error, with no retry operator in between.
        return sourceService.createAccount(data)
    }

    override fun signIn(data: SignInData): Single<SignInResult> {
        // retry(long) does not look at the error type, so an HTTP error such as rejected
        // credentials is sent again as well; the caller sees only the error from the last attempt.
        return sourceService.signIn(data).retryImpl()
    }

    override fun signInWithPhone(data: SignInWithPhoneData): Single<SignInWithPhoneServerResult> {
        return sourceService.signInWithPhone(data).retryImpl()
    }

    override fun signInVerifyPhone(data: SignInPhoneVerificationData): Single<SignInPhoneVerificationServerResult> {
        return sourceService.signInVerifyPhone(data).retryImpl()
    }

    override fun signOut(accountId: Long, emptyBody: String): Single<SignOutResult> {
        // emptyBody is forwarded exactly as given; this layer neither builds nor checks it.
        return sourceService.signOut(accountId, emptyBody).retryImpl()
    }

    override fun getEventsAndCheckIns(accountId: Long, ordinal: Int, direction: Int): Single<List<ServerFameEvent>> {
        // ordinal and direction are fixed when the Single is built, so every retry asks for the
        // same ordinal and direction.
        return sourceService.getEventsAndCheckIns(accountId, ordinal, direction).retryImpl()
    }

    override fun getMyMoments(accountId: Long): Single<List<ServerMyMoment>> {
        return sourceService.getMyMoments(accountId).retryImpl()
    }

    override fun getContactUsCases(accountId: Long): Single<List<ServerContactUsCase>> {
        return sourceService.getContactUsCases(accountId).retryImpl()
    }

    override fun createContactUsCase(accountId: Long, data: CreateContactUsCaseData): Single<ServerContactUsCase> {
        return sourceService.createContactUsCase(accountId, data).retryImpl()
    }

    override fun getContactUsMessages(accountId: Long, caseId: Long): Single<List<ServerContactUsMessage>> {
        return sourceService.getContactUsMessages(accountId, caseId).retryImpl()
    }

    override fun sendContactUsMessage(accountId: Long, caseId: Long, data: SendContactUsMessageData): Single<ServerContactUsMessage> {
        return sourceService.sendContactUsMessage(accountId, caseId, data).retryImpl()
    }

    override fun getProfileData(accountId: Long): Single<ProfileEditFieldsResult> {
        // Reads are retried exactly like writes; this class draws no line between them.
        return sourceService.getProfileData(accountId).retryImpl()
    }

    override fun editProfileName(accountId: Long, data: ProfileEditNameData): Single<ProfileEditFieldsResult> {
        return sourceService.editProfileName(accountId, data).retryImpl()
    }

    override fun editBirthDate(accountId: Long, data: ProfileSetBirthDateData): Single<ProfileEditFieldsResult> {
        return sourceService.editBirthDate(accountId, data).retryImpl()
    }

    override fun editAllowShare(accountId: Long, data: ProfileSetAllowShareData): Single<ProfileEditFieldsResult> {
        return sourceService.editAllowShare(accountId, data).retryImpl()
    }

    override fun saveParentalConsent(accountId: Long, data: ProfileParentalConsentData): Single<ProfileEditFieldsResult> {
        return sourceService.saveParentalConsent(accountId, data).retryImpl()
    }

    override fun editProfileData(accountId: Long, data: ProfileData): Single<ProfileEditFieldsResult> {
        return sourceService.editProfileData(accountId, data).retryImpl()
    }

    override fun changeEmail(accountId: Long, data: ProfileChangeEmailData): Single<ProfileChangeEmailResult> {
        return sourceService.changeEmail(accountId, data).retryImpl()
    }

    override fun changePassword(accountId: Long, data: ChangePasswordData): Single<ChangePasswordResult> {
        return sourceService.changePassword(accountId, data).retryImpl()
    }

    override fun getEventVideos(accountId: Long, eventId: Long): Single<ServerFameEventMediaResponse> {
        return sourceService.getEventVideos(accountId, eventId).retryImpl()
    }

    override fun setMediaPublicationStatus(accountId: Long, mediaId: Long, data: ServerMediaPublicationStatus): Completable {
        // Completable results go through the Completable overload of retryImpl, which is picked by
        // receiver type; success carries no value, only completion.
        return sourceService.setMediaPublicationStatus(accountId, mediaId, data).retryImpl()
    }

    override fun getAccount(accountId: Long): Single<GetAccountResult> {
        return sourceService.getAccount(accountId).retryImpl()
    }

    override fun checkInForEvent(accountId: Long, data: SendCheckInData): Single<CheckInResult> {
        return sourceService.checkInForEvent(accountId, data).retryImpl()
    }

    override fun acceptTerms(accountId: Long, data: TermsAcceptanceData): Single<TermsAcceptanceResult> {
        return sourceService.acceptTerms(accountId, data).retryImpl()
    }

    override fun getTeam(): Single<ServerTeam> {
        // Takes no account id, unlike the other calls here, but it is retried the same way.
        return sourceService.getTeam().retryImpl()
    }

    override fun registerDeviceForPushNotifications(accountId: Long, data: RegisterPushNotificationsData): Completable {
        return sourceService.registerDeviceForPushNotifications(accountId, data).retryImpl()
    }

    override fun uploadSelfie(accountId: Long, file: RequestBody): Completable {
        // Every attempt gets the same RequestBody instance, because the source call is made once
        // and only its Completable is resubscribed.
        return sourceService.uploadSelfie(accountId, file).retryImpl()
    }

    companion object {
        /**
         * Counts resubscriptions after the first try, so 3 allows up to 4 attempts per
         * subscription. If all four fail, the subscriber gets the fourth error and the earlier
         * three are dropped.
         */
        private const val RETRY_COUNT = 3L
    }

    /**
     * Generic, so each wrapper keeps its own result type; as private member extensions, these work
     * only inside this class.
     */
    private fun <T> Single<T>.retryImpl(): Single<T> = retry(RETRY_COUNT)
    /**
     * A separate overload is needed because Completable and Single share no common retry method.
     * Both overloads read RETRY_COUNT, so changing it changes every retried call.
     */
    private fun Completable.retryImpl(): Completable = retry(RETRY_COUNT)
}
