/*
 * Binds the application Context under the ForApplication name, so injection points need that
 * qualifier to receive it. Keeps one RemoteConfigInteractor per scope that installs this module.
 */
package com.selrorel.core.di.module

import android.content.Context
import com.selrorel.core.di.ForApplication
import com.selrorel.core.use_case.RemoteConfigInteractor
import toothpick.config.Module

class AppModule(
    private val applicationContext: Context
) : Module() {

    init {
        bind(Context::class.java).apply {
            toInstance(applicationContext)
            withName(ForApplication::class.java)
        }

        bind(RemoteConfigInteractor::class.java).singletonInScope()

    }
}
