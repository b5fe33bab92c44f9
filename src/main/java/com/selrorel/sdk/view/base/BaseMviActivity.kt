/*
 * Lets the activity act as an RxJava source of UI events of type T. Subscribers, observables bound
 * through a transformer, and single events pushed by onNextUiEvent all go through one
 * ObservableSourceDelegate.
 */
package com.selrorel.sdk.view.base

import com.selrorel.sdk.mvi.ObservableSourceDelegate
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer

open class BaseMviActivity<T> : BaseActivity(), ObservableSource<T> {

    private val observableSourceDelegate = ObservableSourceDelegate<T>()

    override fun subscribe(observer: Observer<in T>) {
        observableSourceDelegate.subscribe(observer)
    }

    protected fun <V> Observable<V>.bindTo(transformer: (V) -> T) {
        observableSourceDelegate.bind(this, transformer)
    }

    fun onNextUiEvent(uiEvent: T) {
        observableSourceDelegate.onNextUiEvent(uiEvent)
    }


}
