package com.selrorel.sdk.screen.events.mapper

import toothpick.Factory
import toothpick.Scope

/**
 * Toothpick factory for MediaMapper: each call builds a new instance from the scope's bindings.
 */
class MediaMapper__Factory : Factory<MediaMapper> {
    override fun createInstance(scope: Scope): MediaMapper {
        return MediaMapper()
    }

    override fun getTargetScope(scope: Scope): Scope = scope

    override fun hasScopeAnnotation(): Boolean = false

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean = false
}
