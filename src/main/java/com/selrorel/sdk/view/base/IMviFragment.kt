package com.selrorel.sdk.view.base

import com.selrorel.sdk.mvi.ObservableSourceDelegate

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer

/**
 * Fragment that can be bound to observables and provides an ObservableSource to influence it
 */
interface IMviFragment<T> : ObservableSource<T> {
    val observableSourceDelegate: ObservableSourceDelegate<T>

    /**
     * Allows the binding of an observable to influence the behaviour of this view.
     * The transformer is used to map the given observable's data to ui events
     */
    fun <V> Observable<V>.bindTo(transformer: (V) -> T) {
        // The delegate maps each emitted value through the transformer into a ui event.
        observableSourceDelegate.bind(this, transformer)
    }

    /**
     * The fragment owning this delegate should call this method when it creates an ui event.
     */
    fun onNextUiEvent(uiEvent: T) {
        observableSourceDelegate.onNextUiEvent(uiEvent)
    }

    /**
     * Subscribers receive the events passed to onNextUiEvent and those from bound observables.
     */
    override fun subscribe(observer: Observer<in T>) {
        observableSourceDelegate.subscribe(observer)
    }
}
