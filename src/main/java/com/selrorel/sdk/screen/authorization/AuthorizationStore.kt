package com.selrorel.sdk.screen.authorization

import com.selrorel.core.exceptions.LockAccountException
import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.repository.user.IUserStateRepository
import com.selrorel.core.repository.user.UserStateRepository.SignInVerifyPhoneResult
import com.selrorel.core.repository.user.UserStateRepository.SignInWithPhoneResult
import com.selrorel.core.tools.rx.IRxSchedulersProvider
import com.selrorel.sdk.feature.ApplicationStateStore
import com.selrorel.sdk.model.domain.PhoneNumber
import com.selrorel.sdk.mvi.ActorErrorHandler
import com.selrorel.sdk.mvi.newslistener.ErrorNewsListener
import com.selrorel.sdk.mvi.store.BaseStore
import com.selrorel.sdk.mvi.store.NavigationProcessor
import com.selrorel.sdk.navigation.ChildNavigationDispatcher
import com.selrorel.sdk.navigation.INavigationEvent
import com.selrorel.sdk.navigation.IParentNavigationDispatcher
import com.selrorel.sdk.navigation.NavigationCommand
import com.selrorel.sdk.navigation.SdkScreen
import com.selrorel.sdk.screen.authorization.AuthorizationStore.Effect
import com.selrorel.sdk.screen.authorization.AuthorizationStore.IntegrationEvent
import com.selrorel.sdk.screen.authorization.AuthorizationStore.NavigationEvent
import com.selrorel.sdk.screen.authorization.AuthorizationStore.News
import com.selrorel.sdk.screen.authorization.AuthorizationStore.State
import com.selrorel.sdk.screen.authorization.AuthorizationStore.Wish
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Phone sign-in: the number is sent for a one-time code, the code is verified, and a verified
 * account goes to the application state store, which leaves the authorization flow.
 */
