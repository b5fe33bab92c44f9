/*
 * Makes AppData a single shared instance within the installing scope.
 */
package com.selrorel.core.di.module.tools

import com.selrorel.core.preferences.AppData
import toothpick.config.Module

internal class PreferencesModule() : Module() {
    init {
        bind(AppData::class.java).singletonInScope()
    }
}
