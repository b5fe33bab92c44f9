package com.selrorel.core.tools.rx

import io.reactivex.disposables.Disposable

interface IDisposableManager {
    fun add(disposable: Disposable)

    fun dispose()
}
