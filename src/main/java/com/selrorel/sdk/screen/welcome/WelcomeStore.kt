package com.selrorel.sdk.screen.welcome

import com.selrorel.sdk.mvi.store.ActorReducerStore
import io.reactivex.Observable

/**
 * The welcome screen's submit starts the phone sign-in.
 */
class WelcomeStore : ActorReducerStore<WelcomeStore.Wish, WelcomeStore.Effect, Unit, Nothing, WelcomeStore.IntegrationEvent>(
    initialState = Unit,
    actor = { _, wish ->
        when (wish) {
            Wish.Submit -> Observable.just(Effect.Submitted)
        }
    },
    reducer = { state, _ -> state },
    integrationEventPublisher = { _, effect, _ ->
        when (effect) {
            Effect.Submitted -> IntegrationEvent.StartAuthorization
        }
    }
) {
    sealed class Wish {
        object Submit : Wish()
    }

    sealed class Effect {
        object Submitted : Effect()
    }

    sealed class IntegrationEvent {
        object StartAuthorization : IntegrationEvent()
    }
}
