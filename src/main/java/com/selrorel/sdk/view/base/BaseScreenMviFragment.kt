package com.selrorel.sdk.view.base

import com.selrorel.sdk.mvi.ObservableSourceDelegate
import io.reactivex.Observable

/**
 * Fragment that can be bound to observables and provides an ObservableSource to influence it
 */
abstract class BaseScreenMviFragment<T> : BaseScreenFragment(), IMviFragment<T> {

    /**
     * Each fragment instance gets its own delegate, so ui events and bindings are never shared
     * between fragments.
     */
    override val observableSourceDelegate: ObservableSourceDelegate<T> = ObservableSourceDelegate()

    @JvmName("bindObservableTo")
    protected fun <V> bindTo(observable: Observable<V>, transformer: (V) -> T) = observable.bindTo(transformer)

}
