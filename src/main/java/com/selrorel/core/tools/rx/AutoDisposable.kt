package com.selrorel.core.tools.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds subscriptions of a screen and disposes them when its lifecycle is destroyed.
 */
class AutoDisposable : LifecycleObserver {
    private val compositeDisposable = CompositeDisposable()

    fun bindTo(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    fun add(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        compositeDisposable.clear()
    }
}

fun Disposable.addTo(autoDisposable: AutoDisposable): Disposable = apply { autoDisposable.add(this) }
