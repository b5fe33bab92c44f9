/*
 * Provides one FacebookInteractor per scope installing this module, built through its own
 * constructor.
 */
package com.selrorel.core.di.module.repository

import com.selrorel.core.use_case.facebook.FacebookInteractor
import toothpick.config.Module

class ApplicationThirdPartySdkModule : Module() {
    init {
        bind(FacebookInteractor::class.java).singletonInScope()
    }
}
