package com.selrorel.sdk.screen.authorization

import com.selrorel.sdk.screen.welcome.WelcomeStore

class WelcomeAuthorizationTransformer : (WelcomeStore.IntegrationEvent) -> AuthorizationStore.Wish {
    override fun invoke(event: WelcomeStore.IntegrationEvent): AuthorizationStore.Wish = when (event) {
        WelcomeStore.IntegrationEvent.StartAuthorization -> AuthorizationStore.Wish.OpenEnterPhone
    }
}
