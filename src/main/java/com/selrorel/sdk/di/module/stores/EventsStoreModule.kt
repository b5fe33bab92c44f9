/*
 * Toothpick module that makes EventsStore one shared instance within its scope.
 */
package com.selrorel.sdk.di.module.stores

import com.selrorel.sdk.screen.events.EventsStore
import toothpick.config.Module

internal class EventsStoreModule : Module() {

    init {
        bind(EventsStore::class.java).singletonInScope()
    }
}
