/*
 * Drives onboarding as an MVI store: wishes go to ActorImpl, which emits effects, and ReducerImpl
 * folds those effects into an OnboardingModel. The publishers turn the same effects into news,
 * screen navigation and a completion event. After each field edit, PostProcessorImpl issues a
 * CheckIfCanFinishFlow wish, which uploads the profile once every required field is set. A
 * successful upload emits UploadUserDataCompleted, which becomes
 * IntegrationEvent.OnboardingCompleted and then, through the binder set up in init,
 * ApplicationStateStore's OnboardingCompleted wish. Navigation events go to
 * OnboardingNavigationDispatcher, which turns them into navigation commands.
 */
package com.selrorel.sdk.screen.onboarding

import android.content.Context
import android.content.Intent
import com.selrorel.core.di.ForApplication
import com.selrorel.core.model.OnboardingUserState
import com.selrorel.core.model.entity.OnboardingModel
import com.selrorel.core.model.userprofile.UpdateProfile
import com.selrorel.core.repository.selfie.ISelfieRepository
import com.selrorel.core.repository.user.IUserRepository
import com.selrorel.core.repository.user.IUserStateRepository
import com.selrorel.core.service.CreateAccountService
import com.selrorel.core.service.ICreateAccountService
import com.selrorel.core.tools.rx.IRxSchedulersProvider
import com.selrorel.sdk.feature.ApplicationStateStore
import com.selrorel.sdk.mvi.ActorErrorHandler
import com.selrorel.sdk.mvi.newslistener.ErrorNewsListener
import com.selrorel.sdk.mvi.store.BaseStore
import com.selrorel.sdk.mvi.store.IntegrationBinder
import com.selrorel.sdk.mvi.store.NavigationProcessor
import com.selrorel.sdk.navigation.ChildNavigationDispatcher
import com.selrorel.sdk.navigation.IParentNavigationDispatcher
import com.selrorel.sdk.navigation.NavigationCommand
import com.selrorel.sdk.navigation.SdkScreen
import com.selrorel.sdk.screen.onboarding.OnboardingStore.Effect
import com.selrorel.sdk.screen.onboarding.OnboardingStore.IntegrationEvent
import com.selrorel.sdk.screen.onboarding.OnboardingStore.News
import com.selrorel.sdk.screen.onboarding.OnboardingStore.State
import com.selrorel.sdk.screen.onboarding.OnboardingStore.Wish
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.Date
import javax.inject.Inject
import timber.log.Timber

/**
 * Actions are the wishes themselves because wishToAction is the identity. The store starts from an
 * OnboardingModel built with its default values.
 */
