/*
 * Specialises BaseStore for stores whose wishes need no translation: one type fills both the wish
 * and action slots, and navigation events are fixed to INavigationEvent.
 */
package com.selrorel.sdk.mvi.store

import com.selrorel.sdk.navigation.INavigationEvent
import io.reactivex.Observable

/**
 * The bootstrapper, news publisher and integration event publisher default to null, so only the
 * initial state, actor and reducer must be supplied.
 */
open class ActorReducerStore<Wish : Any, Effect : Any, State : Any, News : Any, IntegrationEvent : Any>(
    initialState: State,
    bootstrapper: (() -> Observable<Wish>)? = null,
    actor: (State, Wish) -> Observable<out Effect>,
    reducer: (State, Effect) -> State,
    newsPublisher: ((Wish, Effect, State) -> News?)? = null,
    integrationEventPublisher: ((Wish, Effect, State) -> IntegrationEvent?)? = null
) : BaseStore<
        Wish,
        Wish,
        Effect,
        State,
        News,
        IntegrationEvent,
        INavigationEvent>(
    initialState = initialState,
    bootstrapper = bootstrapper,
    // wishes are passed through unchanged as actions
    wishToAction = { it },
    actor = actor,
    reducer = reducer,
    newsPublisher = newsPublisher,
    integrationEventPublisher = integrationEventPublisher
)
