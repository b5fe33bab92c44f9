package com.selrorel.sdk.screen.onboarding.enterbirthday

import com.selrorel.core.use_case.BirthDateValidator
import com.selrorel.sdk.mvi.store.ActorReducerStore
import com.selrorel.sdk.screen.onboarding.OnboardingStore
import com.selrorel.sdk.screen.onboarding.uploadInProgress
import io.reactivex.Observable
import java.util.Date
import javax.inject.Inject

/**
 * Date of birth: a date in the future is an error; a user too young for the app gets the age limit
 * news instead of a submission.
 */
class EnterBirthdayStore @Inject constructor(onboardingStore: OnboardingStore) :
    ActorReducerStore<EnterBirthdayStore.Wish, EnterBirthdayStore.Effect, EnterBirthdayStore.State, EnterBirthdayStore.News, EnterBirthdayStore.IntegrationEvent>(
        initialState = State(),
        bootstrapper = {
            Observable.merge(
                Observable.just(onboardingStore.state.model).map { Wish.Init(it.firstName, it.birthday) },
                onboardingStore.uploadInProgress().map { Wish.SetLoading(it) }
            )
        },
        actor = { state, wish ->
            when (wish) {
                is Wish.Init -> Observable.just(Effect.Initialized(wish.firstName, wish.birthday))
                is Wish.SetDate -> Observable.just(Effect.DateUpdated(wish.date))
                Wish.ClearError -> Observable.just(Effect.ErrorCleared)
                Wish.Submit -> state.date.let { date ->
                    when {
                        date == null || date.after(Date()) -> Observable.just(Effect.InvalidDate)
                        !BirthDateValidator.canUseApp(date) -> Observable.just(Effect.TooYoung)
                        else -> Observable.just(Effect.Submitted(date))
                    }
                }
                is Wish.SetLoading -> Observable.just(Effect.LoadingChanged(wish.isLoading))
            }
        },
        reducer = { state, effect ->
            when (effect) {
                is Effect.Initialized -> state.copy(firstName = effect.firstName, date = effect.birthday)
                is Effect.DateUpdated -> state.copy(date = effect.date)
                Effect.ErrorCleared -> state.copy(hasDateError = false)
                Effect.InvalidDate -> state.copy(hasDateError = true)
                is Effect.LoadingChanged -> state.copy(isLoading = effect.isLoading)
                Effect.TooYoung, is Effect.Submitted -> state
            }
        },
        newsPublisher = { _, effect, _ -> if (effect == Effect.TooYoung) News.RegistrationProhibited else null },
        integrationEventPublisher = { _, effect, _ ->
            if (effect is Effect.Submitted) IntegrationEvent.BirthdaySubmitted(effect.birthday) else null
        }
    ) {

    sealed class Wish {
        data class Init(val firstName: String, val birthday: Date?) : Wish()
        data class SetDate(val date: Date?) : Wish()
        object ClearError : Wish()
        object Submit : Wish()
        data class SetLoading(val isLoading: Boolean) : Wish()
    }

    sealed class Effect {
        data class Initialized(val firstName: String, val birthday: Date?) : Effect()
        data class DateUpdated(val date: Date?) : Effect()
        object ErrorCleared : Effect()
        object InvalidDate : Effect()
        object TooYoung : Effect()
        data class Submitted(val birthday: Date) : Effect()
        data class LoadingChanged(val isLoading: Boolean) : Effect()
    }

    data class State(
        val firstName: String = "",
        val date: Date? = null,
        val hasDateError: Boolean = false,
        val isLoading: Boolean = false
    )

    sealed class News {
        object RegistrationProhibited : News()
    }

    sealed class IntegrationEvent {
        data class BirthdaySubmitted(val birthday: Date) : IntegrationEvent()
    }
}
