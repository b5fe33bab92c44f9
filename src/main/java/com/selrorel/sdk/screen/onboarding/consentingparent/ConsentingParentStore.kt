package com.selrorel.sdk.screen.onboarding.consentingparent

import com.selrorel.sdk.mvi.store.ActorReducerStore
import com.selrorel.sdk.screen.onboarding.OnboardingStore
import com.selrorel.sdk.screen.onboarding.uploadInProgress
import io.reactivex.Observable
import javax.inject.Inject

/**
 * A parent's initials, which give the consent that a young user needs.
 */
class ConsentingParentStore @Inject constructor(onboardingStore: OnboardingStore) :
    ActorReducerStore<ConsentingParentStore.Wish, ConsentingParentStore.Effect, ConsentingParentStore.State, Nothing, ConsentingParentStore.IntegrationEvent>(
        initialState = State(),
        bootstrapper = { onboardingStore.uploadInProgress().map { Wish.SetLoading(it) } },
        actor = { state, wish ->
            when (wish) {
                is Wish.UpdateInitials -> Observable.just(Effect.InitialsUpdated(wish.initials))
                Wish.Submit -> if (state.isValid) Observable.just(Effect.Submitted) else Observable.empty()
                is Wish.SetLoading -> Observable.just(Effect.LoadingChanged(wish.isLoading))
            }
        },
        reducer = { state, effect ->
            when (effect) {
                is Effect.InitialsUpdated -> state.copy(initials = effect.initials)
                is Effect.LoadingChanged -> state.copy(isLoading = effect.isLoading)
                Effect.Submitted -> state
            }
        },
        integrationEventPublisher = { _, effect, state ->
            if (effect == Effect.Submitted) IntegrationEvent.ConsentGiven(state.initials.trim()) else null
        }
    ) {

    sealed class Wish {
        data class UpdateInitials(val initials: String) : Wish()
        object Submit : Wish()
        data class SetLoading(val isLoading: Boolean) : Wish()
    }

    sealed class Effect {
        data class InitialsUpdated(val initials: String) : Effect()
        data class LoadingChanged(val isLoading: Boolean) : Effect()
        object Submitted : Effect()
    }

    data class State(val initials: String = "", val isLoading: Boolean = false) {
        val isValid: Boolean get() = initials.isNotBlank()
    }

    sealed class IntegrationEvent {
        data class ConsentGiven(val initials: String) : IntegrationEvent()
    }
}