class OnboardingStore @Inject constructor(
    actor: ActorImpl,
    integrationBinder: ApplicationStateStore.ApplicationStateIntegrationBinder,
    onboardignNavigationDispatcher: OnboardingNavigationDispatcher
) : BaseStore<Wish, Wish, Effect, State, News, IntegrationEvent, OnboardingNavigationEvent>(
    initialState = State(),
    wishToAction = { it },
    actor = actor,
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(),
    integrationEventPublisher = IntegrationEventPublisherImpl(),
    navigationProcessor = NavigationProcessor(
        navigationPublisher = NavigationPublisherImpl(),
        dispatcher = onboardignNavigationDispatcher
    )
) {

    init {
        // Forwards this store's integration events to the application state store. The when is
        // exhaustive over IntegrationEvent, so adding a new event forces a mapping here.
        integrationBinder.bindEvents(
            integrationEvents = integrationEvents,
            eventHandler = { event ->
                when (event) {
                    is IntegrationEvent.OnboardingCompleted -> ApplicationStateStore.Wish.OnboardingCompleted
                }
            }
        )
    }

    // LoadUserDataAndInit seeds the model from the account. Each Update wish and AcceptTerms sets
    // one part of the model. CheckIfCanFinishFlow is issued by PostProcessorImpl after each of
    // those edits.
    sealed class Wish {
        object LoadUserDataAndInit : Wish()
        data class UpdateName(val firstName: String, val lastName: String) : Wish()
        data class UpdateEmail(val email: String) : Wish()
        data class UpdateBirthday(val birthday: Date?) : Wish()
        data class UpdateConsentingParent(val parentalConsent: String) : Wish()
        data class UpdateSelfie(val filePath: String) : Wish()
        object AcceptTerms : Wish()
        object CheckIfCanFinishFlow : Wish()
    }

    // Every change to the model is made by ReducerImpl copying it with the new values.
    data class State(
        val model: OnboardingModel = OnboardingModel()
    )

    // Field effects update the model. The upload, error and NoNetwork effects only feed news and
    // integration events, and ReducerImpl leaves the state unchanged for them.
    sealed class Effect {
        object TermsAccepted : Effect()
        data class SelfieUpdated(val filePath: String) : Effect()
        data class EmailUpdated(val email: String) : Effect()
        data class NameUpdated(val firstName: String, val lastName: String) : Effect()
        data class BirthdayUpdated(val birthday: Date?) : Effect()
        data class ConsentingParentUpdated(val parentalConsent: String) : Effect()

        object StartedUploadUserData : Effect()
        object UploadUserDataCompleted : Effect()
        data class LoadUserDataAndInitializationCompleted(val onboardingModel: OnboardingModel) : Effect()

        data class RequestUpdateProfileError(val error: Throwable) : Effect()
        data class GetAccountError(val error: Throwable) : Effect()

        object NoNetwork : Effect()
    }

    // The error variants implement ErrorNewsListener interfaces and expose the error property
    // those interfaces declare.
    sealed class News {
        object StartedUploadUserData : News()
        object UploadUserDataCompleted : News()

        data class ApiError(
            override val error: Throwable
        ) : News(), ErrorNewsListener.IUnknownError

        data class GetAccountError(
            override val error: Throwable
        ) :News(), ErrorNewsListener.IUnknownError

        object NoNetworkError : News(), ErrorNewsListener.INoConnectionError
    }

    sealed class IntegrationEvent {
        object OnboardingCompleted : IntegrationEvent()
    }

    class ActorImpl @Inject constructor(
        private val createAccountService: ICreateAccountService,
        @ForApplication private val context: Context,
        private val schedulers: IRxSchedulersProvider,
        private val userRepository: IUserRepository,
        private val selfieRepository: ISelfieRepository,
        private val updateProfileMapper: UpdateProfileMapper,
        private val userStateRepository: IUserStateRepository
    ) : (State, Wish) -> Observable<out Effect> {
        /**
         * Edit wishes become a single effect with no I/O. Only LoadUserDataAndInit and
         * CheckIfCanFinishFlow reach repositories and services.
         */
        override fun invoke(state: State, wish: Wish): Observable<out Effect> {
            return when (wish) {
                Wish.LoadUserDataAndInit -> getAccountAndInit()
                is Wish.UpdateEmail -> Observable.just(Effect.EmailUpdated(wish.email))
                is Wish.UpdateName -> Observable.just(Effect.NameUpdated(wish.firstName, wish.lastName))
                is Wish.UpdateBirthday -> Observable.just(Effect.BirthdayUpdated(wish.birthday))
                is Wish.UpdateConsentingParent -> Observable.just(Effect.ConsentingParentUpdated(wish.parentalConsent))
                Wish.AcceptTerms -> Observable.just(Effect.TermsAccepted)
                is Wish.UpdateSelfie -> Observable.just(Effect.SelfieUpdated(wish.filePath))
                // Checks the model as it is in the state passed to the actor. When a field is
                // still missing, the wish ends with no effect.
                Wish.CheckIfCanFinishFlow -> {
                    if (canFinishFlow(state.model)) {
                        // On success the stream emits StartedUploadUserData and then
                        // UploadUserDataCompleted. Any failure in the chain is replaced by an
                        // effect built by ActorErrorHandler from Effect.NoNetwork and the
                        // RequestUpdateProfileError mapper, so the stream completes instead of
                        // ending with an error.
                        updateProfile(updateProfileMapper.mapToModel(state.model))
                            .map<Effect> { Effect.UploadUserDataCompleted  }
                            .startWith(Effect.StartedUploadUserData)
                            .onErrorReturn(ActorErrorHandler(Effect.NoNetwork) { error -> Effect.RequestUpdateProfileError(error) })
                    } else {
                        Observable.empty()
                    }
                }
            }
        }

        /**
         * Reads the account on the io scheduler, delivers it on the Android thread and builds the
         * initial model from it. An error becomes GetAccountError rather than ending the stream
         * with an error.
         */
        private fun getAccountAndInit(): Observable<Effect> {
            return userRepository.getAccountObservable()
                .toObservable()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.androidThread())
                .map { account ->  OnboardingModel.createFrom(account)  }
                .map<Effect> { model ->
                    Effect.LoadUserDataAndInitializationCompleted(model)
                }
                .onErrorReturn { e -> Effect.GetAccountError(e) }
        }

        /**
         * All six checks must hold. For example, a model with name, birthday, email, selfie and
         * accepted terms still fails while requiresParentConsent() returns true.
         */
        private fun canFinishFlow(model: OnboardingModel): Boolean {
            return model.hasName() &&
                    model.isBirthdaySet() &&
                    ! model.requiresParentConsent() &&
                    model.hasEmail() &&
                    model.hasSelfie() &&
                    model.areTermsAccepted
        }

        /**
         * Binds CreateAccountService first, then runs the steps strictly in order, each starting
         * only after the previous one completes: email, profile data, terms, push registration,
         * selfie. The first error skips the remaining steps. doOnTerminate unbinds the service
         * after both success and error. The whole chain subscribes on io and delivers on the
         * Android thread.
         */
        private fun updateProfile(model: UpdateProfile): Observable<Boolean> {
            val intent = Intent(context, CreateAccountService::class.java)

            return createAccountService.bind(context, intent)
                .andThen(setEmail(model.email))
                .andThen(setProfileData(model))
                .andThen(userStateRepository.acceptIfNeedTerms())
                .andThen(userRepository.registerDeviceForPushNotifications()
                    .doOnError { Timber.e("Don't have data for update push notification token") })
                .andThen(uploadSelfie(model.filePath))
                .andThen(Observable.just(true))
                .doOnTerminate { createAccountService.unbind(context) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.androidThread())
        }

        private fun setEmail(email: String): Completable = userRepository.updateEmailIfNeed(email)

        /**
         * Sends the name, birth date and parental consent text in one repository call.
         */
        private fun setProfileData(model: UpdateProfile) : Completable =
            userRepository.updateProfileDataIfNeed(model.firstName, model.lastName,
                model.birthDate, model.parentalConsentText)

        private fun uploadSelfie(filePath: String) : Completable =  selfieRepository.uploadSelfieIfNeeded(filePath)
    }

    class ReducerImpl : (State, Effect) -> State {
        /**
         * Each field effect copies one value into the model, and load completion replaces the
         * whole model. Every other effect leaves the state as it was.
         */
        override fun invoke(state: State, effect: Effect): State {
            // A completed load discards any edits made before it. Because BirthdayUpdated also
            // clears parentalConsent, consent entered for an earlier birth date does not survive a
            // change of birth date.
            return when (effect) {
                is Effect.EmailUpdated ->
                    state.copy(model = state.model.copy(email = effect.email))

                is Effect.NameUpdated ->
                    state.copy(model = state.model.copy(
                        firstName = effect.firstName,
                        lastName = effect.lastName)
                    )

                is Effect.BirthdayUpdated ->
                    state.copy(model = state.model.copy(birthday = effect.birthday, parentalConsent = "")) // reset parent consent when change birthday date

                is Effect.ConsentingParentUpdated ->
                    state.copy(model = state.model.copy(parentalConsent = effect.parentalConsent))

                is Effect.TermsAccepted ->
                    state.copy(model = state.model.copy(areTermsAccepted = true))

                is Effect.SelfieUpdated ->
                    state.copy(model = state.model.copy(filePath = effect.filePath))

                is Effect.LoadUserDataAndInitializationCompleted ->
                    state.copy(model = effect.onboardingModel)

                else -> state
            }
        }
    }

    class NewsPublisherImpl : (Wish, Effect, State) -> News? {
        override fun invoke(action: Wish, effect: Effect, state: State): News? {

            // Only upload and error effects produce news, and field edits return null. Object
            // effects are matched by equality, while data-class effects are matched by type.
            return when {
                effect == Effect.StartedUploadUserData ->  News.StartedUploadUserData
                effect == Effect.NoNetwork -> News.NoNetworkError
                effect == Effect.UploadUserDataCompleted ->  News.UploadUserDataCompleted
                effect is Effect.GetAccountError -> News.GetAccountError(effect.error)
                effect is Effect.RequestUpdateProfileError -> News.ApiError(effect.error)
                else -> null
            }
        }
    }

    class IntegrationEventPublisherImpl : (Wish, Effect, State) -> IntegrationEvent? {
        override fun invoke(action: Wish, effect: Effect, state: State): IntegrationEvent? {
            // Only a completed upload ends onboarding, and this event is what the init block maps
            // to ApplicationStateStore's OnboardingCompleted wish.
            return when (effect) {
                Effect.UploadUserDataCompleted -> IntegrationEvent.OnboardingCompleted
                else -> null
            }
        }
    }

    class PostProcessorImpl : (Wish, Effect, State) -> Wish? {
        /**
         * Every field-editing effect, including terms acceptance, triggers a completion check, so
         * the upload starts on whichever edit fills the last missing field. Load, upload and error
         * effects return null, so no check follows them.
         */
        override fun invoke(action: Wish, effect: Effect, state: State): Wish? {
            return when (effect) {
                is Effect.NameUpdated -> Wish.CheckIfCanFinishFlow
                is Effect.BirthdayUpdated -> Wish.CheckIfCanFinishFlow
                is Effect.ConsentingParentUpdated -> Wish.CheckIfCanFinishFlow
                is Effect.TermsAccepted -> Wish.CheckIfCanFinishFlow
                is Effect.EmailUpdated -> Wish.CheckIfCanFinishFlow
                is Effect.SelfieUpdated -> Wish.CheckIfCanFinishFlow
                else -> null
            }
        }
    }

    class NavigationPublisherImpl : (Wish, Effect, State) -> OnboardingNavigationEvent? {
        override fun invoke(action: Wish, effect: Effect, state: State): OnboardingNavigationEvent? {
            // After loading, the first screen is derived from the state passed in and started as a
            // new flow. If the model maps to no screen, no navigation event is published.
            return if (effect is Effect.LoadUserDataAndInitializationCompleted) {
                val screen = getOnboardingScreen(state.model)
                screen?.let {
                    OnboardingNavigationEvent.LoadStartScreen(it)
                }
            } else {
                // TermsAccepted is excluded, so accepting terms never changes the screen. The
                // other edits open whichever screen the updated model now needs. For example,
                // after NameUpdated, a model in WaitingBirthDate yields
                // ChangeOnboardingScreen(EnterBirthdayScreen).
                when {
                    (effect is Effect.TermsAccepted) -> null
                    (effect is Effect.NameUpdated) ||
                            (effect is Effect.EmailUpdated) ||
                            (effect is Effect.SelfieUpdated) ||
                            (effect is Effect.BirthdayUpdated) ||
                            (effect is Effect.ConsentingParentUpdated) ->
                    {
                        val screen = getOnboardingScreen(state.model)
                        screen?.let {
                            OnboardingNavigationEvent.ChangeOnboardingScreen(it)
                        }
                    }
                    else -> null
                }
            }
        }

        /**
         * Maps the OnboardingUserState derived from the model to a screen. States not listed
         * return null, and both callers then publish no event.
         */
        private fun getOnboardingScreen(onboardingModel: OnboardingModel): SdkScreen? {
            val userState = OnboardingUserState.getState(onboardingModel)
            return when (userState) {
                OnboardingUserState.WaitingName -> SdkScreen.EnterNameScreen
                OnboardingUserState.WaitingBirthDate -> SdkScreen.EnterBirthdayScreen
                OnboardingUserState.WaitingParentConsent -> SdkScreen.ConsentingParentScreen
                // UserMustExitAsChild shares the birthday screen with WaitingBirthDate.
                OnboardingUserState.UserMustExitAsChild -> SdkScreen.EnterBirthdayScreen // ToDo. Check what can be clients needs
                OnboardingUserState.WaitingEmail -> SdkScreen.EnterEmailScreen
                OnboardingUserState.WaitingSelfieUpload -> SdkScreen.SelfieWelcomeScreen
                OnboardingUserState.WaitingForAcceptingTerms -> SdkScreen.ConsentFormScreen
                else -> null
            }
        }
    }

    // Binder that feeds wishes of this store into the given Consumer. The store itself is wired to
    // ApplicationStateStore's binder, not to this one.
    class ApplicationStateIntegrationBinder(wishConsumer: Consumer<Wish>)
        : IntegrationBinder<Wish>(wishConsumer)

    class OnboardingNavigationDispatcher @Inject constructor(parentDispatcher: IParentNavigationDispatcher)
        : ChildNavigationDispatcher<OnboardingNavigationEvent>(parentDispatcher){
        /**
         * Each event yields exactly one command: LoadStartScreen begins a new flow with StartFlow,
         * and ChangeOnboardingScreen opens its screen with OpenScreen.
         */
        override fun processEvent(event: OnboardingNavigationEvent): List<NavigationCommand>{
            return when (event) {
                is OnboardingNavigationEvent.LoadStartScreen -> listOf(NavigationCommand.StartFlow(event.screen))
                is OnboardingNavigationEvent.ChangeOnboardingScreen -> listOf(NavigationCommand.OpenScreen(event.screen))
            }
        }
    }
}
