package com.selrorel.core.use_case.facebook

import com.facebook.AccessToken

/**
 * How a Facebook login ended: with a token, canceled by the user, or with an error.
 */
class FacebookLoginResult private constructor(
    private val facebookToken: AccessToken?,
    private val loginCanceled: Boolean,
    private val exception: Exception?
) {
    constructor(facebookToken: AccessToken) : this(facebookToken, false, null)

    constructor(loginCanceled: Boolean) : this(null, loginCanceled, null)

    constructor(exception: Exception) : this(null, false, exception)

    fun isLoginCanceled(): Boolean = loginCanceled

    fun isSuccessful(): Boolean = facebookToken != null

    fun getFacebookToken(): AccessToken? = facebookToken

    fun getException(): Exception? = exception
}
