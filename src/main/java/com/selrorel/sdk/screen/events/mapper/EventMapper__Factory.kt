package com.selrorel.sdk.screen.events.mapper

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for EventMapper: each call builds a new instance from the scope's bindings.
 */
class EventMapper__Factory : Factory<EventMapper> {
    override fun createInstance(scope: Scope): EventMapper {
        return EventMapper()
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
