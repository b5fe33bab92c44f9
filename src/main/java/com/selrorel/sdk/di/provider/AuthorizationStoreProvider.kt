/*
 * Builds AuthorizationStore for Toothpick from injected dependencies and always starts it with
 * PhoneNumber.default. AuthorizationStoreModule binds it with providesSingletonInScope, so get
 * runs once per scope.
 */
package com.selrorel.sdk.di.provider

import com.selrorel.sdk.feature.ApplicationStateStore
import com.selrorel.sdk.model.domain.PhoneNumber
import com.selrorel.sdk.navigation.IParentNavigationDispatcher
import com.selrorel.sdk.screen.authorization.AuthorizationStore
import javax.inject.Inject
import javax.inject.Provider

internal class AuthorizationStoreProvider @Inject constructor(
    private val actor: AuthorizationStore.ActorImpl,
    private val parentNavigationDispatcher: IParentNavigationDispatcher,
    private val integrationBinder: ApplicationStateStore.ApplicationStateIntegrationBinder,
) : Provider<AuthorizationStore> {

    /**
     * Each call constructs a new store, so sharing comes only from the scope binding.
     */
    override fun get(): AuthorizationStore =
        AuthorizationStore(
            PhoneNumber.default,
            actor,
            parentNavigationDispatcher,
            integrationBinder
        )
}
