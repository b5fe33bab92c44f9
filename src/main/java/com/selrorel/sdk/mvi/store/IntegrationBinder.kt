package com.selrorel.sdk.mvi.store

import com.badoo.mvicore.binder.Binder
import com.badoo.mvicore.binder.using
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

/**
 * Lets another store feed its integration events to this binder's store as wishes.
 */
open class IntegrationBinder<Wish : Any>(private val wishConsumer: Consumer<Wish>) {
    private val binder = Binder()

    fun <Event : Any> bindEvents(integrationEvents: ObservableSource<Event>, eventHandler: (Event) -> Wish?) {
        binder.bind(integrationEvents to wishConsumer using eventHandler)
    }
}
