package com.selrorel.core.tools.rx

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Event bus whose posts are sticky: a subscriber gets the latest event posted before it
 * subscribed, then every later one.
 */
class RxBus<T : Any> {
    private val subject = BehaviorSubject.create<T>().toSerialized()

    fun postSticky(event: T) = subject.onNext(event)

    fun observeEvents(): Observable<T> = subject.hide()
}
