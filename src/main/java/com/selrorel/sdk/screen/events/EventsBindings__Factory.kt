package com.selrorel.sdk.screen.events

import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.feature.ApplicationStateStore
import com.selrorel.sdk.screen.events.mapper.EventViewModelMapper
import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for EventsBindings: each call builds a new instance from the scope's bindings.
 */
class EventsBindings__Factory : Factory<EventsBindings> {
    override fun createInstance(scope: Scope): EventsBindings {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(EventsFragment::class.java)
        val param2 = targetScope.getInstance(EventsStore::class.java)
        val param3 = targetScope.getInstance(IResourceProvider::class.java)
        val param4 = targetScope.getInstance(EventViewModelMapper::class.java)
        val param5 = targetScope.getInstance(IEventsNewsListener::class.java)
        val param6 = targetScope.getInstance(ApplicationStateStore::class.java)
        return EventsBindings(param1, param2, param3, param4, param5, param6)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
