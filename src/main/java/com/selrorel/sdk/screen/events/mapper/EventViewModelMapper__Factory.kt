package com.selrorel.sdk.screen.events.mapper

import com.selrorel.core.tools.resource.IResourceProvider
import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for EventViewModelMapper: each call builds a new instance from the scope's bindings.
 */
class EventViewModelMapper__Factory : Factory<EventViewModelMapper> {
    override fun createInstance(scope: Scope): EventViewModelMapper {
        val targetScope = getTargetScope(scope)
        val param1 = targetScope.getInstance(IResourceProvider::class.java)
        val param2 = targetScope.getInstance(MediaMapper::class.java)
        return EventViewModelMapper(param1, param2)
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
