package com.selrorel.sdk.screen.dialog.share

import com.selrorel.core.use_case.share.ShareMomentInteractor
import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for ShareStore.ActorImpl: each call builds a new instance from the scope's bindings.
 */
class `ShareStore$ActorImpl__Factory` : Factory<ShareStore.ActorImpl> {
    override fun createInstance(scope: Scope): ShareStore.ActorImpl {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(ShareMomentInteractor.ShareMomentInteractorFactory::class.java)
        return ShareStore.ActorImpl(param1)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
