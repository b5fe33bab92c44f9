/*
 * Maps a backend and a chosen test or production target to a host name. Fsof is a single shared
 * instance, while Partner also carries an ID and a key. Both supply the same five host fields, and
 * getHost picks one of them according to a DevWebServices value.
 */
package com.selrorel.core.statics

import com.selrorel.core.R

sealed class BackendEnvironment {
    abstract val mobileTestingEnvHost: String
    abstract val apiTestingEnvHost: String
    abstract val qa02EnvHost: String
    abstract val qa03EnvHost: String
    abstract val productionHost: String

    object Fsof : BackendEnvironment() {
        override val mobileTestingEnvHost = "preprod.primary-backend.example"
        override val apiTestingEnvHost = "mobile-test-01.primary-backend.example"
        override val qa02EnvHost = "qa02.primary-backend.example"
        override val qa03EnvHost = "qa03.primary-backend.example"
        override val productionHost = "api.primary-backend.example"
    }

    /**
     * As a data class, two Partner values are equal when partnerId and partnerKey match, but every
     * instance returns the same hosts.
     */
    data class Partner(val partnerId: String, val partnerKey: String) : BackendEnvironment() {
        override val mobileTestingEnvHost = "preprod.secondary-backend.example"
        override val apiTestingEnvHost = "mobile-test-01.secondary-backend.example"
        override val qa02EnvHost = "qa02.secondary-backend.example"
        override val qa03EnvHost = "qa03.secondary-backend.example"
        override val productionHost = "api.secondary-backend.example"
    }

    /**
     * description holds a string resource ID for a display label, not a host.
     */
    enum class DevWebServices(val description: Int) {
        MobilePreproductionTest(R.string.mobile_app_testing),
        BackendTestQa02(R.string.backend_testing_qa02),
        BackendTestQa03(R.string.backend_testing_qa03),
        BackendTestDev(R.string.backend_testing_dev03),
        ApiTestMobile(R.string.api_testing),
        Production(R.string.production)
    }

    /**
     * The when is exhaustive, so adding an enum value requires a branch here. BackendTestDev and
     * ApiTestMobile both return apiTestingEnvHost. For example, getHost(BackendTestQa02) on a
     * Partner gives "qa02.secondary-backend.example".
     */
    fun getHost(devWebServices: DevWebServices) = when (devWebServices) {
        DevWebServices.MobilePreproductionTest -> mobileTestingEnvHost
        DevWebServices.BackendTestQa02 -> qa02EnvHost
        DevWebServices.BackendTestQa03 -> qa03EnvHost
        DevWebServices.BackendTestDev -> apiTestingEnvHost
        DevWebServices.ApiTestMobile -> apiTestingEnvHost
        DevWebServices.Production -> productionHost
    }

    companion object {
        /**
         * The hosts above have no scheme or path, so these constants supply the scheme and a path
         * suffix.
         */
        const val BASE_URL_PREFIX = "https://"
        const val PARTNER_API_POSTFIX = "/api/v1"
    }
}
