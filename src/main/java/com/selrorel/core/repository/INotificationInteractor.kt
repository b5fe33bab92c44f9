package com.selrorel.core.repository

import android.content.Context
import com.selrorel.core.preferences.AppData
import com.selrorel.core.rest.service.ApiService

/**
 * The notifications the SDK shows, and the push registration it keeps in step with the account.
 */
interface INotificationInteractor {
    fun checkAndInitializePushNotifications(appData: AppData, context: Context)

    fun replaceDeviceIdOnBackend(appData: AppData, apiService: ApiService, myAccountId: Long)

    fun removeUserNotifications()

    fun showLoggingNotification()

    fun removeLoggingNotification()

    fun showNewFameNotification(notificationTitle: String, notificationBody: String, objectId: Long?)

    fun showCreateAccountNotification()

    fun hideCreateAccountNotification()
}