class AuthorizationStore(
    phoneNumber: PhoneNumber,
    actor: ActorImpl,
    navigationDispatcher: IParentNavigationDispatcher,
    applicationStateIntegrationBinder: ApplicationStateStore.ApplicationStateIntegrationBinder
) : BaseStore<Wish, Wish, Effect, State, News, IntegrationEvent, NavigationEvent>(
    initialState = State(phoneNumber),
    wishToAction = { it },
    actor = actor,
    reducer = ReducerImpl(),
    newsPublisher = NewsPublisherImpl(),
    integrationEventPublisher = IntegrationEventPublisherImpl(),
    navigationProcessor = NavigationProcessor(
        NavigationPublisherImpl(),
        AuthorizationNavigationDispatcher(navigationDispatcher)
    )
) {

    init {
        applicationStateIntegrationBinder.bindEvents(integrationEvents) { event ->
            when (event) {
                is IntegrationEvent.AuthorizationCompleted ->
                    ApplicationStateStore.Wish.AuthorizationCompleted(event.myAccount, event.sessionToken)
            }
        }
    }

    sealed class Wish {
        object ShowStartScreen : Wish()
        object OpenEnterPhone : Wish()
        data class SetPhoneNumber(val phoneNumber: Triple<String, String, String>) : Wish()
        object RequestOtp : Wish()
        object OpenResendOtp : Wish()
        object ResendOtp : Wish()
        object EditPhoneNumber : Wish()
        data class SetOtp(val otp: String) : Wish()
        object VerifyOtp : Wish()
        object CancelRequests : Wish()
    }

    sealed class Effect {
        object StartScreenShown : Effect()
        object EnterPhoneOpened : Effect()
        data class PhoneNumberUpdated(val phoneNumber: PhoneNumber) : Effect()
        object RequestStarted : Effect()
        object OtpSent : Effect()
        object InvalidPhoneNumber : Effect()
        object AccountLocked : Effect()
        object ResendOtpOpened : Effect()
        object EditPhoneNumberOpened : Effect()
        data class OtpUpdated(val otp: String) : Effect()
        data class VerificationFailed(val result: SignInVerifyPhoneResult) : Effect()
        data class Verified(val myAccount: MyAccount, val sessionToken: String) : Effect()
        object NoNetwork : Effect()
        data class RequestFailed(val error: Throwable) : Effect()
        object RequestsCancelled : Effect()
    }

    data class State(
        val phoneNumber: PhoneNumber,
        val otp: String = "",
        val isLoading: Boolean = false,
        val isInvalidPhoneNumber: Boolean = false,
        val isLockAccount: Boolean = false,
        val isInvalidVerificationCode: Boolean = false,
        val isVerificationCodeExpired: Boolean = false,
        val isVerificationCodeHasBeenUsed: Boolean = false
    ) {
        val phoneIsValid: Boolean
            get() = phoneNumber.unformattedNumber.length >= MIN_PHONE_NUMBER_LENGTH &&
                    phoneNumber.unformattedNumber.all { it.isDigit() }

        val otpIsValid: Boolean
            get() = otp.length == OTP_LENGTH && otp.all { it.isDigit() }
    }

    sealed class News {
        object NoNetworkError : News(), ErrorNewsListener.INoConnectionError
        data class ApiError(override val error: Throwable) : News(), ErrorNewsListener.IUnknownError
    }

    sealed class IntegrationEvent {
        data class AuthorizationCompleted(val myAccount: MyAccount, val sessionToken: String) : IntegrationEvent()
    }

    sealed class NavigationEvent : INavigationEvent {
        object StartScreen : NavigationEvent()
        object EnterPhone : NavigationEvent()
        object EnterOtp : NavigationEvent()
        object ResendOtp : NavigationEvent()
        object BackToEnterOtp : NavigationEvent()
        object BackToEnterPhone : NavigationEvent()
        object Back : NavigationEvent()
    }

    class ActorImpl @Inject constructor(
        private val userStateRepository: IUserStateRepository,
        private val schedulers: IRxSchedulersProvider
    ) : (State, Wish) -> Observable<out Effect> {

        private val requests = CompositeDisposable()

        override fun invoke(state: State, wish: Wish): Observable<out Effect> = when (wish) {
            Wish.ShowStartScreen -> Observable.just(Effect.StartScreenShown)
            Wish.OpenEnterPhone -> Observable.just(Effect.EnterPhoneOpened)
            is Wish.SetPhoneNumber -> wish.phoneNumber.let { (flag, code, number) ->
                Observable.just(Effect.PhoneNumberUpdated(PhoneNumber(flag, code, number)))
            }
            Wish.RequestOtp, Wish.ResendOtp ->
                if (state.phoneIsValid && !state.isLoading) requestOtp(state.phoneNumber) else Observable.empty()
            Wish.OpenResendOtp -> Observable.just(Effect.ResendOtpOpened)
            Wish.EditPhoneNumber -> Observable.just(Effect.EditPhoneNumberOpened)
            is Wish.SetOtp -> Observable.just(Effect.OtpUpdated(wish.otp))
            Wish.VerifyOtp ->
                if (state.otpIsValid && !state.isLoading) verifyOtp(state.phoneNumber, state.otp) else Observable.empty()
            Wish.CancelRequests -> {
                requests.clear()
                Observable.just(Effect.RequestsCancelled)
            }
        }

        private fun requestOtp(phoneNumber: PhoneNumber): Observable<Effect> =
            userStateRepository.signInWithPhone(phoneNumber.unformattedNumber, phoneNumber.countryCode)
                .toObservable()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.androidThread())
                .map<Effect> { result ->
                    when (result) {
                        SignInWithPhoneResult.Success -> Effect.OtpSent
                        SignInWithPhoneResult.InvalidPhoneNumber -> Effect.InvalidPhoneNumber
                    }
                }
                .onErrorReturn(requestErrorHandler())
                .startWith(Effect.RequestStarted)
                .doOnSubscribe { requests.add(it) }

        private fun verifyOtp(phoneNumber: PhoneNumber, otp: String): Observable<Effect> =
            userStateRepository.signInVerifyPhone(phoneNumber.unformattedNumber, phoneNumber.countryCode, otp)
                .toObservable()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.androidThread())
                .map<Effect> { result ->
                    when (result) {
                        is SignInVerifyPhoneResult.Success -> Effect.Verified(result.myAccount, result.sessionToken)
                        else -> Effect.VerificationFailed(result)
                    }
                }
                .onErrorReturn(requestErrorHandler())
                .startWith(Effect.RequestStarted)
                .doOnSubscribe { requests.add(it) }

        private fun requestErrorHandler() = ActorErrorHandler<Effect>(Effect.NoNetwork) { error ->
            if (error is LockAccountException) Effect.AccountLocked else Effect.RequestFailed(error)
        }
    }

    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            is Effect.PhoneNumberUpdated -> state.copy(
                phoneNumber = effect.phoneNumber,
                isInvalidPhoneNumber = false,
                isLockAccount = false
            )
            Effect.RequestStarted -> state.copy(isLoading = true)
            Effect.OtpSent -> state.copy(
                isLoading = false,
                otp = "",
                isInvalidPhoneNumber = false,
                isLockAccount = false,
                isInvalidVerificationCode = false,
                isVerificationCodeExpired = false,
                isVerificationCodeHasBeenUsed = false
            )
            Effect.InvalidPhoneNumber -> state.copy(isLoading = false, isInvalidPhoneNumber = true)
            Effect.AccountLocked -> state.copy(isLoading = false, isLockAccount = true)
            is Effect.OtpUpdated -> state.copy(
                otp = effect.otp,
                isInvalidVerificationCode = false,
                isVerificationCodeExpired = false,
                isVerificationCodeHasBeenUsed = false
            )
            is Effect.VerificationFailed -> state.copy(
                isLoading = false,
                isInvalidVerificationCode = effect.result == SignInVerifyPhoneResult.InvalidVerificationCode,
                isVerificationCodeExpired = effect.result == SignInVerifyPhoneResult.VerificationCodeExpired,
                isVerificationCodeHasBeenUsed = effect.result == SignInVerifyPhoneResult.VerificationCodeHasBeenUsed
            )
            is Effect.Verified -> state.copy(isLoading = false)
            Effect.NoNetwork, is Effect.RequestFailed, Effect.RequestsCancelled -> state.copy(isLoading = false)
            Effect.StartScreenShown, Effect.EnterPhoneOpened, Effect.ResendOtpOpened, Effect.EditPhoneNumberOpened -> state
        }
    }

    class NewsPublisherImpl : (Wish, Effect, State) -> News? {
        override fun invoke(wish: Wish, effect: Effect, state: State): News? = when (effect) {
            Effect.NoNetwork -> News.NoNetworkError
            is Effect.RequestFailed -> News.ApiError(effect.error)
            else -> null
        }
    }

    class IntegrationEventPublisherImpl : (Wish, Effect, State) -> IntegrationEvent? {
        override fun invoke(wish: Wish, effect: Effect, state: State): IntegrationEvent? = when (effect) {
            is Effect.Verified -> IntegrationEvent.AuthorizationCompleted(effect.myAccount, effect.sessionToken)
            else -> null
        }
    }

    class NavigationPublisherImpl : (Wish, Effect, State) -> NavigationEvent? {
        override fun invoke(wish: Wish, effect: Effect, state: State): NavigationEvent? = when (effect) {
            Effect.StartScreenShown -> NavigationEvent.StartScreen
            Effect.EnterPhoneOpened -> NavigationEvent.EnterPhone
            Effect.OtpSent -> if (wish == Wish.ResendOtp) NavigationEvent.BackToEnterOtp else NavigationEvent.EnterOtp
            Effect.ResendOtpOpened -> NavigationEvent.ResendOtp
            Effect.EditPhoneNumberOpened -> NavigationEvent.BackToEnterPhone
            Effect.RequestsCancelled -> NavigationEvent.Back
            else -> null
        }
    }

    class AuthorizationNavigationDispatcher(parentDispatcher: IParentNavigationDispatcher) :
        ChildNavigationDispatcher<NavigationEvent>(parentDispatcher) {

        override fun processEvent(event: NavigationEvent): List<NavigationCommand> = when (event) {
            NavigationEvent.StartScreen -> listOf(NavigationCommand.StartFlow(SdkScreen.WelcomeScreen))
            NavigationEvent.EnterPhone -> listOf(NavigationCommand.OpenScreen(SdkScreen.EnterPhoneScreen))
            NavigationEvent.EnterOtp -> listOf(NavigationCommand.OpenScreen(SdkScreen.EnterOtpScreen))
            NavigationEvent.ResendOtp -> listOf(NavigationCommand.OpenScreen(SdkScreen.ResendOtpScreen))
            NavigationEvent.BackToEnterOtp -> listOf(NavigationCommand.BackTo(SdkScreen.EnterOtpScreen))
            NavigationEvent.BackToEnterPhone -> listOf(NavigationCommand.BackTo(SdkScreen.EnterPhoneScreen))
            NavigationEvent.Back -> listOf(NavigationCommand.Back)
        }
    }

    companion object {
        const val OTP_LENGTH = 4
        private const val MIN_PHONE_NUMBER_LENGTH = 4
    }
}
