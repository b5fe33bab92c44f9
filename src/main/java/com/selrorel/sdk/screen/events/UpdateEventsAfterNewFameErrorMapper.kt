/*
 * Collapses any Throwable into GetErrorUnknownError, keeping the throwable as the effect's
 * payload.
 */
package com.selrorel.sdk.screen.events

internal object UpdateEventsAfterNewFameErrorMapper : (Throwable) -> EventsStore.Effect {
    override operator fun invoke(it: Throwable): EventsStore.Effect = EventsStore.Effect.GetErrorUnknownError(it)
}
