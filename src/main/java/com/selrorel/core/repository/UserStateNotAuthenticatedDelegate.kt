package com.selrorel.core.repository

import com.selrorel.core.analytics.AuthenticationMethod
import com.selrorel.core.model.UserState
import com.selrorel.core.model.entity.db.account.MyAccount

/**
 * Used while nobody is signed in: there is no session or account to write to, so the calls do
 * nothing.
 */
class UserStateNotAuthenticatedDelegate : UserStateDelegate {
    override val userState: UserState
        get() = UserState.NotSignedIn

    override fun initSessionData(sessionToken: String) = Unit

    override fun initUserData(myAccount: MyAccount, sessionToken: String, authenticationMethod: AuthenticationMethod) = Unit

    override fun sendUserDataAnalytics(myAccount: MyAccount, authenticationMethod: AuthenticationMethod) = Unit

    override fun setAreTermsAccepted(accepted: Boolean) = Unit
}
