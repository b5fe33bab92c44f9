/*
 * Declares the contract for reading and changing the signed-in account. Members returning an
 * RxJava Single or Completable do their work only when subscribed; the rest return a value
 * directly or return nothing.
 */
package com.selrorel.core.repository.user

import com.selrorel.core.analytics.AuthenticationMethod
import com.selrorel.core.model.entity.db.account.MyAccount

import io.reactivex.Completable
import io.reactivex.Single

import java.util.Date

interface IUserRepository {

    fun getAccountObservable(): Single<MyAccount>

    /**
     * Returns the account directly and may return null, unlike the Single-based getter, so callers
     * must handle its absence.
     */
    fun getUserAccount(): MyAccount?

    fun registerDeviceForPushNotifications(): Completable

    fun setEmail(email: String): Completable

    fun updateEmailIfNeed(email: String): Completable

    fun clearUserAccount(): Completable

    fun clearUserData()

    fun setSelfieUploaded()

    fun initSessionData(sessionToken: String)

    /**
     * birthDate defaults to null so callers may omit it, but consentText has no default and must
     * always be passed.
     */
    fun updateProfileDataIfNeed(
        firstName: String,
        lastName: String,
        birthDate: Date? = null,
        consentText: String
    ): Completable

    fun initUserData(myAccount: MyAccount, sessionToken: String, authenticationMethod: AuthenticationMethod)

    fun setAreTermsAccepted(termsAccepted: Boolean)

}
