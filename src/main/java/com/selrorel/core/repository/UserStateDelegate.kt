package com.selrorel.core.repository

import com.selrorel.core.analytics.AuthenticationMethod
import com.selrorel.core.model.UserState
import com.selrorel.core.model.entity.db.account.MyAccount

/**
 * The part of UserStateRepository that depends on whether a user is signed in.
 */
interface UserStateDelegate {
    val userState: UserState

    fun initSessionData(sessionToken: String)

    fun initUserData(myAccount: MyAccount, sessionToken: String, authenticationMethod: AuthenticationMethod)

    fun sendUserDataAnalytics(myAccount: MyAccount, authenticationMethod: AuthenticationMethod)

    fun setAreTermsAccepted(accepted: Boolean)
}
