/*
 * Shows and cancels the SDK's system notifications for log sending, account creation and new fame
 * items, each with its own channel and fixed id so they can coexist and be cancelled separately.
 * Each show method builds an intent to CommonActivity, makes sure its channel exists, then calls
 * showNotification, which wraps the intent in an immutable pending intent and posts it. The
 * logging intent is kept in sendLogsIntent between calls, so the account creation notification
 * reuses its extras until removeLoggingNotification clears it.
 */
package com.selrorel.sdk.use_case

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.selrorel.core.di.ComponentManager
import com.selrorel.core.di.ForApplication
import com.selrorel.core.extensions.emptyString
import com.selrorel.core.preferences.AppData
import com.selrorel.core.repository.INotificationInteractor
import com.selrorel.core.rest.service.ApiService
import com.selrorel.sdk.FsofSdk
import com.selrorel.sdk.R
import com.selrorel.sdk.di.manager.ToothpickManager
import com.selrorel.sdk.screen.common.CommonActivity
import java.io.Serializable
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class NotificationInteractor @Inject constructor(
    @ForApplication private val context: Context,
    private val appData: AppData
) : INotificationInteractor {

    /**
     * Set by showLoggingNotification and cleared by removeLoggingNotification; while it is set,
     * its extras are copied into the account creation intent.
     */
    private var sendLogsIntent: Intent? = null

    /**
     * Fetched on first use, so the system service is looked up once per instance.
     */
    private val notificationManager: NotificationManager by lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun checkAndInitializePushNotifications(appData: AppData, context: Context) {}

    override fun showLoggingNotification() {
        val intent = Intent(context, CommonActivity::class.java)
        intent.putExtra(SEND_LOGS_KEY, "")
        // Single top reuses CommonActivity when it is already on top of its task instead of
        // starting another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        sendLogsIntent = intent

        val name = context.getString(R.string.logging)
        // Channel creation runs on every call; Android treats an existing id as an update rather
        // than a second channel.
        createNotificationChannel(SEND_LOGS_CHANNEL_ID, name, true)

        val title = "Logs for 15SoF"
        // Posted as ongoing, so the user cannot swipe it away; removeLoggingNotification cancels
        // it by id.
        showNotification(
            context,
            title,
            "Tap here to send logs",
            intent,
            SEND_LOGS_CHANNEL_ID,
            SEND_LOGS_NOTIFICATION_ID,
            true
        )
    }

    override fun removeUserNotifications() {}

    override fun showNewFameNotification(
        notificationTitle: String,
        notificationBody: String,
        objectId: Long?
    ) {
        Timber.d("NotificationInteractor.showNewFameNotification: title=$notificationTitle, body=$notificationBody")
        // When the user is not logged in, nothing is posted and only log lines are written.
        if (appData.isUserLoggedIn) {
            // A null app scope means the DI scopes are not set up yet, so they are initialized
            // with the application context and the SDK's push device id before the intent is
            // built.
            if (ComponentManager.appScope == null) {
                ToothpickManager.init(context.applicationContext, FsofSdk.pushNotificationsDeviceId)
            }
            val intent = Intent(context, CommonActivity::class.java)
            intent.putExtra(OPEN_MY_FAME_KEY, emptyString())
            // The cast picks the Serializable overload of putExtra, so the boxed Long, or null
            // when objectId is null, is stored under NEW_MEDIA_ID.
            intent.putExtra(NEW_MEDIA_ID, objectId as Serializable?)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            val name = context.getString(R.string.fsof_sdk__my_fame)
            createNotificationChannel(NEW_FAME_CHANNEL_ID, name, true)
            // With no isOngoing argument this notification auto-cancels when tapped, and a later
            // fame push reuses the same id and replaces it.
            showNotification(
                context,
                notificationTitle,
                notificationBody,
                intent,
                NEW_FAME_CHANNEL_ID,
                NEW_FAME_NOTIFICATION_ID
            )
        } else {
            Timber.d("User isn't logged in")
        }
        Timber.d("--------------------------------------- PUSH END ---------------------------------------")
    }

    override fun removeLoggingNotification() {
        notificationManager.cancel(SEND_LOGS_NOTIFICATION_ID)
        sendLogsIntent = null
    }

    override fun replaceDeviceIdOnBackend(appData: AppData, apiService: ApiService, myAccountId: Long) {}

    override fun showCreateAccountNotification() {
        val intent = Intent(context, CommonActivity::class.java)
        // The logging intent's extras are copied in when one is pending, so a tap also carries
        // SEND_LOGS_KEY; otherwise this intent has no extras at all.
        sendLogsIntent?.let { intent.putExtras(it) }
        val name = context.getString(R.string.fsof_sdk__creating_account)
        createNotificationChannel(CREATE_ACCOUNT_CHANNEL_ID, name, true)
        showNotification(
            context,
            context.getString(R.string.fsof_sdk__creating_account),
            emptyString(),
            intent, CREATE_ACCOUNT_CHANNEL_ID, CREATE_ACCOUNT_NOTIFICATION_ID, true
        )
    }

    override fun hideCreateAccountNotification() {
        notificationManager.cancel(CREATE_ACCOUNT_NOTIFICATION_ID)
    }

    private fun showNotification(
        context: Context, title: String, message: String, intent: Intent,
        channelId: String, notificationId: Int, isOngoing: Boolean = false
    ) {

        // The notification's id is its request code, so the update flag replaces only the extras
        // of this notification's own earlier intent and leaves the others' tap targets alone.
        // Android 12 and later refuse a pending intent that does not say whether it is mutable.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            context, notificationId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // setContentText gives the collapsed line and the big-text style shows the full message
        // when expanded; the default vibration matters only below Android 8, where no channel
        // decides it.
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.mipmap.fsof_sdk__ic_launcher)
            .setContentTitle(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setContentText(message)
            .setDefaults(Notification.DEFAULT_VIBRATE)
        if (isOngoing) {
            notificationBuilder.setOngoing(true)
            // Alerting once means that re-posting the same id, as the logging and account
            // notifications do, updates silently without sounding or vibrating again.
            notificationBuilder.setOnlyAlertOnce(true)
        } else {
            notificationBuilder.setAutoCancel(true)
        }
        notificationBuilder.setContentIntent(pendingIntent)
        // Calling notify with an id that is already showing replaces that notification rather than
        // adding another.
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    private fun createNotificationChannel(channelId: String, channelName: String, isHighLevel: Boolean) {
        // Channels exist only from Android 8; on older versions this does nothing and the
        // builder's settings apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance =
                if (isHighLevel) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_DEFAULT
            val channel =
                NotificationChannel(
                    channelId,
                    channelName,
                    importance
                )
            if (isHighLevel) {
                // Vibration is enabled only for high-importance channels, and every caller here
                // passes true.
                channel.enableVibration(true)
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    companion object {
        const val SEND_LOGS_KEY = "send_logs"
        const val CASE_ID_KEY = "case_id"
        const val OPEN_MY_FAME_KEY = "open_my_fame"
        const val NEW_MEDIA_ID = "new_media_id"

        private const val CUSTOMER_SERVICE_CHANNEL_ID = "com.selrorel.sdk.notification.customer"
        private const val SEND_LOGS_CHANNEL_ID = "com.selrorel.sdk.notification.logging"
        private const val NEW_FAME_CHANNEL_ID = "com.selrorel.sdk.notification.fame"
        private const val CREATE_ACCOUNT_CHANNEL_ID = "com.selrorel.sdk.notification.account"

        /**
         * Each notification id is distinct, so notify and cancel on one never touch another.
         */
        private const val SEND_LOGS_NOTIFICATION_ID = 87313
        private const val CREATE_ACCOUNT_NOTIFICATION_ID = 87314
        private const val CUSTOMER_SERVICE_NOTIFICATION_ID = 87312
        private const val NEW_FAME_NOTIFICATION_ID = 87311
    }
}
