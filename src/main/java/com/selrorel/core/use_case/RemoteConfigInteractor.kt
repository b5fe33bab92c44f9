/*
 * Reads feature settings from Firebase Remote Config and exposes them as RxJava Singles. The init
 * block sets the fetch interval by build type and registers in-app defaults. Each public check
 * method subscribes to fetchRemoteConfigs, which fetches and activates values on the shared
 * remoteConfig instance, then maps that instance into a small result data class using keys read
 * from string resources.
 */
package com.selrorel.core.use_case

import android.content.Context
import com.selrorel.core.Core
import com.selrorel.core.R
import com.selrorel.core.di.ForApplication
import com.selrorel.core.statics.BuildType
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RemoteConfigInteractor @Inject constructor(
    @ForApplication private val context: Context
) {

    companion object {
        /**
         * Minimum seconds between server fetches in production builds; every other build type uses
         * zero, so each fetch goes to the server.
         */
        private const val REMOTE_CONFIG_REFRESH_TIMEOUT_SEC = 60L
    }

    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance(Core.firebaseApp)

    init {
        val remoteConfigRefreshTimeout = when (Core.environmentVariables.buildType) {
            BuildType.Production -> REMOTE_CONFIG_REFRESH_TIMEOUT_SEC
            else -> 0L
        }
        val settings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(remoteConfigRefreshTimeout)
            .build()
        // Neither call is awaited; until a fetch is activated, getString and getBoolean return
        // values from the XML defaults resource.
        remoteConfig.setConfigSettingsAsync(settings)
        remoteConfig.setDefaultsAsync(R.xml.fsof_sdk_remote_config_defaults)
    }

    /**
     * Fetch or activation errors reach the subscriber here, unlike in checkFeaturedBannerConfig.
     */
    fun checkLogSenderConfig(): Single<LogSenderCheckResult> = fetchRemoteConfigs().map { config ->
        val phoneNumber = config.getString(LOG_SENDER_ENABLED_FOR_NUMBER_KEY)
        LogSenderCheckResult(phoneNumber)
    }

    fun checkConsentFormConfig(): Single<ConsentFormCheckResult> = fetchRemoteConfigs().map { config ->
        val onScrollChangeAnalyticsEnabled = config.getBoolean(CONSENT_FORM_ON_SCROLL_CHANGE_ANALYTICS_ENABLED_KEY)
        val agreeButtonEnabled = config.getBoolean(CONSENT_FORM_AGREE_BUTTON_ALWAYS_ENABLED)
        ConsentFormCheckResult(onScrollChangeAnalyticsEnabled, agreeButtonEnabled)
    }

    /**
     * A blank target link forces a disabled result with no image whatever the enabled flag says,
     * e.g. enabled=true with link "" gives (false, null, ""); a blank image URL becomes null, and
     * any error also yields the disabled result.
     */
    fun checkFeaturedBannerConfig(): Single<FeaturedBannerCheckResult> = fetchRemoteConfigs().map { config ->
        val bannerIsEnabled = config.getBoolean(FEATURED_BANNER_ENABLED_KEY)
        val imageUrl = config.getString(FEATURED_BANNER_IMAGE_URL_KEY)
        val targetLink = config.getString(FEATURED_BANNER_TARGET_LINK_KEY)
        when {
            targetLink.isBlank() -> FeaturedBannerCheckResult(false, null, "")
            else -> FeaturedBannerCheckResult(bannerIsEnabled, imageUrl.takeIf { it.isNotBlank() }, targetLink)
        }
    }.onErrorResumeNext(Single.just(FeaturedBannerCheckResult(false, null, "")))

    data class LogSenderCheckResult(
        val phoneNumber: String
    )

    data class ConsentFormCheckResult(
            val enableOnScrollChangeAnalytics: Boolean,
            val enableAgreeButton: Boolean
    )

    data class FeaturedBannerCheckResult(
        val isEnabled: Boolean,
        val bannerImageUrl: String?,
        val targetLink: String
    )

    /**
     * These keys are initialized after the init block in declaration order, which works because
     * they are read only inside the map lambdas once a fetch completes.
     */
    private val LOG_SENDER_ENABLED_FOR_NUMBER_KEY = context.getString(
        R.string.android_enable_log_for_number_key
    )

    private val FEATURED_BANNER_ENABLED_KEY = context.getString(
        R.string.featured_banner_enabled_key
    )

    private val FEATURED_BANNER_IMAGE_URL_KEY = context.getString(
        R.string.featured_banner_image_url_key
    )

    private val FEATURED_BANNER_TARGET_LINK_KEY = context.getString(
        R.string.featured_banner_target_link_key
    )

    private val CONSENT_FORM_ON_SCROLL_CHANGE_ANALYTICS_ENABLED_KEY = context.getString(
            R.string.consent_form_on_scroll_change_analytics_enabled_key
    )

    private val CONSENT_FORM_AGREE_BUTTON_ALWAYS_ENABLED = context.getString(
            R.string.consent_form_agree_button_always_enabled_key
    )

    /**
     * Starts a new fetch for every subscription, using the interval read back from the settings. A
     * failed fetch still emits the instance with its last active or default values, while a failed
     * activation emits an error.
     */
    private fun fetchRemoteConfigs() = Single.create<FirebaseRemoteConfig> { emitter ->
        val timeout = remoteConfig.info.configSettings.minimumFetchIntervalInSeconds
        remoteConfig.fetch(timeout)
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    remoteConfig.activate()
                        .addOnSuccessListener {
                            emitter.onSuccess(remoteConfig)
                        }
                        .addOnFailureListener { e -> emitter.onError(e) }
                } else {
                    emitter.onSuccess(remoteConfig)
                }
            }
    }
}
