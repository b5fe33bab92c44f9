/*
 * Gathers app-wide helpers: device and Firebase identifiers exposed as RxJava Singles, MD5
 * hashing, network and email checks, share and launch intents, time zone offset removal, Bundle
 * comparison and locale selection. The only state kept here is locale, which
 * refreshLocaleFromContext must set before anything reads it. getDeviceId also caches its result
 * in AppData. The Firebase helpers turn a Task completion listener into a Single, so the result
 * arrives through the listener callback.
 */
package com.selrorel.core.util

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Log
import com.selrorel.core.Core
import com.selrorel.core.extensions.isUriSupported
import com.selrorel.core.preferences.AppData
import com.selrorel.core.statics.AppConstants
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.FlowableTransformer
import io.reactivex.Single
import java.io.File
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import timber.log.Timber

object AppUtils {

    /**
     * Set only by refreshLocaleFromContext; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var locale: Locale

    /**
     * Language codes kept by getLocaleFromContext; any other device language falls back to
     * Locale.US.
     */
    private val supportedLanguages = listOf("en", "es")

    /**
     * Returns the id cached in AppData when there is one. Otherwise it derives a name-based UUID
     * from the bytes of the Firebase instance id and stores it, so later calls skip Firebase. The
     * same instance id always maps to the same UUID.
     */
    fun getDeviceId(appData: AppData): Single<String> {
        if (appData.deviceId != null) {
            return Single.just(appData.deviceId)
        }

        val instance = FirebaseInstanceId.getInstance(Core.firebaseApp)
        return getFirebaseInstanceId(instance).map {
            val deviceId = UUID.nameUUIDFromBytes(it.toByteArray()).toString()
            appData.deviceId = deviceId
            deviceId
        }
    }

    /**
     * Wraps the instanceId task in a Single that emits the id string or fails with the task's
     * exception.
     */
    fun getFirebaseInstanceId(firebaseInstanceId: FirebaseInstanceId) =
        Single.create<String> { emitter ->
            firebaseInstanceId.instanceId
                .addOnCompleteListener {
                    // Reading result on a failed task throws, so the catch turns it into null and
                    // control reaches the error branch.
                    val instanceId = try {
                        it.result?.id
                    } catch (e: Exception) {
                        null
                    }

                    if (it.isSuccessful && instanceId != null) {
                        emitter.onSuccess(instanceId)
                    } else {
                        // tryOnError delivers only while the subscriber is still attached, so a
                        // late failure after disposal is not sent to the global RxJava error
                        // handler.
                        emitter.tryOnError(it.exception!!)
                    }
                }
        }

    /**
     * Same bridging as getFirebaseInstanceId, but emits the token from the instanceId result
     * instead of the id.
     */
    fun getFirebaseToken(firebaseInstanceId: FirebaseInstanceId) =
        Single.create<String> { emitter ->
            firebaseInstanceId.instanceId
                    .addOnCompleteListener {
                        // As in getFirebaseInstanceId, reading result is guarded so a failed task
                        // goes through the error branch below.
                        val token = try { it.result?.token } catch (e: Exception) { null }
                        if (it.isSuccessful && token != null) {
                            emitter.onSuccess(token)
                        } else {
                            emitter.tryOnError(it.exception!!)
                        }
                    }
        }

    /**
     * Returns the uppercase hex MD5 digest of the UTF-8 bytes, or null if either caught exception
     * is thrown.
     */
    fun getMD5Hash(text: String): String? {
        try {
            val bytes = MessageDigest.getInstance("MD5").digest(text.toByteArray(charset("UTF-8")))
            // Signum 1 reads the digest as a non-negative number, so no minus sign appears in the
            // hex output.
            val bigInteger = BigInteger(1, bytes)
            // The width is twice the byte count, zero-padded. MD5 gives 16 bytes, so the format
            // becomes %032X and leading zero digits are kept.
            return String.format("%0" + (bytes.size shl 1) + "X", bigInteger)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e2: NoSuchAlgorithmException) {
            e2.printStackTrace()
        }

        return null
    }

