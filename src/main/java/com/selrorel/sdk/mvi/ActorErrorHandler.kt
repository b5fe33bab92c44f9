package com.selrorel.sdk.mvi

import com.selrorel.core.exceptions.NoNetworkException
import io.reactivex.functions.Function
import java.io.IOException

/**
 * Turns an actor's error into an effect: a missing connection gives errorValue, any other error
 * goes through errorMapper.
 */
class ActorErrorHandler<Effect>(
    private val errorValue: Effect,
    private val errorMapper: (Throwable) -> Effect
) : Function<Throwable, Effect> {
    override fun apply(error: Throwable): Effect =
        if (error is NoNetworkException || error is IOException) errorValue else errorMapper(error)
}
