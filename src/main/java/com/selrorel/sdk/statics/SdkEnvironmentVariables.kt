/*
 * Reports whether the build type held by Core's environment variables is Production or
 * Development, reread on every access.
 */
package com.selrorel.sdk.statics

import com.selrorel.core.Core
import com.selrorel.core.statics.BuildType

object SdkEnvironmentVariables {

    val PRODUCTION_VERSION: Boolean
        get() = Core.environmentVariables.buildType == BuildType.Production

    val DEVELOPMENT_VERSION: Boolean
        get() = Core.environmentVariables.buildType == BuildType.Development
}
