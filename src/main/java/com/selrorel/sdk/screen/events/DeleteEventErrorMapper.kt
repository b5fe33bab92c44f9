/*
 * Maps each Throwable to GetErrorUnknownError, so no failure type is handled separately here.
 */
package com.selrorel.sdk.screen.events

internal object DeleteEventErrorMapper : (Throwable) -> EventsStore.Effect {
    override operator fun invoke(it: Throwable): EventsStore.Effect = EventsStore.Effect.GetErrorUnknownError(it)
}
