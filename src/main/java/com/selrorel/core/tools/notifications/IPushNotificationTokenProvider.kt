package com.selrorel.core.tools.notifications

import io.reactivex.Single

/**
 * Source of the token under which the backend sends this device push notifications.
 */
interface IPushNotificationTokenProvider {
    fun getToken(): Single<String>
}
