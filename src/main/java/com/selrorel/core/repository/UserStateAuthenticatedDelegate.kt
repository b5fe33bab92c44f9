package com.selrorel.core.repository

import com.selrorel.core.analytics.AnalyticsHelper
import com.selrorel.core.analytics.AuthenticationMethod
import com.selrorel.core.model.UserState
import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.repository.user.IUserRepository
import javax.inject.Inject

/**
 * Used while a user is signed in; lives in the user scope, next to that user's repositories.
 */
class UserStateAuthenticatedDelegate @Inject constructor(
    private val userRepository: IUserRepository,
    private val analyticsHelper: AnalyticsHelper
) : UserStateDelegate {

    override val userState: UserState
        get() = UserState.SignedIn

    override fun initSessionData(sessionToken: String) = userRepository.initSessionData(sessionToken)

    override fun initUserData(myAccount: MyAccount, sessionToken: String, authenticationMethod: AuthenticationMethod) =
        userRepository.initUserData(myAccount, sessionToken, authenticationMethod)

    override fun sendUserDataAnalytics(myAccount: MyAccount, authenticationMethod: AuthenticationMethod) =
        analyticsHelper.setUserIdentity(myAccount, authenticationMethod)

    override fun setAreTermsAccepted(accepted: Boolean) = userRepository.setAreTermsAccepted(accepted)
}
