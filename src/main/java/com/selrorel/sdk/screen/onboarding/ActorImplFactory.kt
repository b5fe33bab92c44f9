/*
 * Builds OnboardingStore.ActorImpl for Toothpick. createInstance pulls each of the actor's seven
 * dependencies from the scope that getTargetScope returns, which is the scope passed in unchanged.
 * It then hands them to the constructor in its parameter order. Both annotation checks return
 * false, so this type declares no scope and no singleton caching.
 */
package com.selrorel.sdk.screen.onboarding

import android.content.Context
import com.selrorel.core.repository.selfie.ISelfieRepository
import com.selrorel.core.repository.user.IUserRepository
import com.selrorel.core.repository.user.IUserStateRepository
import com.selrorel.core.service.ICreateAccountService
import com.selrorel.core.tools.rx.IRxSchedulersProvider
import toothpick.Factory
import toothpick.Scope

class `OnboardingStore$ActorImpl__Factory`: Factory<OnboardingStore.ActorImpl> {

    override fun createInstance(scope: Scope): OnboardingStore.ActorImpl {
        val targetScope = getTargetScope(scope)
        val createAccountService = targetScope.getInstance(ICreateAccountService::class.java)
        // The name string picks the Context bound under the ForApplication qualifier, which
        // matches the annotation on ActorImpl's context parameter; a plain Context lookup would
        // ask for an unqualified binding instead.
        val context = targetScope.getInstance(Context::class.java, "com.selrorel.core.di.ForApplication")
        val schedulers = targetScope.getInstance(IRxSchedulersProvider::class.java)
        val userRepository = targetScope.getInstance(IUserRepository::class.java)
        val selfieRepository = targetScope.getInstance(ISelfieRepository::class.java)
        val updateProfileMapper = targetScope.getInstance(UpdateProfileMapper::class.java)
        val userStateRepository = targetScope.getInstance(IUserStateRepository::class.java)

        return OnboardingStore.ActorImpl(
            createAccountService,
            context,
            schedulers,
            userRepository,
            selfieRepository,
            updateProfileMapper,
            userStateRepository)
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

}
