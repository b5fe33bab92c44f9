package com.selrorel.sdk.screen.events

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for EventsStore: each call builds a new instance from the scope's bindings.
 */
class EventsStore__Factory : Factory<EventsStore> {
    override fun createInstance(scope: Scope): EventsStore {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(EventsStore.ActorImpl::class.java)
        val param2 = targetScope.getInstance(EventsStore.BootstrapperImpl::class.java)
        val param3 = targetScope.getInstance(EventsStore.NewsPublisherImpl::class.java)
        return EventsStore(param1, param2, param3)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
