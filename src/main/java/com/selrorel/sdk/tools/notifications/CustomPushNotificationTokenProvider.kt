/*
 * Supplies a push token fixed at construction as a Single that succeeds at once.
 */
package com.selrorel.sdk.tools.notifications

import com.selrorel.core.tools.notifications.IPushNotificationTokenProvider
import io.reactivex.Single

class CustomPushNotificationTokenProvider(private val token: String) : IPushNotificationTokenProvider {

    override fun getToken(): Single<String> = Single.just(token)

}
