/*
 * Dialog counterpart of the MVI activity: it exposes UI events as an ObservableSource and forwards
 * subscriptions, bound observables and pushed events to one ObservableSourceDelegate.
 */
package com.selrorel.sdk.view.base

import com.selrorel.sdk.mvi.ObservableSourceDelegate
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer

abstract class BaseMviDialogFragment<UIEvent> : BaseDialogFragment(), ObservableSource<UIEvent> {
    private val observableSourceDelegate = ObservableSourceDelegate<UIEvent>()

    override fun subscribe(observer: Observer<in UIEvent>) {
        observableSourceDelegate.subscribe(observer)
    }

    protected fun <V> Observable<V>.bindTo(transformer: (V) -> UIEvent) {
        observableSourceDelegate.bind(this, transformer)
    }

    /**
     * The extension and this overload share one JVM signature, so this one needs a separate JVM
     * name.
     */
    @JvmName("bindObservableTo")
    protected fun <V> bindTo(observable: Observable<V>, transformer: (V) -> UIEvent) = observable.bindTo(transformer)

    fun onNextUiEvent(uiEvent: UIEvent) {
        observableSourceDelegate.onNextUiEvent(uiEvent)
    }
}
