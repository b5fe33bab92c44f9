/*
 * Sets up the SDK from the host app and then opens its main screen. init must run first. It
 * rebuilds the Toothpick scopes that the remote-config check and MVI logging later pull from. It
 * also picks or creates a FirebaseApp for Core.init and swaps the Timber trees by build type.
 * start15SOF then signals application start to the state store and launches CommonActivity, while
 * apiClientId and pushNotificationsDeviceId hold the values from the last init call.
 */
package com.selrorel.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.core.provider.FontRequest
import androidx.emoji.text.EmojiCompat
import androidx.emoji.text.FontRequestEmojiCompatConfig

import com.badoo.mvicore.consumer.middlewareconfig.MiddlewareConfiguration
import com.badoo.mvicore.consumer.middlewareconfig.Middlewares
import com.badoo.mvicore.consumer.middlewareconfig.WrappingCondition
import com.badoo.mvicore.consumer.middleware.LoggingMiddleware
import com.facebook.stetho.Stetho
import com.selrorel.core.Core
import com.selrorel.core.preferences.AppData
import com.selrorel.core.statics.BackendEnvironment
import com.selrorel.core.statics.EnvironmentVariables
import com.selrorel.core.use_case.RemoteConfigInteractor
import com.selrorel.core.util.AppUtils
import com.selrorel.core.util.CrashReportingTree
import com.selrorel.core.util.DebugTree
import com.selrorel.sdk.di.manager.ToothpickManager
import com.selrorel.sdk.feature.ApplicationStateStore
import com.selrorel.sdk.feature.acceptApplicationStateStoreWish
import com.selrorel.sdk.screen.common.CommonActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import timber.log.Timber

import toothpick.Scope
import toothpick.Toothpick
import toothpick.configuration.Configuration

object FsofSdk {

    /**
     * Public mirror of the core build types; callers pass this enum and init forwards coreType.
     */
    enum class BuildType(val coreType: com.selrorel.core.statics.BuildType) {
        Production(com.selrorel.core.statics.BuildType.Production),
        Test(com.selrorel.core.statics.BuildType.Test),
        Development(com.selrorel.core.statics.BuildType.Development)
    }

    /**
     * Set by initToothpick; reading it before the first init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var apiClientId: String

    var pushNotificationsDeviceId: String? = null

    /**
     * Initializes other modules and app itself.
     * In most cases you should invoke this method in onCreate() of your Application class.
     * @param applicationContext application context
     * @param buildType type of build
     * @param apiClientId api client id
     * @param apiSecretKey api secret key
     * @param pushNotificationsDeviceId (optional) id of sender for push notifications
     */
    fun init(
        applicationContext: Context,
        buildType: FsofSdk.BuildType,
        apiClientId: String,
        apiSecretKey: String,
        pushNotificationsDeviceId: String? = null,
        disableFacebookSharing: Boolean = false,
    ) {
        // Runs first because later steps fetch RemoteConfigInteractor and AppData from
        // ToothpickManager.appScope.
        initToothpick(applicationContext, apiClientId, pushNotificationsDeviceId)

        val firebaseApp = getFirebaseAppInstance(applicationContext)

        Core.init(
            applicationContext = applicationContext,
            buildType = buildType.coreType,
            backendEnvironment = BackendEnvironment.Partner(apiClientId, apiSecretKey),
            firebaseApp = firebaseApp,
            disableFacebookSharing = disableFacebookSharing,
        )
        initEmoji(applicationContext)

        // Removes earlier trees so calling init again does not log each message more than once.
        Timber.uprootAll()
        if (!EnvironmentVariables.PRODUCTION_VERSION) {
            Timber.plant(DebugTree())
            Stetho.initializeWithDefaults(applicationContext)
        } else {
            Timber.plant(CrashReportingTree())
        }

        Timber.d("FsofSdk.init : pushNotificationsDeviceId=$pushNotificationsDeviceId")

        // Fire-and-forget: init returns before the check completes, and the result arrives on the
        // main thread.
        getRemotePhoneNumberForLoggingEnabled(applicationContext)

        AppUtils.locale = Locale.US

        initMviLogging(ToothpickManager.appScope)
    }

