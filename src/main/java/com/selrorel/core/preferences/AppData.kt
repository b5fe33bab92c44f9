/*
 * Wraps one private SharedPreferences file in typed properties, each bound to a key constant in
 * the companion object. Every write goes through a private helper that opens its own editor and
 * calls `apply`. The change is visible in memory at once, while the disk write happens in the
 * background. Reads fall back to defaults when a key is absent: false, 0, a null string, or a null
 * date. `clearPersonalData` resets the account-related keys and leaves the device id and the debug
 * settings in place.
 */
package com.selrorel.core.preferences

import android.content.Context
import android.content.SharedPreferences
import com.selrorel.core.analytics.AuthenticationMethod
import com.selrorel.core.di.ForApplication
import com.selrorel.core.extensions.emptyString
import com.selrorel.core.statics.AppConstants
import com.selrorel.core.statics.BackendEnvironment
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A class that simplifies access to [SharedPreferences] e.g. avoid retyping preference key.
 *
 * Here following methods are declared:
 *  - long - save/get long value.
 *  - date - save/get [Date] value.
 *
 * Also this class holds keys for all values stored in preferences.
 */
@Singleton
class AppData @Inject constructor(@ForApplication context: Context) {

    /**
     * MODE_PRIVATE limits the file to this app. The file name comes from AppConstants, so every
     * instance shares the same store.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(AppConstants.SHARED_DATA_NAME, Context.MODE_PRIVATE)

    /**
     * Assigning null deletes the key, so a later read returns null rather than a stale id.
     */
    var deviceId: String?
        get() = getStringValue(DEVICE_ID)
        set(deviceId) {
            if (deviceId != null) {
                putStringValue(DEVICE_ID, deviceId)
            } else {
                removeValue(DEVICE_ID)
            }
        }

    /**
     * The getter throws IllegalStateException if no token was ever stored. `clearPersonalData`
     * writes an empty string here instead of removing the key, so after sign-out a read returns ""
     * and does not throw.
     */
    var loginToken: String
        get() = checkNotNull(getStringValue(LOGIN_TOKEN)) { "Login token can't be null" }
        set(authToken) = putStringValue(LOGIN_TOKEN, authToken)

    /**
     * Reads 0 when the key is absent, for example after `clearPersonalData` removes it.
     */
    var accountId: Long
        get() = getLongValue(ACCOUNT_ID)
        set(accountId) = putLongValue(ACCOUNT_ID, accountId)

    var isUserLoggedIn: Boolean
        get() = getBooleanValue(USER_LOGGED_IN)
        set(loggedIn) = putBooleanValue(USER_LOGGED_IN, loggedIn)

    /**
     * Defaults to true when never set.
     */
    var isCheckInNotificationEnabled: Boolean
        get() = getBooleanValue(CHECK_IN_NOTIFICATION_ENABLED, true)
        set(enabled) = putBooleanValue(CHECK_IN_NOTIFICATION_ENABLED, enabled)

    /**
     * Read back through `isUserLoggedWithFacebook`, which is false until this is called with true.
     */
    fun setLoggedWithFacebook(loggedWithFacebook: Boolean) = putBooleanValue(USER_LOGGED_WITH_FACEBOOK, loggedWithFacebook)

    val isUserLoggedWithFacebook: Boolean
        get() = getBooleanValue(USER_LOGGED_WITH_FACEBOOK)

    /**
     * After removal, `jumbotronNoticeShowed` reads false again.
     */
    fun removeJumbotronNoticeFlag() = removeValue(JUMBOTRON_NOTICE_SHOWED)

    var jumbotronNoticeShowed: Boolean
        get() = getBooleanValue(JUMBOTRON_NOTICE_SHOWED)
        set(value) = putBooleanValue(JUMBOTRON_NOTICE_SHOWED, value)

    fun removeLastLocationSendingTime() = removeValue(LAST_LOCATION_SENDING_TIME)

    /**
     * The type is nullable, but assigning null throws IllegalArgumentException. Use
     * `removeLastLocationSendingTime` to clear the value. The getter returns null when nothing is
     * stored.
     */
    var lastLocationSendingTime: Date?
        get() = getDateValue(LAST_LOCATION_SENDING_TIME)
        set(time) {
            putDateValue(LAST_LOCATION_SENDING_TIME, requireNotNull(time) { "Time can't be null" })
        }

