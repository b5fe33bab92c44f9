/*
 * Supplies Rx helpers: one prebuilt schedulers provider returned to every injection, while the
 * disposable manager is resolved through DisposableManager.
 */
package com.selrorel.core.di.module.tools

import com.selrorel.core.tools.rx.DisposableManager
import com.selrorel.core.tools.rx.IDisposableManager
import com.selrorel.core.tools.rx.IRxSchedulersProvider
import com.selrorel.core.tools.rx.RxSchedulersProvider
import toothpick.config.Module

internal class RxModule : Module() {
    init {
        bind(IDisposableManager::class.java).to(DisposableManager::class.java)
        bind(IRxSchedulersProvider::class.java).toInstance(RxSchedulersProvider())
    }
}
