package com.selrorel.sdk.screen.dialog.share

import com.selrorel.core.tools.resource.IResourceProvider
import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for ShareBindings: each call builds a new instance from the scope's bindings.
 */
class ShareBindings__Factory : Factory<ShareBindings> {
    override fun createInstance(scope: Scope): ShareBindings {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(ShareDialogFragment::class.java)
        val param2 = targetScope.getInstance(ShareStore::class.java)
        val param3 = targetScope.getInstance(IResourceProvider::class.java)
        return ShareBindings(param1, param2, param3)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
