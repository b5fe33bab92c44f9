/*
 * Wires the welcome screen into the MVI binder on top of the shared authorization bindings. setup
 * lets the parent class bind its own connections first. It then routes the fragment's UI events
 * into both the welcome store and the application state store, each through its own transformer,
 * and forwards the welcome store's integration events to the authorization store.
 */
package com.selrorel.sdk.screen.welcome

import com.badoo.mvicore.binder.using
import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.feature.ApplicationStateStore
import com.selrorel.sdk.screen.authorization.AuthorizationBindings
import com.selrorel.sdk.screen.authorization.AuthorizationStore
import com.selrorel.sdk.screen.authorization.WelcomeAuthorizationTransformer
import javax.inject.Inject

class WelcomeBindings @Inject constructor(
    view: WelcomeFragment,
    private val welcomeStore: WelcomeStore,
    authorizationStore: AuthorizationStore,
    private val applicationStateStore: ApplicationStateStore,
    resourceProvider: IResourceProvider
) : AuthorizationBindings<WelcomeFragment>(
    view, authorizationStore, resourceProvider
) {

    override fun setup(view: WelcomeFragment) {
        super.setup(view)
        binder.bind(view to welcomeStore using UiEventTransformer())
        binder.bind(view to applicationStateStore using ApplicationStateUiEventTransformer())
        binder.bind(welcomeStore.integrationEvents to authorizationStore using WelcomeAuthorizationTransformer())
    }


}