    /**
     * On success, stores the returned phone number in Core. On failure, onErrorReturn swaps the
     * error for a result built from a string resource, so the subscribe() call, which has no error
     * handler, never receives an error.
     */
    private fun getRemotePhoneNumberForLoggingEnabled(context: Context) {
        val remoteConfigInteractor: RemoteConfigInteractor = ToothpickManager.appScope.getInstance(
            RemoteConfigInteractor::class.java
        )

        remoteConfigInteractor
            .checkLogSenderConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { response ->
                Core.remotePhoneNumberForLoggingEnabled = response.phoneNumber
            }
            .onErrorReturn {
                RemoteConfigInteractor.LogSenderCheckResult(context.getString(R.string.android_enable_log_number))
            }.subscribe()
    }

    /**
     * Prefers the host app's default FirebaseApp; only when none exists does it fall back to the
     * SDK's own named instance.
     */
    private fun getFirebaseAppInstance(context: Context): FirebaseApp {
        return try {
            // throws an IllegalStateException if default app isn't initialized
            FirebaseApp.getInstance()
        } catch (ise: IllegalStateException) {
            getFsofFirebaseAppInstance(context)
        }
    }

    /**
     * Returns the named instance if an earlier call created it, so a repeated init does not
     * initialize the same name twice. Otherwise it builds options from string resources, with the
     * API key formed by joining the four resource parts in order.
     */
    private fun getFsofFirebaseAppInstance(context: Context): FirebaseApp {
        val firebaseAppName = context.getString(R.string.fsof_sdk__app_name)

        return try {
            // try to get app instance initialized with needed name
            FirebaseApp.getInstance(firebaseAppName)
        } catch (ise: IllegalStateException) {
            val options = FirebaseOptions.Builder()
                .setApplicationId(context.getString(R.string.fsof_sdk_google_app_id))
                .setApiKey(
                    context.getString(R.string.fsof_sdk_google_api_key_1) +
                            context.getString(R.string.fsof_sdk_google_api_key_2) +
                            context.getString(R.string.fsof_sdk_google_api_key_3) +
                            context.getString(R.string.fsof_sdk_google_api_key_4)
                )
                .setDatabaseUrl(context.getString(R.string.fsof_sdk_firebase_database_url))
                .setStorageBucket(context.getString(R.string.fsof_sdk_google_storage_bucket))
                .setProjectId(context.getString(R.string.fsof_sdk_google_project_id))
                .build()
            FirebaseApp.initializeApp(context, options, firebaseAppName)
        }
    }

    private fun initMviLogging(appScope: Scope) {
        val appData: AppData = appScope.getInstance(AppData::class.java)

        // protection from logging mvi logs in collabs without MVI logs enabled
        if (!EnvironmentVariables.PRODUCTION_VERSION && appData.mviLogsEnabled) {
            // Wraps every MVICore consumer, under WrappingCondition.Always, in a LoggingMiddleware
            // that writes through Timber.d.
            Middlewares.configurations.add(
                MiddlewareConfiguration(
                    condition = WrappingCondition.Always,
                    middlewareWrappers = listOf { LoggingMiddleware(it, { message -> Timber.d(message) }) }
                )
            )
        }
    }

    /**
     * Releases existing scopes before ToothpickManager.init so a repeated init starts from fresh
     * dependency graphs; Configuration.forProduction leaves out Toothpick's development-time
     * checks.
     */
    private fun initToothpick(applicationContext: Context, partnerId: String, pushNotificationsDeviceId: String?) {
        ToothpickManager.releaseScopes()
        Toothpick.setConfiguration(Configuration.forProduction())
        ToothpickManager.init(applicationContext, pushNotificationsDeviceId)
        this.apiClientId = partnerId
        this.pushNotificationsDeviceId = pushNotificationsDeviceId
    }

    /**
     * Requests Noto Color Emoji Compat from the Google Play services font provider, verified
     * against the certificate array; EmojiCompat loads it asynchronously.
     */
    private fun initEmoji(context: Context) {
        // Use a downloadable font for EmojiCompat
        val fontRequest = FontRequest(
            "com.google.android.gms.fonts",
            "com.google.android.gms",
            "Noto Color Emoji Compat",
            R.array.com_google_android_gms_fonts_certs
        )
        EmojiCompat.init(FontRequestEmojiCompatConfig(context, fontRequest))
    }

    /**
     * Dispatches the ApplicationStart wish before the activity is created. Takes an Activity
     * because startActivity is called without FLAG_ACTIVITY_NEW_TASK.
     */
    fun start15SOF(activity: Activity) {
        acceptApplicationStateStoreWish(ApplicationStateStore.Wish.ApplicationStart)
        val intent = Intent(activity, CommonActivity::class.java)
        activity.startActivity(intent, null)
    }
}
