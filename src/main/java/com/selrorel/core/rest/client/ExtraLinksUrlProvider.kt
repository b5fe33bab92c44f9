package com.selrorel.core.rest.client

import javax.inject.Inject

/**
 * Addresses of the legal pages, on the web host of the current backend environment.
 */
class ExtraLinksUrlProvider @Inject constructor(private val baseUrlProvider: BaseUrlProvider) {

    val termsOfUseUrl: String
        get() = page("terms-of-use")

    val privacyPolicyUrl: String
        get() = page("privacy-policy")

    val cookieSettingsUrl: String
        get() = page("cookie-settings")

    val serviceProvidersUrl: String
        get() = page("service-providers")

    val consentFormUrl: String
        get() = page("consent-form")

    private fun page(name: String) = "https://${baseUrlProvider.baseHost}/$name"
}
