/*
 * Despite the module's upload name, it binds a PreviewSelfieFragment instance and a
 * PreviewSelfieBindings, created once per scope on first request.
 */
package com.selrorel.sdk.di.module.screens

import com.selrorel.sdk.screen.onboarding.selfie.upload.PreviewSelfieBindings
import com.selrorel.sdk.screen.onboarding.selfie.upload.PreviewSelfieFragment
import toothpick.config.Module

class UploadSelfieModule(
    view: PreviewSelfieFragment
) : Module() {
    init {
        bind(PreviewSelfieFragment::class.java).toInstance(view)

        bind(PreviewSelfieBindings::class.java).singletonInScope()
    }
}
