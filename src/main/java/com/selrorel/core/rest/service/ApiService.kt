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
import javax.inject.Singleton
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * An API REST interface that received requests to the server
 */
@Singleton
interface ApiService {
  /**
   * Sends email and password of the user to the server and return the server response with [SignInResult] model.
   * If the status returned by the server is not 200, then the API success should not be returned.
   *
   * @param data model contains the authentication user data
   */
  @POST("SignIn")
  fun signIn(@Body data: SignInData): Single<SignInResult>

  /**
   * Sends phone details od the user to the server and return the server response with [SignInWithPhoneServerResult] model.
   * If the status returned by the server is not 200, then the API success should not be returned.
   *
   * @param data model contains the phone of the user
   */
  @POST("SignIn/Phone")
  fun signInWithPhone(@Body data: SignInWithPhoneData): Single<SignInWithPhoneServerResult>

  /**
   * Sends signInKey and verificationCode(code received on the phone) of the user to the server and return the server response with [SignInPhoneVerificationServerResult] model.
   * If the status returned by the server is not 200, then the API success should not be returned.
   *
   * @param data model contains the authentication user data
   */
  @POST("SignIn/Phone/Verification")
  fun signInVerifyPhone(@Body data: SignInPhoneVerificationData): Single<SignInPhoneVerificationServerResult>

  /**
   * Send account id from the saved user data to the server and return the server response with [ProfileEditFieldsResult] model.
   * that contains selected by id from the server data user profile.
   * If the status returned by the server is not 200, then the API success should not be returned.
   *
   * @param accountId id of the user
   */
  @GET("Accounts/{AccountId}")
  fun getProfileData(@Path("AccountId") accountId: Long): Single<ProfileEditFieldsResult>

  /**
   * Sends the new profile settings data of the user with id(from the saved user data) to the server and return the server response with [ProfileEditFieldsResult] model.
   * that contains changed by id from the server data user profile.
   * If the status returned by the server is not 200, then the API success should not be returned.
   *
   * @param accountId id of the user
   * @param data model contains new user profile data
   */
  @POST("Accounts/{AccountId}")
  fun editProfileData(@Path("AccountId") accountId: Long, @Body data: ProfileData): Single<ProfileEditFieldsResult>

  /**
   * This uses the same endpoint as editProfileData, but the body holds only the fields in
   * ProfileEditNameData.
   */
  @POST("Accounts/{AccountId}")
  fun editProfileName(@Path("AccountId") accountId: Long, @Body data: ProfileEditNameData): Single<ProfileEditFieldsResult>

  /**
   * This uses the same endpoint as editProfileData, but the body holds only the birth date data.
   */
  @POST("Accounts/{AccountId}")
  fun editBirthDate(@Path("AccountId") accountId: Long, @Body data: ProfileSetBirthDateData): Single<ProfileEditFieldsResult>

  /**
   * This uses the same endpoint as editProfileData, but the body holds only the allow-share
   * setting.
   */
  @POST("Accounts/{AccountId}")
  fun editAllowShare(
      @Path("AccountId") accountId: Long,
      @Body data: ProfileSetAllowShareData
  ): Single<ProfileEditFieldsResult>

  /**
   * Send parental consent status of the user with
   * id(from the saved user data) to the server and return the server response with [ProfileEditFieldsResult] model.
   * that contains changed profile data of the user from the server.
   * If the status returned by the server is not 200, then the API success should not be returned.
   *
   * @param accountId id of the user
   * @param data model contians new parental consent value
   */
  @POST("Accounts/{AccountId}")
  fun saveParentalConsent(@Path("AccountId") accountId: Long,
                          @Body data: ProfileParentalConsentData): Single<ProfileEditFieldsResult>

  /**
   * Loads the sports team from the server and return the server response with [ServerTeam] model.
   * If the status returned by the server is not 200, then the API success should not be returned.
   */
  @GET("SportsTeam")
  fun getTeam(): Single<ServerTeam>

  /**
   * Send account id from the saved user data to the server and return the server response with a list of [ServerFameEvent] models.
   * If the status returned by the server is not 200, then the API success should not be returned.
   *
   * @param accountId id of the user
   * @param ordinal ordinal query value
   * @param direction direction query value
   */
  @GET("Accounts/{AccountId}/EventsAndCheckins")
  fun getEventsAndCheckIns(@Path("AccountId") accountId: Long,
                           @Query("ordinal") ordinal: Int,
                           @Query("direction") direction: Int): Single<List<ServerFameEvent>>

  /**
   * Loads the media of the event from the server and return the server response with [ServerFameEventMediaResponse] model.
   * If the status returned by the server is not 200, then the API success should not be returned.
   *
   * @param accountId id of the user
   * @param eventId id of the event in which the user participates
   */
  @GET("Accounts/{AccountId}/EventsAndCheckins/{EventId}")
  fun getEventVideos(@Path("AccountId") accountId: Long, @Path("EventId") eventId: Long): Single<ServerFameEventMediaResponse>

  /**
   * Received all moments of user from server
   *
   * @param accountId id of the user
   */
  @GET("Accounts/{AccountId}/MyMedia")
  fun getMyMoments(@Path("AccountId") accountId: Long): Single<List<ServerMyMoment>>

  /**
   * Sends check-in for the event to the server and return the server response with [CheckInResult] model.
   * If the status returned by the server is not 200, then the API success should not be returned.
   *
   * @param accountId id of the user
   * @param data model contains the check-in data
   */
  @POST("Accounts/{AccountId}/EventCheckin")
  fun checkInForEvent(@Path("AccountId") accountId: Long,
                      @Body data: SendCheckInData): Single<CheckInResult>

