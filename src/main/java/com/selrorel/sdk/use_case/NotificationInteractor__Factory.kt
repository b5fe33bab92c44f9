package com.selrorel.sdk.use_case

import android.content.Context
import com.selrorel.core.preferences.AppData
import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for NotificationInteractor: each call builds a new instance from the scope's bindings.
 */
class NotificationInteractor__Factory : Factory<NotificationInteractor> {
    override fun createInstance(scope: Scope): NotificationInteractor {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(Context::class.java, "com.selrorel.core.di.ForApplication")
        val param2 = targetScope.getInstance(AppData::class.java)
        return NotificationInteractor(param1, param2)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
