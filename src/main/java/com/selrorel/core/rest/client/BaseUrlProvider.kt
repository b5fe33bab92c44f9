package com.selrorel.core.rest.client

import android.content.Context
import com.selrorel.core.Core
import com.selrorel.core.R
import com.selrorel.core.di.ForApplication
import com.selrorel.core.preferences.AppData
import com.selrorel.core.statics.BackendEnvironment
import com.selrorel.core.statics.EnvironmentVariables
import javax.inject.Inject

/**
 * This class used to provide base url for retrofit
 *
 * @param appData the single instance of [AppData]
 * @param context the application context, which holds the fsof_backend_base_url setting
 */
class BaseUrlProvider @Inject constructor(private val appData: AppData, @ForApplication private val context: Context) {

  /**
   * Get host depends on the environment
   */
  val baseHost: String
    get() {
      // Non-production builds take the host from appData.devWebServices through getHost. Partner
      // environments always use productionHost, and so does every production build.
      return if (!EnvironmentVariables.PRODUCTION_VERSION && !(Core.environmentVariables
                      .backendEnvironment is BackendEnvironment.Partner))
                Core.environmentVariables.backendEnvironment.getHost(
                        appData.devWebServices) else Core.environmentVariables.backendEnvironment
                      .productionHost
    }

  /**
   * Get base url for retrofit: the fsof_backend_base_url setting when it is set, else the
   * environment's host
   */
  val baseUrl: String
    get() = context.getString(R.string.fsof_backend_base_url).ifEmpty {
      if (Core.environmentVariables.backendEnvironment is BackendEnvironment.Fsof) "https://${baseHost}/" else "https://${baseHost}/api/v1/" }
}
