/*
 * Handles the user's session: phone sign-in and code checks, accepting the terms, setting up state
 * after login or registration, and clearing everything on logout. Network calls check connectivity
 * first. Server replies then pass through two private validator functions that map them to sealed
 * result types, and errors they don't know become exceptions. State is shared through AppData
 * (account id, token, login flag), the database, and the mutable userStateDelegate.
 * initializeUserContext swaps in the authenticated delegate from ComponentManager.userScope and
 * throws if that scope is missing, and clearLocalUserData puts back a new not-authenticated
 * delegate.
 */
package com.selrorel.core.repository.user

import android.content.Context

import com.selrorel.core.analytics.AnalyticsHelper
import com.selrorel.core.analytics.AuthenticationMethod
import com.selrorel.core.db.DbHelper
import com.selrorel.core.di.ComponentManager
import com.selrorel.core.di.ForApplication
import com.selrorel.core.exceptions.NoNetworkException
import com.selrorel.core.exceptions.RestException
import com.selrorel.core.exceptions.UnknownRestErrorException
import com.selrorel.core.model.UserState
import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.model.entity.server.account.TermsAcceptanceData
import com.selrorel.core.model.entity.server.account.TermsAcceptanceResult
import com.selrorel.core.model.entity.server.login.SignInPhoneVerificationData
import com.selrorel.core.model.entity.server.login.SignInPhoneVerificationServerResult
import com.selrorel.core.model.entity.server.login.SignInWithPhoneData
import com.selrorel.core.model.entity.server.login.SignInWithPhoneServerResult
import com.selrorel.core.model.entity.server.logout.SignOutResult
import com.selrorel.core.preferences.AppData
import com.selrorel.core.repository.INotificationInteractor
import com.selrorel.core.repository.UserStateAuthenticatedDelegate
import com.selrorel.core.repository.UserStateDelegate
import com.selrorel.core.repository.UserStateNotAuthenticatedDelegate
import com.selrorel.core.rest.client.CookieStorage
import com.selrorel.core.rest.service.ApiService
import com.selrorel.core.rest.service.ErrorCodes
import com.selrorel.core.rest.service.ErrorNotSignedInResponseSingleRxHandler
import com.selrorel.core.rest.service.ErrorSignedInResponseRxHandler
import com.selrorel.core.util.AppUtils
import com.selrorel.db.DbScheme

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

