package com.selrorel.sdk.screen.authorization

import com.selrorel.core.repository.user.IUserStateRepository
import com.selrorel.core.tools.rx.IRxSchedulersProvider
import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for AuthorizationStore.ActorImpl: each call builds a new instance from the scope's bindings.
 */
class `AuthorizationStore$ActorImpl__Factory` : Factory<AuthorizationStore.ActorImpl> {
    override fun createInstance(scope: Scope): AuthorizationStore.ActorImpl {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(IUserStateRepository::class.java)
        val param2 = targetScope.getInstance(IRxSchedulersProvider::class.java)
        return AuthorizationStore.ActorImpl(param1, param2)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
