/*
 * Toothpick module that binds ApplicationStateIntegrationBinder to the exact instance given to the
 * constructor, so every injection in its scope receives that object.
 */
package com.selrorel.sdk.di.module.stores

import com.selrorel.sdk.feature.ApplicationStateStore
import toothpick.config.Module

internal class ApplicationStateModule(
    integrationBinder: ApplicationStateStore.ApplicationStateIntegrationBinder,
) : Module() {

    init {
        bind(ApplicationStateStore.ApplicationStateIntegrationBinder::class.java).toInstance(integrationBinder)
    }
}
