/*
 * Toothpick module that makes WelcomeStore one instance per scope, built through its own
 * constructor. AuthorizationStore is also one instance per scope, but it is created through
 * AuthorizationStoreProvider.
 */
package com.selrorel.sdk.di.module.stores

import com.selrorel.sdk.di.provider.AuthorizationStoreProvider
import com.selrorel.sdk.screen.authorization.AuthorizationStore
import com.selrorel.sdk.screen.welcome.WelcomeStore
import toothpick.config.Module

internal class AuthorizationStoreModule : Module() {

    init {
        bind(WelcomeStore::class.java).singletonInScope()
        bind(AuthorizationStore::class.java).toProvider(AuthorizationStoreProvider::class.java).providesSingletonInScope()
    }
}