class UserStateRepository @Inject constructor(private val apiService: ApiService,
                                              @ForApplication private val context: Context,
                                              private val appData: AppData,
                                              private val dbHelper: DbHelper,
                                              private val analyticsHelper: AnalyticsHelper,
                                              private val cookieStorage: CookieStorage,
                                              private val notificationInteractor: INotificationInteractor) : IUserStateRepository {

    /**
     * The delegate in use before any login. clearLocalUserData creates a new instance rather than
     * going back to this one.
     */
    private val userStateNotAuthenticatedDelegate = UserStateNotAuthenticatedDelegate()

    /**
     * getUserState, sendUserDataAnalytics and setAreTermsAccepted all forward to this delegate, so
     * their behaviour changes whenever login or logout swaps it.
     */
    private var userStateDelegate: UserStateDelegate = userStateNotAuthenticatedDelegate

    val myAccountId: Long
        get() = appData.accountId

    override fun getUserAccount(): MyAccount? {
            // Any id that is not positive counts as no account, and the database is not queried.
            // For example, after logout accountId is DEFAULT_ACCOUNT_ID (0), so this returns null.
            val myAccountId = myAccountId
            return if (myAccountId > 0) dbHelper.getObjectWithId<MyAccount>(MyAccount::class.java, myAccountId) else null
        }

    override fun isUserLoggedIn(): Boolean = appData.isUserLoggedIn

    override fun getUserState(): UserState = userStateDelegate.userState

    override fun signInWithPhone(phoneNumber: String, countryCode: String): Single<SignInWithPhoneResult> {
        // Connectivity is checked once, when the Single is built rather than when it is
        // subscribed. When offline, the caller gets a Single that fails with NoNetworkException.
        return if (AppUtils.isOnline(context)) {
            // The device id is fetched asynchronously before the request is built. Because the
            // error handler is attached after flatMap, failures from both the device-id lookup and
            // the request pass through it before the validator maps the reply.
            AppUtils.getDeviceId(appData).flatMap { deviceId ->
                val data = SignInWithPhoneData(phoneNumber, countryCode, deviceId)
                apiService.signInWithPhone(data)
            }.onErrorResumeNext(ErrorNotSignedInResponseSingleRxHandler<SignInWithPhoneServerResult>(context, SignInWithPhoneServerResult::class.java))
                    .map(ValidateSignInWithPhoneServiceResponse())
        } else {
            Single.error(NoNetworkException())
        }
    }

    /**
     * Follows the same path as signInWithPhone but also sends the verification code. The validator
     * maps known code failures to result objects instead of errors.
     */
    override fun signInVerifyPhone(phoneNumber: String, countryCode: String, verificationCode: String): Single<SignInVerifyPhoneResult> {
        return if (AppUtils.isOnline(context)) {
            AppUtils.getDeviceId(appData).flatMap { deviceId ->
                val data = SignInPhoneVerificationData(phoneNumber, countryCode, verificationCode, deviceId)
                apiService.signInVerifyPhone(data)
            }.onErrorResumeNext(ErrorNotSignedInResponseSingleRxHandler<SignInPhoneVerificationServerResult>(context, SignInPhoneVerificationServerResult::class.java))
                    .map(ValidateSignInVerifyPhoneServiceResponse())
        } else {
            Single.error(NoNetworkException())
        }
    }

    /**
     * Completes at once when there is no stored account or the terms are already accepted. Only in
     * the remaining case does it make a network call, which can fail with NoNetworkException.
     */
    override fun acceptIfNeedTerms(): Completable {
        val userAccount = getUserAccount()
        return if (userAccount != null) {
            if (!userAccount.areTermsAccepted) {
                acceptTerms(myAccountId)
            } else {
                Completable.complete()
            }
        } else {
            Completable.complete()
        }
    }

    private fun acceptTerms(accountId: Long): Completable {
        return if (AppUtils.isOnline(context)) {
            apiService
                    .acceptTerms(accountId, TermsAcceptanceData())
                    .doOnSuccess { acceptanceResult ->
                        val userAccount = getUserAccount()
                        userAccount?.areTermsAccepted = acceptanceResult.isSuccess
                        if (userAccount != null) {
                            dbHelper.update<MyAccount>(MyAccount::class.java, userAccount)
                        }
                    }
                    .onErrorResumeNext(ErrorSignedInResponseRxHandler(context, TermsAcceptanceResult::class.java))
                    .ignoreElement()
        } else {
            Completable.error(NoNetworkException())
        }
    }

    override fun processLoggedAtAppStart(myAccount: MyAccount) {
        // Reads the persisted token, account id and authentication method to rebuild the session
        // at start-up. Like every login path, this needs the user scope to exist already.
        val sessionToken = appData.loginToken
        val registeredAccountId = appData.accountId
        initializeUserContext(myAccount, sessionToken, appData.authenticationMethod)

        // Unlike processLoginOrRegistration, which simply sets deviceIdRegisteredOnBackend,
        // start-up asks the interactor to replace the device id for the stored account.
        notificationInteractor.replaceDeviceIdOnBackend(appData, apiService, registeredAccountId)

        notificationInteractor.checkAndInitializePushNotifications(appData, context)
    }

    override fun performLogout(): Completable {
        // All of this runs on subscription. Sign-out analytics, notification removal and the
        // server request happen only for a logged-in user, but local data is always cleared.
        return Completable.fromCallable {
            if (isUserLoggedIn()) {
                val accountId = appData.accountId

                analyticsHelper.logSignOut()

                notificationInteractor.removeUserNotifications()

                // Fire-and-forget: the request runs on its own thread, and failures are logged and
                // turned into an empty SignOutResult. Local cleanup therefore never waits for the
                // server.
                sendLogoutRequest(accountId)
            }

            clearLocalUserData()
        }
                .onErrorComplete { e ->
                    Timber.e(e)
                    clearLocalUserData()
                    true
                }
    }

    private fun clearLocalUserData() {
        // Resetting the id first makes getUserAccount return null from here on. Then the
        // preferences, database, session cookie and delegate are reset.
        appData.accountId = DEFAULT_ACCOUNT_ID
        appData.clearPersonalData()
        DbScheme.clearPersonalData(dbHelper)
        cookieStorage.clearSessionId()
        userStateDelegate = UserStateNotAuthenticatedDelegate()
    }

    /**
     * Does the same setup as a sign-in, but records the event as account creation instead of as a
     * sign-in.
     */
    private fun performRegistrationWithEmailInTheApp(myAccount: MyAccount, sessionToken: String) {
        processLoginOrRegistration(myAccount, sessionToken, AuthenticationMethod.Email)

        analyticsHelper.logAccountCreated(myAccount, AuthenticationMethod.Email)
    }

    private fun performSignInWithFacebookInTheApp(myAccount: MyAccount, sessionToken: String) {
        processLoginOrRegistration(myAccount, sessionToken, AuthenticationMethod.Facebook)

        analyticsHelper.logSignIn(myAccount, AuthenticationMethod.Facebook)
    }

    private fun performSignInWithEmailInTheApp(myAccount: MyAccount, sessionToken: String) {
        processLoginOrRegistration(myAccount, sessionToken, AuthenticationMethod.Email)

        analyticsHelper.logSignIn(myAccount, AuthenticationMethod.Email)
    }

    override fun processLoginOrRegistration(myAccount: MyAccount, sessionToken: String, authenticationMethod: AuthenticationMethod) {
        // This runs first so the authenticated delegate is already in place. Otherwise
        // initUserData would go to the not-authenticated delegate.
        initializeUserContext(myAccount, sessionToken, authenticationMethod)

        userStateDelegate.initUserData(myAccount, sessionToken, authenticationMethod)

        appData.deviceIdRegisteredOnBackend = true

        notificationInteractor.checkAndInitializePushNotifications(appData, context)
    }

    private fun initializeUserContext(myAccount: MyAccount, sessionToken: String, authenticationMethod: AuthenticationMethod) {
        val userScope = ComponentManager.userScope
        // Fails with IllegalStateException when ComponentManager.userScope is null. The user scope
        // must be created before any login or start-up restore.
        userStateDelegate = userScope?.getInstance(UserStateAuthenticatedDelegate::class.java)
                ?: throw IllegalStateException("User scope should be already initialized")

        userStateDelegate.initSessionData(sessionToken)

        // By this point userStateDelegate is the authenticated one, so the analytics go through
        // it.
        sendUserDataAnalytics(myAccount, authenticationMethod)
    }

    private fun sendLogoutRequest(accountId: Long) {
        apiService
                .signOut(accountId, "")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { e ->
                    RestException(e, "Can't sign out").logHandled()
                    SignOutResult()
                }
                .subscribe()
    }

    override fun sendUserDataAnalytics(myAccount: MyAccount, authenticationMethod: AuthenticationMethod) {
        // The outcome depends on which delegate is current, authenticated or not.
        userStateDelegate.sendUserDataAnalytics(myAccount, authenticationMethod)
    }

    override fun sendUserPhoneAnalytics(phoneNumber: String) {
        analyticsHelper.setUserPhone(phoneNumber)
    }

    fun setAreTermsAccepted(accepted: Boolean) {
        userStateDelegate.setAreTermsAccepted(accepted)
    }

    private class ValidateSignInWithPhoneServiceResponse : io.reactivex.functions.Function<SignInWithPhoneServerResult, SignInWithPhoneResult> {
        /**
         * Maps the server reply to a result, with three cases. When isSuccess is true, it returns
         * Success. When isSuccess is false and errorCode is 0, it throws UnknownRestErrorException
         * with the server message, or an empty string. When the code maps to
         * IncorrectPhoneNumberFormat, it returns InvalidPhoneNumber, and any other code throws
         * with the whole result attached.
         */
        override fun apply(signInResult: SignInWithPhoneServerResult): SignInWithPhoneResult {
            if (signInResult.isSuccess) {
                return SignInWithPhoneResult.Success
            } else {
                // Error code 0 means the server sent no error code
                if (signInResult.errorCode == 0) {
                    throw UnknownRestErrorException(Unit, signInResult.errorMessage.orEmpty())
                }

                when (ErrorCodes.getByNumber(signInResult.errorCode)) {
                    ErrorCodes.IncorrectPhoneNumberFormat -> return SignInWithPhoneResult.InvalidPhoneNumber
                    else -> throw UnknownRestErrorException(signInResult, "Can't sign in with phone number")
                }
            }
        }
    }

    private class ValidateSignInVerifyPhoneServiceResponse : io.reactivex.functions.Function<SignInPhoneVerificationServerResult, SignInVerifyPhoneResult> {
        /**
         * A successful reply carries the account and session token. There is no special case for
         * errorCode 0 here: it goes through getByNumber like any other code.
         */
        override fun apply(signInResult: SignInPhoneVerificationServerResult): SignInVerifyPhoneResult {
            if (signInResult.isSuccess) {
                return SignInVerifyPhoneResult.Success(signInResult.myAccount, signInResult.sessionToken)
            } else {
                // Three verification failures become result objects the UI can act on, and every
                // other code is thrown as UnknownRestErrorException.
                when (ErrorCodes.getByNumber(signInResult.errorCode)) {
                    ErrorCodes.IncorectVerificationCode -> return SignInVerifyPhoneResult.InvalidVerificationCode
                    ErrorCodes.VerificationCodeHasBeenUsed -> return SignInVerifyPhoneResult.VerificationCodeHasBeenUsed
                    ErrorCodes.VerificationCodeExpired -> return SignInVerifyPhoneResult.VerificationCodeExpired
                    else -> throw UnknownRestErrorException(signInResult, "Can't verify code when sign in with phone number")
                }
            }
        }

    }

    companion object {

        /**
         * Written to AppData.accountId on logout. getUserAccount treats it, and any other id that
         * is not positive, as no account.
         */
        const val DEFAULT_ACCOUNT_ID = 0L
    }

    /**
     * Expected outcomes are returned as values, while unexpected server errors reach subscribers
     * as Single errors.
     */
    sealed class SignInWithPhoneResult {
        object Success : SignInWithPhoneResult()

        object InvalidPhoneNumber : SignInWithPhoneResult()
    }

    sealed class SignInVerifyPhoneResult {
        /**
         * Holds the account and session token, matching the inputs processLoginOrRegistration
         * takes.
         */
        data class Success(val myAccount: MyAccount, val sessionToken: String) : SignInVerifyPhoneResult()

        object InvalidVerificationCode : SignInVerifyPhoneResult()

        object VerificationCodeHasBeenUsed : SignInVerifyPhoneResult()

        object VerificationCodeExpired : SignInVerifyPhoneResult()
    }

}
