/*
 * Holds the build type and the selected backend. The companion flags read
 * Core.environmentVariables on each access, so it must be set first.
 */
package com.selrorel.core.statics

import com.selrorel.core.Core

class EnvironmentVariables(val buildType: BuildType, val backendEnvironment: BackendEnvironment) {

    companion object {
        val PRODUCTION_VERSION
            get() = Core.environmentVariables.buildType == BuildType.Production

        val DEVELOPMENT_VERSION
            get() = Core.environmentVariables.buildType == BuildType.Development
    }
}