    /**
     * The id and the start time are written in two separate edits, each applied on its own.
     * `removePartnerAppId` clears both keys together.
     */
    fun setPartnerAppId(partnerAppId: Long, timeMillis: Long) {
        putLongValue(PARTNER_APP_ID, partnerAppId)
        putLongValue(PARTNER_APP_START_TIME, timeMillis)
    }

    /**
     * Only positive ids count. An absent key reads 0, so it comes back as null.
     */
    val partnerAppId: Long?
        get() = getLongValue(PARTNER_APP_ID).takeIf { it > 0 }

    /**
     * Reads 0 when no partner app start was recorded.
     */
    val partnerAppStartTime: Long
        get() = getLongValue(PARTNER_APP_START_TIME)

    fun removePartnerAppId() {
        removeValue(PARTNER_APP_ID)
        removeValue(PARTNER_APP_START_TIME)
    }

    /**
     * Reads the count before writing, then stores the time and the count plus one. For example, a
     * stored count of 2 becomes 3, and the first call on an empty store saves 1.
     */
    fun setCheckInHintTime(time: Date) {
        val count = checkInHintCount
        putDateValue(CHECK_IN_HINT_POPUP_TIME, time)
        putIntegerValue(CHECK_IN_HINT_POPUP_COUNT, count + 1)
    }

    val checkInHintCount: Int
        get() = getIntegerValue(CHECK_IN_HINT_POPUP_COUNT)

    /**
     * Returns null until `setCheckInHintTime` has stored a time.
     */
    val checkInHintPopupTime: Date?
        get() = getDateValue(CHECK_IN_HINT_POPUP_TIME)

    var pushNotificationsInitialized: Boolean
        get() = getBooleanValue(PUSH_NOTIFICATIONS_INITIALIZED)
        set(value) {
            putBooleanValue(PUSH_NOTIFICATIONS_INITIALIZED, value)
        }

    var deviceIdRegisteredOnBackend: Boolean
        get() = getBooleanValue(DEVICE_ID_REGISTERED_ON_BACKEND)
        set(value) {
            putBooleanValue(DEVICE_ID_REGISTERED_ON_BACKEND, value)
        }

    /**
     * Each step is its own applied edit. The account, login, push and partner state is reset, and
     * the authentication method falls back to Email. The device id, the check-in notification
     * setting, the backend choice and the debug flags are kept.
     */
    fun clearPersonalData() {
        //Remove account-specific data from shared preferences or set to default values
        isUserLoggedIn = false
        pushNotificationsInitialized = false
        deviceIdRegisteredOnBackend = false
        setLoggedWithFacebook(false)
        authenticationMethod = AuthenticationMethod.Email
        loginToken = ""
        removeValue(ACCOUNT_ID)
        removeValue(LAST_SAVED_FCM_NOTIFICATION_TOKEN)
        removeLastLocationSendingTime()
        removeJumbotronNoticeFlag()
        removePartnerAppId()
        removeCheckInHintPopupInfo()
    }

    private fun removeCheckInHintPopupInfo() {
        removeValue(CHECK_IN_HINT_POPUP_COUNT)
        removeValue(CHECK_IN_HINT_POPUP_TIME)
    }

    /**
     * Stored as the enum ordinal, so reordering DevWebServices changes which entry an existing
     * value maps to. An absent key reads 0, the first entry. An ordinal past the end of the enum
     * throws ArrayIndexOutOfBoundsException.
     */
    var devWebServices: BackendEnvironment.DevWebServices
        get() = BackendEnvironment.DevWebServices.values()[getIntegerValue(DEV_WEB_SERVICES)]
        set(webServices) = putIntegerValue(DEV_WEB_SERVICES, webServices.ordinal)

    var isFaceTrackingDebugModeOn: Boolean
        get() = getBooleanValue(SELFIE_FACE_TRACKING_DEBUG_MODE_ON)
        set(on) = putBooleanValue(SELFIE_FACE_TRACKING_DEBUG_MODE_ON, on)

    var isSelfieSendLogsOn: Boolean
        get() = getBooleanValue(SELFIE_SEND_LOGS)
        set(on) = putBooleanValue(SELFIE_SEND_LOGS, on)

    var isSendAllLogsOn: Boolean
        get() = getBooleanValue(SEND_ALL_LOGS)
        set(on) = putBooleanValue(SEND_ALL_LOGS, on)

