package com.selrorel.sdk.mvi.store

import com.selrorel.sdk.navigation.INavigationEvent
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * MVI store: each wish becomes an action, the actor turns the action into effects, and each effect
 * is reduced into a new state, then offered to the post processor (a follow-up action), the news
 * and integration event publishers and the navigation processor, in that order.
 */
open class BaseStore<Wish : Any, Action : Any, Effect : Any, State : Any, News : Any, IntegrationEvent : Any, NavigationEvent : INavigationEvent>(
    initialState: State,
    bootstrapper: (() -> Observable<Action>)? = null,
    private val wishToAction: (Wish) -> Action,
    private val actor: (State, Action) -> Observable<out Effect>,
    private val reducer: (State, Effect) -> State,
    private val postProcessor: ((Action, Effect, State) -> Action?)? = null,
    private val newsPublisher: ((Action, Effect, State) -> News?)? = null,
    private val integrationEventPublisher: ((Action, Effect, State) -> IntegrationEvent?)? = null,
    private val navigationProcessor: NavigationProcessor<Action, Effect, State, NavigationEvent>? = null
) : Consumer<Wish>, ObservableSource<State>, Disposable {

    private val states: BehaviorSubject<State> = BehaviorSubject.createDefault(initialState)
    private val newsSubject: PublishSubject<News> = PublishSubject.create()
    private val integrationEventsSubject: PublishSubject<IntegrationEvent> = PublishSubject.create()
    private val disposables = CompositeDisposable()

    val state: State
        get() = states.value!!

    val news: ObservableSource<News> = newsSubject

    val integrationEvents: ObservableSource<IntegrationEvent> = integrationEventsSubject

    init {
        bootstrapper?.let { disposables.add(it().subscribe { action -> execute(action) }) }
    }

    override fun accept(wish: Wish) = execute(wishToAction(wish))

    override fun subscribe(observer: Observer<in State>) = states.subscribe(observer)

    private fun execute(action: Action) {
        disposables.add(actor(state, action).subscribe { effect -> handleEffect(action, effect) })
    }

    @Synchronized
    private fun handleEffect(action: Action, effect: Effect) {
        val newState = reducer(state, effect)
        states.onNext(newState)
        postProcessor?.invoke(action, effect, newState)?.let { execute(it) }
        newsPublisher?.invoke(action, effect, newState)?.let { newsSubject.onNext(it) }
        integrationEventPublisher?.invoke(action, effect, newState)?.let { integrationEventsSubject.onNext(it) }
        navigationProcessor?.process(action, effect, newState)
    }

    override fun dispose() = disposables.dispose()

    override fun isDisposed() = disposables.isDisposed
}
