package com.selrorel.sdk.mvi.bindings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.badoo.mvicore.binder.Binder
import io.reactivex.subjects.BehaviorSubject

/**
 * Bindings of one view whose connections are live between the begin and end events of the view's
 * lifecycle; the view's destruction ends them for good.
 */
abstract class LifecycleBindings<V : Any>(
    lifecycleOwner: LifecycleOwner,
    begin: Lifecycle.Event,
    end: Lifecycle.Event
) {
    private val lifecycleEvents: BehaviorSubject<Boolean> = BehaviorSubject.create()

    protected val binder = Binder(lifecycleEvents)

    init {
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                begin -> lifecycleEvents.onNext(true)
                end -> lifecycleEvents.onNext(false)
                else -> Unit
            }
            if (event == Lifecycle.Event.ON_DESTROY) binder.dispose()
        })
    }

    abstract fun setup(view: V)
}
