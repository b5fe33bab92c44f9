/*
 * Wraps every Throwable as GetErrorUnknownError, which still carries the original throwable.
 */
package com.selrorel.sdk.screen.events

internal object LoadEventsOnStartErrorMapper : (Throwable) -> EventsStore.Effect {
    override operator fun invoke(it: Throwable): EventsStore.Effect = EventsStore.Effect.GetErrorUnknownError(it)
}