    /**
     * Checks whether the active network is connected.
     *
     * @param context
     * @return true if there is a connected active network
     */
    @JvmStatic
    fun isOnline(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Gets a content URI for the file from the file provider helper
     * and shares it with other apps
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun shareLogsFile(context: Context, file: File, fileProviderHelper: IFileProviderHelper) {
        val uri = fileProviderHelper.getUriForFile(context, file)

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/*"
            // Setting ClipData as well as EXTRA_STREAM lets the read-permission flag reach the
            // receiving app for this URI.
            clipData = ClipData.newRawUri("", uri)
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        val chooserIntent = Intent.createChooser(shareIntent, "Share Logs with...")
        // NEW_TASK allows starting the chooser from a non-Activity context.
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Show activities that handle an Intent with content type "text/*"
        context.startActivity(chooserIntent)
    }

    @JvmStatic
    fun isEmailValid(email: String): Boolean {
        val expression = AppConstants.EMAIL_VALIDATION_REGEXP
        // The address is uppercased before matching, so the pattern only ever sees uppercase
        // letters.
        return email.toUpperCase().matches(Regex(expression))
    }

    fun logThread(text: String) {
        // Goes through Timber.e at error level, so every planted tree receives it, including
        // LogSender when DebugTree is planted.
        Timber.e("$text, main thread: ${Looper.myLooper() == Looper.getMainLooper()}")
    }

    /**
     * Subtracts the current time zone offset, in whole hours, from the given date.
     */
    fun removeZoneOffset(dateWithExtraZoneOffset: Date): Date {
        // The offset is taken at the given instant, so daylight saving is included. For UTC+2 it
        // is 7,200,000 ms, which becomes 2 hours, and the result is two hours earlier. A +5:30
        // offset truncates to 5 hours.
        val extraOffset = GregorianCalendar().getTimeZone().getOffset(dateWithExtraZoneOffset.time).toLong()
        val extraOffsetAsHours = TimeUnit.HOURS.convert(extraOffset, TimeUnit.MILLISECONDS).toInt()
        val c = GregorianCalendar()
        c.time = dateWithExtraZoneOffset
        c.add(Calendar.HOUR, -extraOffsetAsHours)
        return c.time
    }

    @JvmStatic
    fun openPartnerApp(context: Context, appPackageName: String) {
        // This is null when the package is not installed or has no launchable activity; that case
        // opens the store page instead.
        val intent = context.packageManager.getLaunchIntentForPackage(appPackageName)
        if (intent != null) {
            context.startActivity(intent)
        } else {
            var uri = Uri.parse("market://details?id=$appPackageName")

            // Wrap to check if market: urls are supported:
            if (!context.isUriSupported(uri)) {
                // Web fallback used when no app handles market: URIs.
                uri = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            }

            val googlePlayIntent = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK lets a non-Activity context start the store intent.
            googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(googlePlayIntent)
        }
    }

    @JvmStatic
    fun openLink(context: Context, universalPartnerAppUrl: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(universalPartnerAppUrl)))
    }

    /**
     * Builds a transformer that logs each lifecycle event of a Flowable under the tag without
     * changing its items. onTerminate is logged on both completion and error.
     */
    fun <T : Any> log(tag: String): FlowableTransformer<T, T> {
        return FlowableTransformer {
            it.doOnNext { Log.d(tag, "onNext") }
                    .doOnError { Log.d(tag, "onError: $it") }
                    .doOnComplete { Log.d(tag, "doOnComplete") }
                    .doOnSubscribe { Log.d(tag, "onSubscribe") }
                    .doOnCancel { Log.d(tag, "doOnCancel") }
                    .doOnTerminate { Log.d(tag, "onTerminate") }
        }
    }

    @JvmStatic
    fun areBundlesEqual(first: Bundle?, second: Bundle?): Boolean {
        // The same reference, including both being null, counts as equal.
        if (first === second)
            return true
        if (first == null || second == null)
            return false

        // Differing key counts fail fast. When the counts are equal, checking that every key of
        // first is in second is enough.
        if (first.size() != second.size())
            return false

        first.keySet()
                .forEach {
                    val value1 = first[it]
                    if (!second.containsKey(it))
                        return false

                    val value2 = second[it]
                    // An identity match, including both values being null, skips to the next key.
                    if (value1 === value2)
                        return@forEach

                    if (value1 == null || value2 == null)
                        return false

                    // Nested Bundles are compared recursively, since Bundle does not override
                    // equals and would otherwise compare by reference.
                    if (value1 is Bundle && value2 is Bundle) {
                        if (!areBundlesEqual(value1, value2))
                            return false
                        return@forEach
                    }

                    // All other values are compared with their own equals.
                    if (value1 != value2)
                        return false
                }

        return true
    }

    fun getLocaleFromContext(context: Context): Locale {
        // From Android N the first entry of the locale list is used; older versions read the
        // single deprecated locale field.
        val deviceLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales.get(0)
        } else {
            @Suppress("DEPRECATION")
            context.resources.configuration.locale
        }

        // For example, es_MX is kept as is, while fr_FR becomes Locale.US.
        return if (supportedLanguages.contains(deviceLocale.language)) {
            deviceLocale
        } else {
            Locale.US
        }
    }

    fun refreshLocaleFromContext(context: Context) {
        locale = getLocaleFromContext(context)
    }

}
