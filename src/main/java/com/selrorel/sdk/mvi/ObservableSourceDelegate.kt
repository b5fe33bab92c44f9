package com.selrorel.sdk.mvi

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * The ui event source of a view: events come from onNextUiEvent and from bound observables.
 */
class ObservableSourceDelegate<T> : ObservableSource<T> {
    private val uiEvents: PublishSubject<T> = PublishSubject.create()
    private val bound = CompositeDisposable()

    override fun subscribe(observer: Observer<in T>) = uiEvents.subscribe(observer)

    fun <V> bind(observable: Observable<V>, transformer: (V) -> T) {
        bound.add(observable.map { transformer(it) }.subscribe { uiEvents.onNext(it) })
    }

    fun onNextUiEvent(uiEvent: T) = uiEvents.onNext(uiEvent)
}
