package com.selrorel.core.tools.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The schedulers stores and repositories switch to; one interface so tests can hand in others.
 */
interface IRxSchedulersProvider {
    fun io(): Scheduler

    fun compute(): Scheduler

    fun androidThread(): Scheduler
}

class RxSchedulersProvider : IRxSchedulersProvider {
    override fun io(): Scheduler = Schedulers.io()

    override fun compute(): Scheduler = Schedulers.computation()

    override fun androidThread(): Scheduler = AndroidSchedulers.mainThread()
}
