/*
 * Declares the contract for user login state, analytics and phone sign-in. signInVerifyPhone takes
 * the same phone number and country code as signInWithPhone plus a verification code. Each returns
 * its own result type nested in UserStateRepository. Other members handle login processing, terms
 * acceptance and logout.
 */
package com.selrorel.core.repository.user

import com.selrorel.core.analytics.AuthenticationMethod
import com.selrorel.core.model.UserState
import com.selrorel.core.model.entity.db.account.MyAccount

import io.reactivex.Completable
import io.reactivex.Single

interface IUserStateRepository {

    fun getUserState(): UserState

    fun getUserAccount(): MyAccount?

    fun isUserLoggedIn(): Boolean

    fun sendUserPhoneAnalytics(phoneNumber: String)

    fun processLoggedAtAppStart(myAccount: MyAccount)

    /**
     * Receives the session token and authentication method along with the account, while
     * processLoggedAtAppStart receives only the account.
     */
    fun processLoginOrRegistration(
        myAccount: MyAccount,
        sessionToken: String,
        authenticationMethod: AuthenticationMethod
    )

    fun sendUserDataAnalytics(myAccount: MyAccount, authenticationMethod: AuthenticationMethod)

    fun signInWithPhone(
        phoneNumber: String,
        countryCode: String
    ): Single<UserStateRepository.SignInWithPhoneResult>

    fun signInVerifyPhone(
        phoneNumber: String,
        countryCode: String,
        verificationCode: String
    ): Single<UserStateRepository.SignInVerifyPhoneResult>

    fun acceptIfNeedTerms(): Completable

    fun performLogout(): Completable

}
