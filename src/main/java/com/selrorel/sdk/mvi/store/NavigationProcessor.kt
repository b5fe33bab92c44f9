package com.selrorel.sdk.mvi.store

import com.selrorel.sdk.navigation.INavigationDispatcher
import com.selrorel.sdk.navigation.INavigationEvent

/**
 * Asks the publisher for a navigation event after each effect and hands it to the dispatcher.
 */
class NavigationProcessor<Action, Effect, State, NavigationEvent : INavigationEvent>(
    private val navigationPublisher: (Action, Effect, State) -> NavigationEvent?,
    private val dispatcher: INavigationDispatcher<NavigationEvent>
) {
    fun process(action: Action, effect: Effect, state: State) {
        navigationPublisher(action, effect, state)?.let { dispatcher.handleEvent(it) }
    }
}
