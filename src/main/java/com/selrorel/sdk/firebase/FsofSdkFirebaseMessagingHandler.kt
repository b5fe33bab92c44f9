/*
 * Decides whether an incoming push belongs to this SDK and, if so, turns its data payload into a
 * local notification through a notification interactor taken lazily from the Toothpick app scope.
 * A flag key in the data map selects the message, while notification fields and data entries are
 * only logged. The return value tells the caller whether the message was consumed.
 */
package com.selrorel.sdk.firebase

import com.selrorel.core.repository.INotificationInteractor
import com.selrorel.sdk.di.manager.ToothpickManager
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber

object FsofSdkFirebaseMessagingHandler {

    /**
     * Resolved on first use, so the Toothpick app scope must be ready before the first flagged
     * message arrives; unflagged messages never touch it.
     */
    private val notificationInteractor: INotificationInteractor by lazy { createNotificationInteractor() }

    private fun createNotificationInteractor(): INotificationInteractor =
        ToothpickManager.appScope.getInstance(INotificationInteractor::class.java)

    private const val KEY_SOF_NOTIFICATION = "sof_notification"
    private const val KEY_BODY = "notificationBody"
    private const val KEY_TITLE = "notificationTitle"
    private const val KEY_OBJECT_ID = "objectid"

    fun processedMessage(
        message: RemoteMessage?,
        title: String? = null
    ): Boolean {

        message ?: return false

        Timber.d("--------------------------------------- PUSH START ---------------------------------------")

        // String.toBoolean accepts only "true", ignoring case, so a missing key or any other value
        // leaves the message unprocessed.
        val isProcessedMessage = message.data[KEY_SOF_NOTIFICATION]?.toBoolean() == true

        Timber.d("FsofSdkFirebaseMessagingHandler.processedMessage.isProcessedMessage = $isProcessedMessage")
        Timber.d("FsofSdkFirebaseMessagingHandler.processedMessage.message.messageType = ${message.messageType ?: "null"}")
        message.notification
            ?.let { notification ->
                val notificationTitle = notification.title
                Timber.d("FsofSdkFirebaseMessagingHandler.processedMessage.notification.title = ${notificationTitle ?: "null"}")
                val body = notification.body
                Timber.d("FsofSdkFirebaseMessagingHandler.processedMessage.notification.body = ${body ?: "null"}")
            }

        if (isProcessedMessage) {

            val data = message.data

            data.forEach {
                Timber.d("FsofSdkFirebaseMessagingHandler.processedMessage.data = ${it.key}:${it.value}")
            }

            // The caller's title wins over the payload title; with neither, an empty string is
            // shown.
            val notificationTitle = title ?: data[KEY_TITLE]
                ?: ""
            val body = (data[KEY_BODY]
                ?: "")

            val objectId = data[KEY_OBJECT_ID]
                ?.toLong()

            notificationInteractor.showNewFameNotification(
                notificationTitle = notificationTitle,
                notificationBody = body,
                objectId = objectId
            )

        }
        return isProcessedMessage
    }
}
