package com.selrorel.sdk.mvi.bindings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.mvi.newslistener.ErrorNewsListener
import com.selrorel.sdk.view.base.ICanShowInfoPopup
import io.reactivex.ObservableSource

/**
 * Shows the store's no-connection and unknown-error news on the view, between onResume and onPause.
 */
open class ErrorHandlingResumePauseBindings<V>(
    view: V,
    private val news: ObservableSource<out Any>,
    private val resourceProvider: IResourceProvider
) : LifecycleBindings<V>(view, Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_PAUSE)
        where V : LifecycleOwner, V : ICanShowInfoPopup {

    override fun setup(view: V) {
        binder.bind(news to ErrorNewsListener(view, resourceProvider))
    }
}

/**
 * The same as ErrorHandlingResumePauseBindings, live between onStart and onStop.
 */
open class ErrorHandlingStartStopBindings<V>(
    view: V,
    private val news: ObservableSource<out Any>,
    private val resourceProvider: IResourceProvider
) : LifecycleBindings<V>(view, Lifecycle.Event.ON_START, Lifecycle.Event.ON_STOP)
        where V : LifecycleOwner, V : ICanShowInfoPopup {

    override fun setup(view: V) {
        binder.bind(news to ErrorNewsListener(view, resourceProvider))
    }
}
