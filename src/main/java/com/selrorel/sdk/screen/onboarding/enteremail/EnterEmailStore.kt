package com.selrorel.sdk.screen.onboarding.enteremail

import androidx.core.util.PatternsCompat
import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.R
import com.selrorel.sdk.mvi.store.ActorReducerStore
import com.selrorel.sdk.screen.onboarding.OnboardingStore
import com.selrorel.sdk.screen.onboarding.uploadInProgress
import io.reactivex.Observable
import javax.inject.Inject

/**
 * E-mail address; submitting an address that is not one shows the error message.
 */
class EnterEmailStore @Inject constructor(onboardingStore: OnboardingStore, resourceProvider: IResourceProvider) :
    ActorReducerStore<EnterEmailStore.Wish, EnterEmailStore.Effect, EnterEmailStore.State, Nothing, EnterEmailStore.IntegrationEvent>(
        initialState = State(),
        bootstrapper = {
            Observable.merge(
                Observable.just(Wish.UpdateEmail(onboardingStore.state.model.email)),
                onboardingStore.uploadInProgress().map { Wish.SetCreatingAccount(it) }
            )
        },
        actor = { state, wish ->
            when (wish) {
                is Wish.UpdateEmail -> Observable.just(Effect.EmailUpdated(wish.email))
                Wish.Submit -> if (isValidEmail(state.email)) {
                    Observable.just(Effect.Submitted)
                } else {
                    Observable.just(Effect.ErrorShown(resourceProvider.getString(R.string.fsof_sdk__message_error__invalid_email)))
                }
                is Wish.SetCreatingAccount -> Observable.just(Effect.CreatingAccountChanged(wish.isCreatingAccount))
            }
        },
        reducer = { state, effect ->
            when (effect) {
                is Effect.EmailUpdated -> state.copy(email = effect.email, errorMessage = "")
                is Effect.ErrorShown -> state.copy(errorMessage = effect.message)
                is Effect.CreatingAccountChanged -> state.copy(isCreatingAccount = effect.isCreatingAccount)
                Effect.Submitted -> state
            }
        },
        integrationEventPublisher = { _, effect, state ->
            if (effect == Effect.Submitted) IntegrationEvent.EmailSubmitted(state.email.trim()) else null
        }
    ) {

    sealed class Wish {
        data class UpdateEmail(val email: String) : Wish()
        object Submit : Wish()
        data class SetCreatingAccount(val isCreatingAccount: Boolean) : Wish()
    }

    sealed class Effect {
        data class EmailUpdated(val email: String) : Effect()
        data class ErrorShown(val message: String) : Effect()
        data class CreatingAccountChanged(val isCreatingAccount: Boolean) : Effect()
        object Submitted : Effect()
    }

    data class State(
        val email: String = "",
        val errorMessage: String = "",
        val isCreatingAccount: Boolean = false
    )

    sealed class IntegrationEvent {
        data class EmailSubmitted(val email: String) : IntegrationEvent()
    }

    companion object {
        fun isValidEmail(email: String): Boolean = PatternsCompat.EMAIL_ADDRESS.matcher(email.trim()).matches()
    }
}
