/*
 * Groups Rx subscriptions in one container so they can be disposed together. The container is
 * created lazily and recreated after disposal, so one manager can be reused.
 */
package com.selrorel.core.tools.rx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class DisposableManager @Inject constructor() : IDisposableManager {

    private var compositeDisposable: CompositeDisposable? = null

    override fun add(disposable: Disposable) {
        getCompositeDisposable().add(disposable)
    }

    override fun dispose() {
        // On a fresh manager, this first creates an empty container and then disposes it.
        getCompositeDisposable().dispose()
    }

    // A disposed container is replaced so that later additions are tracked again
    private fun getCompositeDisposable() : CompositeDisposable {
        if (compositeDisposable == null || compositeDisposable!!.isDisposed) {
            compositeDisposable = CompositeDisposable()
        }
        return compositeDisposable as CompositeDisposable
    }
}
