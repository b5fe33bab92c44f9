/*
 * Forwards each received Firebase message to the shared handler, passing a localized string
 * resource as the title, which takes precedence over any title in the payload.
 */
package com.selrorel.sdk.firebase

import com.selrorel.sdk.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FsofSdkFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        FsofSdkFirebaseMessagingHandler.processedMessage(
            message = message,
            title = getString(R.string.fsof_sdk__fifteen_seconds_of_fame),
        )
    }

}
