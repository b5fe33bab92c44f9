/*
 * Binds the passed CommonActivity instance, plus a CommonBindings that is created once and reused
 * within the installing scope.
 */
package com.selrorel.sdk.di.module.screens

import com.selrorel.sdk.screen.common.CommonActivity
import com.selrorel.sdk.screen.common.CommonBindings
import toothpick.config.Module

class CommonModule(
    view: CommonActivity
) : Module() {
    init {
        bind(CommonActivity::class.java)
            .toInstance(view)
        bind(CommonBindings::class.java)
            .singletonInScope()
    }
}
