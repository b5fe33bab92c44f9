package com.selrorel.sdk.screen.onboarding.entername

import com.selrorel.sdk.mvi.store.ActorReducerStore
import com.selrorel.sdk.screen.onboarding.OnboardingStore
import com.selrorel.sdk.screen.onboarding.uploadInProgress
import io.reactivex.Observable
import javax.inject.Inject

/**
 * First and last name; a valid pair is submitted to the onboarding store.
 */
class EnterNameStore(bootstrapper: BootstrapperImpl) :
    ActorReducerStore<EnterNameStore.Wish, EnterNameStore.Effect, EnterNameStore.State, Nothing, EnterNameStore.IntegrationEvent>(
        initialState = State(),
        bootstrapper = bootstrapper,
        actor = { state, wish ->
            when (wish) {
                is Wish.SetName -> Observable.just(Effect.FirstNameUpdated(wish.firstName), Effect.LastNameUpdated(wish.lastName))
                is Wish.UpdateFirstName -> Observable.just(Effect.FirstNameUpdated(wish.firstName))
                is Wish.UpdateLastName -> Observable.just(Effect.LastNameUpdated(wish.lastName))
                Wish.Submit, Wish.SubmitIfValid ->
                    if (state.isFirstNameValid && state.isLastNameValid) Observable.just(Effect.Submitted) else Observable.empty()
                is Wish.SetLoading -> Observable.just(Effect.LoadingChanged(wish.isLoading))
            }
        },
        reducer = { state, effect ->
            when (effect) {
                is Effect.FirstNameUpdated -> state.copy(firstName = effect.firstName)
                is Effect.LastNameUpdated -> state.copy(lastName = effect.lastName)
                is Effect.LoadingChanged -> state.copy(isLoading = effect.isLoading)
                Effect.Submitted -> state
            }
        },
        integrationEventPublisher = { _, effect, state ->
            if (effect == Effect.Submitted) IntegrationEvent.NameSubmitted(state.firstName.trim(), state.lastName.trim()) else null
        }
    ) {

    sealed class Wish {
        data class SetName(val firstName: String, val lastName: String) : Wish()
        data class UpdateFirstName(val firstName: String) : Wish()
        data class UpdateLastName(val lastName: String) : Wish()
        object Submit : Wish()
        object SubmitIfValid : Wish()
        data class SetLoading(val isLoading: Boolean) : Wish()
    }

    sealed class Effect {
        data class FirstNameUpdated(val firstName: String) : Effect()
        data class LastNameUpdated(val lastName: String) : Effect()
        data class LoadingChanged(val isLoading: Boolean) : Effect()
        object Submitted : Effect()
    }

    data class State(
        val firstName: String = "",
        val lastName: String = "",
        val isLoading: Boolean = false
    ) {
        val isFirstNameValid: Boolean get() = isValidName(firstName)
        val isLastNameValid: Boolean get() = isValidName(lastName)
    }

    sealed class IntegrationEvent {
        data class NameSubmitted(val firstName: String, val lastName: String) : IntegrationEvent()
    }

    /**
     * Starts from the names the onboarding store holds and follows its upload.
     */
    class BootstrapperImpl @Inject constructor(private val onboardingStore: OnboardingStore) : () -> Observable<Wish> {
        override fun invoke(): Observable<Wish> = Observable.merge(
            Observable.just(onboardingStore.state.model).map { Wish.SetName(it.firstName, it.lastName) },
            onboardingStore.uploadInProgress().map { Wish.SetLoading(it) }
        )
    }

    companion object {
        private const val MAX_NAME_LENGTH = 50

        fun isValidName(name: String): Boolean = name.isNotBlank() && name.trim().length <= MAX_NAME_LENGTH &&
                name.all { it.isLetter() || it == ' ' || it == '-' || it == '\'' }
    }
}
