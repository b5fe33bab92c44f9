package com.selrorel.sdk.screen.onboarding.consentform

import com.selrorel.sdk.mvi.store.ActorReducerStore
import com.selrorel.sdk.screen.onboarding.OnboardingStore
import com.selrorel.sdk.screen.onboarding.uploadInProgress
import io.reactivex.Observable
import javax.inject.Inject

/**
 * The consent form: agreeing is enabled once the form was read to its end.
 */
class ConsentFormStore @Inject constructor(onboardingStore: OnboardingStore) :
    ActorReducerStore<ConsentFormStore.Wish, ConsentFormStore.Effect, ConsentFormStore.State, ConsentFormStore.News, ConsentFormStore.IntegrationEvent>(
        initialState = State(),
        bootstrapper = { onboardingStore.uploadInProgress().map { Wish.SetLoading(it) } },
        actor = { state, wish ->
            when (wish) {
                Wish.EnableAgree -> Observable.just(Effect.AgreeEnabled)
                Wish.AgreeToTerms -> if (state.isAgreeEnabled) Observable.just(Effect.Agreed) else Observable.empty()
                Wish.ProceedToExit -> Observable.just(Effect.ExitRequested)
                is Wish.SetLoading -> Observable.just(Effect.LoadingChanged(wish.isLoading))
            }
        },
        reducer = { state, effect ->
            when (effect) {
                Effect.AgreeEnabled -> state.copy(isAgreeEnabled = true)
                is Effect.LoadingChanged -> state.copy(isLoading = effect.isLoading)
                Effect.Agreed, Effect.ExitRequested -> state
            }
        },
        newsPublisher = { _, effect, _ -> if (effect == Effect.ExitRequested) News.RequestToExit else null },
        integrationEventPublisher = { _, effect, _ -> if (effect == Effect.Agreed) IntegrationEvent.TermsAccepted else null }
    ) {

    sealed class Wish {
        object EnableAgree : Wish()
        object AgreeToTerms : Wish()
        object ProceedToExit : Wish()
        data class SetLoading(val isLoading: Boolean) : Wish()
    }

    sealed class Effect {
        object AgreeEnabled : Effect()
        object Agreed : Effect()
        object ExitRequested : Effect()
        data class LoadingChanged(val isLoading: Boolean) : Effect()
    }

    data class State(val isAgreeEnabled: Boolean = false, val isLoading: Boolean = false)

    sealed class News {
        object RequestToExit : News()
    }

    sealed class IntegrationEvent {
        object TermsAccepted : IntegrationEvent()
    }
}