    var isSendCrashLogsOn: Boolean
        get() = getBooleanValue(SEND_CRASH_LOGS)
        set(on) = putBooleanValue(SEND_CRASH_LOGS, on)

    var isLogPermissions: Boolean
        get() = getBooleanValue(LOG_PERMISSIONS)
        set(on) = putBooleanValue(LOG_PERMISSIONS, on)

    var isDecreaseFameProcessingTime: Boolean
        get() = getBooleanValue(DECREASE_FAME_PROCESSING_TIME)
        set(on) = putBooleanValue(DECREASE_FAME_PROCESSING_TIME, on)

    var isSelfieImageProcessingDebugOn: Boolean
        get() = getBooleanValue(SELFIE_IMAGE_PROCESSING_DEBUG_ON)
        set(on) = putBooleanValue(SELFIE_IMAGE_PROCESSING_DEBUG_ON, on)

    var isIsoCheckDisabled: Boolean
        get() = getBooleanValue(SELFIE_ISO_CHECK_DISABLED)
        set(disabled) = putBooleanValue(SELFIE_ISO_CHECK_DISABLED, disabled)

    var isLocationDebugModeOn: Boolean
        get() = getBooleanValue(LOCATION_DEBUG_MODE_ON)
        set(on) = putBooleanValue(LOCATION_DEBUG_MODE_ON, on)

    var isIgnoreLocationSendingTimeout: Boolean
        get() = getBooleanValue(IGNORE_LOCATION_SENDING_TIMEOUT)
        set(ignore) = putBooleanValue(IGNORE_LOCATION_SENDING_TIMEOUT, ignore)

    /**
     * Defaults to true, so this check stays on until it is turned off explicitly.
     */
    var isUgcRecorderCheckLocationEnabled: Boolean
        get() = getBooleanValue(UGC_RECORDER_CHECK_LOCATION_ENABLED, true)
        set(enabled) = putBooleanValue(UGC_RECORDER_CHECK_LOCATION_ENABLED, enabled)

    var isFacebookDeferredLinkFetched: Boolean
        get() = getBooleanValue(FACEBOOK_DEFERRED_LINK_FETCHED)
        set(fetched) = putBooleanValue(FACEBOOK_DEFERRED_LINK_FETCHED, fetched)

    /**
     * Also defaults to true when never set.
     */
    var isUgcRecorderCheckUserPermissionEnabled: Boolean
        get() = getBooleanValue(UGC_RECORDER_CHECK_USER_PERMISSION_ENABLED, true)
        set(enabled) = putBooleanValue(UGC_RECORDER_CHECK_USER_PERMISSION_ENABLED, enabled)

    var mviLogsEnabled: Boolean
        get() = getBooleanValue(MVI_LOGS_ENABLED, false)
        set(value) = putBooleanValue(MVI_LOGS_ENABLED, value)

    /**
     * Returns an empty string instead of null when no token was saved. `clearPersonalData` removes
     * this key.
     */
    var lastSavedFcmNotificationToken: String
        get() = getStringValue(LAST_SAVED_FCM_NOTIFICATION_TOKEN) ?: emptyString()
        set(value) = putStringValue(LAST_SAVED_FCM_NOTIFICATION_TOKEN, value)

    /**
     * The getter rebuilds the value with `valueOf` on the stored text and falls back to "Email"
     * when the key is absent. The setter stores `mixpanelCode`, so a value only reads back if that
     * code equals a constant name; any other text makes `valueOf` throw IllegalArgumentException.
     */
    var authenticationMethod: AuthenticationMethod
        get() {
            val methodName = getStringValue(REGISTRATION_METHOD) ?: "Email"
            return AuthenticationMethod.valueOf(methodName)
        }
        set(value) = putStringValue(REGISTRATION_METHOD, value.mixpanelCode)

    /**
     * This and the other put helpers open a fresh editor for every value, so a setter that writes
     * two keys issues two separate applies.
     */
    private fun putStringValue(key: String, value: String) {
        val editor = preferences.edit()
        editor.putString(key, value)
        editor.apply()
    }

    private fun getStringValue(key: String): String? {
        return preferences.getString(key, null)
    }

