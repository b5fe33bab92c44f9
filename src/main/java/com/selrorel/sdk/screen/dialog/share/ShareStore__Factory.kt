package com.selrorel.sdk.screen.dialog.share

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for ShareStore: each call builds a new instance from the scope's bindings.
 */
class ShareStore__Factory : Factory<ShareStore> {
    override fun createInstance(scope: Scope): ShareStore {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(ShareStore.ActorImpl::class.java)
        return ShareStore(param1)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
