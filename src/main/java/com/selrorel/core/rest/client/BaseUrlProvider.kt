package com.selrorel.core.rest.client

import com.selrorel.core.Core
import com.selrorel.core.preferences.AppData
import com.selrorel.core.statics.BackendEnvironment
import com.selrorel.core.statics.EnvironmentVariables
import javax.inject.Inject

/**
 * This class used to provide base url for retrofit
 *
 * @param appData the single instance of [AppData]
 */
class BaseUrlProvider @Inject constructor(private val appData: AppData) {

  /**
   * Get host depends on the environment
   */
  val baseHost: String
    get() {
      // Non-production builds take the host from appData.devWebServices through getHost. Partner
      // environments always use productionHost, and so does every production build.
      val backendEnvironment =
              if (!EnvironmentVariables.PRODUCTION_VERSION && !(Core.environmentVariables
                      .backendEnvironment is BackendEnvironment.Partner))
                Core.environmentVariables.backendEnvironment.getHost(
                        appData.devWebServices) else Core.environmentVariables.backendEnvironment
                      .productionHost

      return backendEnvironment
    }

  /**
   * Get base url for retrofit
   */
  val baseUrl: String
    get() = if (Core.environmentVariables.backendEnvironment is BackendEnvironment.Fsof) "https://${baseHost}/" else "https://${baseHost}/api/v1/"
}