    private fun putBooleanValue(key: String, value: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    /**
     * Callers that need a true default, such as the UGC recorder checks, pass it here. Every other
     * flag reads false when missing.
     */
    private fun getBooleanValue(key: String, defaultValue: Boolean = false): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    private fun putIntegerValue(key: String, value: Int) {
        val editor = preferences.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    /**
     * A missing integer reads 0. Both the hint count and the DevWebServices ordinal depend on that
     * default.
     */
    private fun getIntegerValue(key: String): Int {
        return preferences.getInt(key, 0)
    }

    private fun putLongValue(key: String, value: Long) {
        val editor = preferences.edit()
        editor.putLong(key, value)
        editor.apply()
    }

    /**
     * A missing long reads 0, which `getDateValue` and `partnerAppId` treat as absent.
     */
    private fun getLongValue(key: String): Long {
        return preferences.getLong(key, 0)
    }

    /**
     * Dates are stored as epoch milliseconds under the same key space as plain longs.
     */
    private fun putDateValue(key: String, value: Date) {
        putLongValue(key, value.time)
    }

    private fun removeValue(key: String) {
        val editor = preferences.edit()
        editor.remove(key)
        editor.apply()
    }

    /**
     * The value 0 means "not set", so a stored Date(0) reads back as null. Any other value, such
     * as 1000, becomes Date(1000).
     */
    private fun getDateValue(key: String): Date? {
        return if (getLongValue(key) == 0L) null else Date(getLongValue(key))
    }

    /**
     * These strings are the keys already on disk. Renaming one leaves its old value unreachable,
     * and `clearPersonalData` would no longer remove it.
     */
    companion object {
        private const val DEVICE_ID = "device_id"
        private const val LOGIN_TOKEN = "login_token"
        private const val ACCOUNT_ID = "account_id"
        private const val USER_LOGGED_IN = "user_logged_in"
        private const val CHECK_IN_NOTIFICATION_ENABLED = "check_in_notification_enabled"
        private const val USER_LOGGED_WITH_FACEBOOK = "user_logged_with_facebook"
        private const val JUMBOTRON_NOTICE_SHOWED = "jumbotron_notice_showed"
        private const val LAST_LOCATION_SENDING_TIME = "last_location_sending_time"
        private const val PARTNER_APP_ID = "partner_app_id"
        private const val PARTNER_APP_START_TIME = "partner_app_start_time"
        private const val CHECK_IN_HINT_POPUP_COUNT = "checkInHintPopupCount"
        private const val CHECK_IN_HINT_POPUP_TIME = "checkInHintPopupTime"
        private const val PUSH_NOTIFICATIONS_INITIALIZED = "push_notifications_initialized"
        private const val DEVICE_ID_REGISTERED_ON_BACKEND = "device_id_registered_on_backend"

        //Debug specific keys
        private const val DEV_WEB_SERVICES = "web_services"
        private const val SELFIE_FACE_TRACKING_DEBUG_MODE_ON = "selfie_face_tracking_debug_mode_on"
        private const val SELFIE_SEND_LOGS = "selfie_send_logs"
        private const val SEND_ALL_LOGS = "send_all_logs"
        private const val SEND_CRASH_LOGS = "send_crash_logs"
        private const val LOG_PERMISSIONS = "log_permissions"
        private const val DECREASE_FAME_PROCESSING_TIME = "decrease_fame_processing_time"
        private const val SELFIE_IMAGE_PROCESSING_DEBUG_ON = "selfie_image_processing_debug_on"
        private const val SELFIE_ISO_CHECK_DISABLED = "selfie_iso_check_disabled"
        private const val LOCATION_DEBUG_MODE_ON = "location_debug_mode_on"
        private const val IGNORE_LOCATION_SENDING_TIMEOUT = "ignore_location_sending_timeout"

        //Debug ugc recorder flags:
        private const val UGC_RECORDER_CHECK_LOCATION_ENABLED = "ugc_recorder_check_location"
        private const val UGC_RECORDER_CHECK_USER_PERMISSION_ENABLED = "ugc_recorder_check_permission"
        private const val FACEBOOK_DEFERRED_LINK_FETCHED = "facebook_deferred_link_fetched"
        private const val MVI_LOGS_ENABLED = "mvi_logs_enabled"

        //Last saved fcm token
        private const val LAST_SAVED_FCM_NOTIFICATION_TOKEN = "last_saved_fcm_notification_token"

        //Authentication method:
        private const val REGISTRATION_METHOD = "registration_method"
    }
}
