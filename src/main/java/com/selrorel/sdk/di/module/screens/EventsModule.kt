/*
 * Binds the EventsFragment and the IEventsNewsListener passed in as instances, so the listener is
 * supplied from outside rather than constructed. EventsBindings is created once per scope on first
 * request.
 */
package com.selrorel.sdk.di.module.screens

import com.selrorel.sdk.screen.events.EventsBindings
import com.selrorel.sdk.screen.events.EventsFragment
import com.selrorel.sdk.screen.events.IEventsNewsListener
import toothpick.config.Module

class EventsModule(
    view: EventsFragment,
    eventsNewsListener: IEventsNewsListener
) : Module() {
    init {
        bind(EventsFragment::class.java)
            .toInstance(view)

        bind(EventsBindings::class.java)
            .singletonInScope()

        bind(IEventsNewsListener::class.java)
            .toInstance(eventsNewsListener)
    }
}