  /**
   * Sends push notification id and other data required for the server
   * If the status returned by the server is not 200, then the API success should not be returned.
   *
   * @param accountId id of the user that the push notification id is linked to
   */
  @POST("Accounts/{accountId}/PushNotifications")
  fun registerDeviceForPushNotifications(@Path("accountId") accountId: Long,
                                         @Body data: RegisterPushNotificationsData): Completable

  /**
   * Sends logout request to server.
   * If the status returned by the server is not 200, then the API success should not be returned.
   *
   * @param accountId id of the user that should be logged out
   * @param emptyBody request body sent with the logout request
   */
  @POST("Accounts/{AccountId}/SignOut")
  fun signOut(@Path("AccountId") accountId: Long,
              @Body emptyBody: String): Single<SignOutResult>

  /**
   * Sends creating account request to server.
   * If the status returned by the server is not 200, then the API success should not be returned.
   */
  @POST("Accounts")
  fun createAccount(@Body data: CreateAccountData): Single<CreateAccountResult>

  /**
   * Sends email to server for checking duplicated email.
   * If the status returned by the server is not 200, then the API success should not be returned.
   */
  @POST("VerifyAccount")
  fun checkIfAccountExistsByEmail(@Body data: CheckIfAccountExistsByEmailData): Single<CheckIfAccountExistsByEmailResult>

  /**
   * Sends terms of service acceptance request to server.
   * If the status returned by the server is not 200, then the API success should not be returned.
   *
   * @param accountId id of the account
   * @param data terms acceptance data
   */
  @POST("Accounts/{AccountId}/TermsAcceptance")
  fun acceptTerms(@Path("AccountId") accountId: Long,
                  @Body data: TermsAcceptanceData): Single<TermsAcceptanceResult>

  /**
   * Send account id from the saved user data to the server and return the server response with [GetAccountResult] model.
   * that contains selected by id from the server data user profile.
   * If the status returned by the server is not 200, then the API success should not be returned.
   *
   * @param accountId id of the user
   */
  @GET("Accounts/{AccountId}")
  fun getAccount(@Path("AccountId") accountId: Long): Single<GetAccountResult>

  /**
   * Sends new password to server.
   * If the status returned by the server is not 200, then the API success should not be returned.
   *
   * @param accountId id of the account
   * @param data password change data
   */
  @POST("Accounts/{AccountId}/Password")
  fun changePassword(@Path("AccountId") accountId: Long,
                     @Body data: ChangePasswordData): Single<ChangePasswordResult>

  /**
   * Sends new email to server.
   * If the status returned by the server is not 200, then the API success should not be returned.
   */
  @POST("Accounts/{AccountId}/Email")
  fun changeEmail(@Path("AccountId") accountId: Long,
                  @Body data: ProfileChangeEmailData): Single<ProfileChangeEmailResult>

  /**
   * Sends new selfie to server.
   * If the status returned by the server is not 200, then the API success should not be returned.
   */
  @POST("Accounts/{accountId}/Selfie")
  @Headers("Content-Transfer-Encoding: base64")
  fun uploadSelfie(@Path("accountId") accountId: Long, @Body file: RequestBody): Completable

  /**
   * Sends new media publication status to server.
   * If the status returned by the server is not 200, then the API success should not be returned.
   */
  @PUT("Accounts/{accountId}/MyMedia/{mediaId}/PublicationStatus")
  fun setMediaPublicationStatus(@Path("accountId") accountId: Long,
                                @Path("mediaId") mediaId: Long,
                                @Body data: ServerMediaPublicationStatus): Completable

  /**
   * Sends contact us case creation request to server.
   * If the status returned by the server is not 200, then the API success should not be returned.
   *
   * @param accountId id of the account
   * @param data case creation data
   * @return created contact us case object
   */
  @POST("Accounts/{AccountId}/Cases")
  fun createContactUsCase(@Path("AccountId") accountId: Long,
                          @Body data: CreateContactUsCaseData): Single<ServerContactUsCase>

  /**
   * Sends new contact us message to server.
   * If the status returned by the server is not 200, then the API success should not be returned.
   *
   * @param accountId id of the account
   * @param caseId id of the case to which message should be send
   * @param data message data
   * @return sent contact us message object
   */
  @POST("Accounts/{AccountId}/Cases/{CaseId}/Messages")
  fun sendContactUsMessage(@Path("AccountId") accountId: Long,
                           @Path("CaseId") caseId: Long,
                           @Body data: SendContactUsMessageData): Single<ServerContactUsMessage>

  /**
   * Sends contact us cases load request to server.
   * If the status returned by the server is not 200, then the API success should not be returned.
   *
   * @param accountId id of the account
   * @return loaded contact us cases
   */
  @GET("Accounts/{AccountId}/Cases")
  fun getContactUsCases(@Path("AccountId") accountId: Long): Single<List<ServerContactUsCase>>

  /**
   * Sends contact us messages load request to server.
   * If the status returned by the server is not 200, then the API success should not be returned.
   *
   * @param accountId id of the account
   * @param caseId id of the case for which messages should be loaded
   * @return loaded contact us messages
   */
  @GET("Accounts/{AccountId}/Cases/{CaseId}/Messages")
  fun getContactUsMessages(@Path("AccountId") accountId: Long,
                           @Path("CaseId") caseId: Long): Single<List<ServerContactUsMessage>>
}
